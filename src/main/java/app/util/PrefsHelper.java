/*
 * Lazily creates one shared wrapper over the private preferences file "SpConfig" and reads or
 * writes boolean and int values in it.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {
    public SharedPreferences prefs;
    public static PrefsHelper instance;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("SpConfig", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        // The outer test skips locking once the instance exists, and the inner one stops two
        // racing threads from both constructing it; only the first call's context is used.
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context);
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String name, boolean defValue) {
        return prefs.getBoolean(name, defValue);
    }

    public int getInt(String name, int defValue) {
        return prefs.getInt(name, defValue);
    }

    public void putInt(String name, int value) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putInt(name, value).apply();
    }

    public void putBoolean(String name, boolean value) {
        prefs.edit().putBoolean(name, value).apply();
    }
}
