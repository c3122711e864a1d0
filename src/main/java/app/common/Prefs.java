package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.env.ResourceEnv;

/**
 * Switches of the offline resource module, kept in its own preferences file. Needs
 * ResourceEnv's application.
 */
public class Prefs {

    private static SharedPreferences prefs() {
        return ResourceEnv.getApplication().getSharedPreferences("offline_resource", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
