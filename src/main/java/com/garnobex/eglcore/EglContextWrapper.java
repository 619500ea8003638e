/*
 * Carries one EGL context in both Android EGL APIs: the EGL14 type and the older EGL10 type. The
 * shared EGL_NO_CONTEXT_WRAPPER is an instance of a subclass that fixes both fields to their
 * no-context values and ignores both setters, so callers cannot change the sentinel through them.
 */
package com.garnobex.eglcore;

import android.opengl.EGL14;
import android.opengl.EGLContext;

import javax.microedition.khronos.egl.EGL10;

public class EglContextWrapper
{
    public static EglContextWrapper EGL_NO_CONTEXT_WRAPPER = new EGLNoContextWrapper();
    /**
     * In the base class both fields stay null until their setters are called.
     */
    protected EGLContext eglContext;
    protected javax.microedition.khronos.egl.EGLContext eglContextOld;

    public javax.microedition.khronos.egl.EGLContext getEglContextOld() {
        return eglContextOld;
    }

    public void setEglContextOld(javax.microedition.khronos.egl.EGLContext eglContextOld) {
        this.eglContextOld = eglContextOld;
    }

    public EGLContext getEglContext() {
        return eglContext;
    }

    public void setEglContext(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    /**
     * The getters are inherited, so they return EGL14.EGL_NO_CONTEXT and EGL10.EGL_NO_CONTEXT,
     * while the overridden setters below leave those values unchanged.
     */
    public static class EGLNoContextWrapper extends EglContextWrapper {

        public EGLNoContextWrapper() {
            this.eglContextOld = EGL10.EGL_NO_CONTEXT;
            this.eglContext = EGL14.EGL_NO_CONTEXT;
        }

        @Override
        public void setEglContextOld(javax.microedition.khronos.egl.EGLContext eglContextOld) {
        }

        @Override
        public void setEglContext(EGLContext eglContext) {
        }
    }
}
