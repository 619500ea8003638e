/*
 * Holds the three strategy interfaces EglHelper calls, and a default implementation of each over
 * EGL14. The chooser's client version selects the renderable type of the config. The context
 * factory's version goes into EGL_CONTEXT_CLIENT_VERSION. So a version 3 context needs a config
 * from a chooser built with version 3 or above.
 */
package com.garnobex.eglcore;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * The choices behind an EGL helper: which config, how a context and a window surface are made.
 */
public class GLBuilder {

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGLDisplay display);
    }

    public interface EGLContextFactory {
        EGLContext createContext(EGLDisplay display, EGLConfig config, EGLContext shared);

        void destroyContext(EGLDisplay display, EGLContext context);
    }

    public interface EGLWindowSurfaceFactory {
        EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);

        void destroySurface(EGLDisplay display, EGLSurface surface);
    }

    /**
     * RGBA 8888, with a 16-bit depth buffer when asked, renderable by OpenGL ES 2 or, for version
     * 3, ES 3.
     */
    public static class SimpleEGLConfigChooser implements EGLConfigChooser {
        public final boolean withDepthBuffer;
        public final int contextClientVersion;

        public SimpleEGLConfigChooser(boolean withDepthBuffer, int contextClientVersion) {
            this.withDepthBuffer = withDepthBuffer;
            this.contextClientVersion = contextClientVersion;
        }

        @Override
        public EGLConfig chooseConfig(EGLDisplay display) {
            // Versions 3 and above ask for configs renderable by ES 3; any lower version asks for
            // ES 2.
            int renderable = contextClientVersion >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT;
            // Key-value pairs ended by EGL_NONE. A depth size of 0 sets no minimum depth rather
            // than forbidding a depth buffer.
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, withDepthBuffer ? 16 : 0,
                    EGL14.EGL_RENDERABLE_TYPE, renderable, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Asks for one config, which is the first that EGL ranks among the matches. A failed
            // call or zero matches returns null, and start then reports failure.
            if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] <= 0) {
                return null;
            }
            return configs[0];
        }
    }

    public static class DefaultContextFactory implements EGLContextFactory {
        public final int contextClientVersion;

        public DefaultContextFactory(int contextClientVersion) {
            this.contextClientVersion = contextClientVersion;
        }

        @Override
        public EGLContext createContext(EGLDisplay display, EGLConfig config, EGLContext shared) {
            // shared may be EGL_NO_CONTEXT for no sharing; otherwise the new context shares GL
            // objects with it.
            int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, contextClientVersion, EGL14.EGL_NONE};
            return EGL14.eglCreateContext(display, config, shared, attributes, 0);
        }

        @Override
        public void destroyContext(EGLDisplay display, EGLContext context) {
            EGL14.eglDestroyContext(display, context);
        }
    }

    public static class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {
        @Override
        public EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow) {
            // Passes an attribute list holding only the terminator. nativeWindow must be a window
            // type that eglCreateWindowSurface accepts, such as a Surface or SurfaceTexture.
            return EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL14.EGL_NONE}, 0);
        }

        @Override
        public void destroySurface(EGLDisplay display, EGLSurface surface) {
            EGL14.eglDestroySurface(display, surface);
        }
    }
}
