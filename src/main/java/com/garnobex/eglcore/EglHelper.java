/*
 * Manages one EGL14 display, context and window surface for a render thread, delegating config,
 * context and surface creation to the GLBuilder strategies it is built with. start must run first:
 * it initializes the display, picks a config and creates a context sharing the caller's, returning
 * EGL_NO_CONTEXT_WRAPPER on failure. createSurface binds a window surface and makes it current,
 * and swap posts frames. destroySurface, then finish, release the surface, the context and the
 * display. These handles are fields read by every call.
 */
package com.garnobex.eglcore;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * IEglHelper over EGL14.
 */
public class EglHelper implements IEglHelper {
    public final GLBuilder.EGLConfigChooser configChooser;
    public final GLBuilder.EGLContextFactory contextFactory;
    public final GLBuilder.EGLWindowSurfaceFactory surfaceFactory;
    /**
     * The handles start at EGL's "no" values, so destroySurface and finish do nothing if called
     * before start.
     */
    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLConfig config;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public EGLSurface surface = EGL14.EGL_NO_SURFACE;

    public EglHelper(GLBuilder.EGLConfigChooser configChooser, GLBuilder.EGLContextFactory contextFactory,
                     GLBuilder.EGLWindowSurfaceFactory surfaceFactory) {
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
    }

    @Override
    public EglContextWrapper start(EglContextWrapper eglContext) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1];
        // any failure here ends start before a config is chosen.
        if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            return EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
        }
        config = configChooser.chooseConfig(display);
        // A null config skips context creation and leaves context null, which the check below
        // reports as a failure.
        context = config == null ? null : contextFactory.createContext(display, config, eglContext.getEglContext());
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            // Reset from null to EGL_NO_CONTEXT so that finish and makeNoSurface see the usual "no
            // context" value.
            context = EGL14.EGL_NO_CONTEXT;
            return EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
        }
        EglContextWrapper wrapper = new EglContextWrapper();
        wrapper.setEglContext(context);
        return wrapper;
    }

    @Override
    public int createSurface(Object nativeWindow) {
        // Releases any earlier surface first, so calling createSurface again replaces the surface
        // rather than keeping two.
        destroySurface();
        surface = surfaceFactory.createWindowSurface(display, config, nativeWindow);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            surface = EGL14.EGL_NO_SURFACE;
            return errorCode();
        }
        // Returns 0 only when the surface was both created and made current together with the
        // context from start.
        return makeCurrent() ? 0 : errorCode();
    }

    /** The pending EGL error, never 0, so a failure is never read as success. */
    private static int errorCode() {
        int error = EGL14.eglGetError();
        return error == 0 ? EGL14.EGL_BAD_SURFACE : error;
    }

    @Override
    public boolean makeCurrent() {
        return EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    @Override
    public void makeNoSurface() {
        // Keeps the context current with no surface bound, so GL work that needs no window can go
        // on after the window surface is gone.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
    }

    @Override
    public int swap() {
        // Success is EGL_SUCCESS here, whereas createSurface reports success as 0, so callers
        // compare each against its own value.
        return EGL14.eglSwapBuffers(display, surface) ? EGL14.EGL_SUCCESS : errorCode();
    }

    @Override
    public void destroySurface() {
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            // Unbinds the surface and context from this thread before destroying the surface, so
            // the surface is no longer current.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(display, surface);
        }
        surface = EGL14.EGL_NO_SURFACE;
    }

    @Override
    public void finish() {
        // The context is destroyed while the display is still initialized, because destroyContext
        // is passed the display that eglTerminate ends below.
        if (context != null && context != EGL14.EGL_NO_CONTEXT) {
            contextFactory.destroyContext(display, context);
            context = EGL14.EGL_NO_CONTEXT;
        }
        if (display != null && display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglTerminate(display);
            display = EGL14.EGL_NO_DISPLAY;
        }
    }
}
