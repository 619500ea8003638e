/*
 * Builds the EglHelper behind the IEglHelper interface from the three GLBuilder strategies, passed
 * to it unchanged.
 */
package com.garnobex.eglcore;

public class EglHelperFactory {
    public static IEglHelper create(GLBuilder.EGLConfigChooser configChooser,
                                    GLBuilder.EGLContextFactory contextFactory,
                                    GLBuilder.EGLWindowSurfaceFactory surfaceFactory) {
        return new EglHelper(configChooser, contextFactory, surfaceFactory);
    }
}
