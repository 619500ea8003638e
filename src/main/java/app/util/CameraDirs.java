/*
 * Resolves the app-specific external folders "camera" and "effect" through getExternalFilesDir,
 * which returns null when shared storage is unavailable.
 */
package app.util;

import android.content.Context;

import java.io.File;

public class CameraDirs {
    public static File getCameraDir(Context context) {
        return context.getExternalFilesDir("camera");
    }

    public static File getEffectDir(Context context) {
        return context.getExternalFilesDir("effect");
    }
}
