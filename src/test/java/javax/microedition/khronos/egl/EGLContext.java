/*
 * Host stand-in for the tests, with com.google.android.gles_jni.EGLContextImpl. Robolectric loads
 * javax.* outside its sandbox, so android-all's EGLContext, which EGL10's constants initialise,
 * would run the native EGL set-up that no host library provides. This one keeps EGLContext's API
 * without the native EGL instance, so the engine's EglContextWrapper can read
 * EGL10.EGL_NO_CONTEXT; the engine itself draws through EGL14, which Robolectric replaces.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    public static EGL getEGL() {
        return null;
    }

    public abstract GL getGL();
}
