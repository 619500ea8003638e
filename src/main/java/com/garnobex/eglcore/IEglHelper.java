package com.garnobex.eglcore;

/**
 * An EGL display, context and window surface that the render thread draws through.
 */
public interface IEglHelper {
    /**
     * Creates the context, sharing the given one; EGL_NO_CONTEXT_WRAPPER when that fails.
     */
    EglContextWrapper start(EglContextWrapper eglContext);

    /**
     * Creates a window surface on the native window and makes it current: 0 on success, else an
     * EGL error code.
     */
    int createSurface(Object surface);

    boolean makeCurrent();

    void makeNoSurface();

    /**
     * Posts the frame: EGL_SUCCESS, or the EGL error that stopped it.
     */
    int swap();

    void destroySurface();

    void finish();
}
