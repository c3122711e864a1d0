/*
 * Process-wide SharedPreferences holder. The first getInstance call creates the single instance
 * and fixes its file name and mode, and later calls return it whatever they pass. If no context
 * was found at construction, each get or put retries through initDefaultPrefs, which opens
 * xUid_SpUtils from the application found through XuidManager or XuidUtils; if that also fails,
 * gets return the default and puts do nothing.
 */
package sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.report.XuidManager;
import sdk.sensor.XuidUtils;

public class SpUtils {

    public static final String PREFS_TAG = "OooOO0O";
    public volatile static SpUtils instance;
    public SharedPreferences prefs;

    public SpUtils(Context context, String prefsName, int mode) {
        // A null context falls back first to XuidManager's application, then to XuidUtils'; if
        // both are null, prefs stays null and later calls retry.
        if (context == null) {
            context = XuidManager.getDefaultInstance().getApplication();
        }
        if (context == null) {
            context = XuidUtils.getApplication();
        }
        if (context != null) {
            this.prefs = context.getSharedPreferences(prefsName, mode);
        }
        if (this.prefs == null) {
            Logger2.logError(PREFS_TAG, "initialize SPUTILS sp failed!!!!! context is " + (context == null ? "null" : context.toString()));
        }
    }

    public static SpUtils getInstance(Context context, String prefsName, int mode) {

        // An empty or whitespace-only name, as getDefaultInstance passes, becomes xUid_SpUtils;
        // e.g. for "  " the loop ends with flag still true.
        boolean flag = true;
        for (int i = 0; i < prefsName.length(); i++) {
            if (!Character.isWhitespace(prefsName.charAt(i))) {
                flag = false;
                break;
            }
        }
        if (flag) {
            prefsName = "xUid_SpUtils";
        }
        // Double-checked locking on the volatile field, so concurrent first calls build only one
        // instance.
        if (instance == null) {
            synchronized (SpUtils.class) {
                if (instance == null) {
                    instance = new SpUtils(context, prefsName, mode);
                }
            }
        }
        return instance;
    }

    public static SpUtils getDefaultInstance() {
        return getInstance(null, "", Context.MODE_PRIVATE);
    }

    public void putString2(@NonNull String key, String value) {
        if (prefs != null || initDefaultPrefs()) {
            // apply writes asynchronously, so the value can be read from these prefs at once but
            // may reach disk later.
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getString(@NonNull String key, @Nullable String defaultValue) {
        if (prefs == null && !initDefaultPrefs()) {
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }

    /**
     * Synchronized so threads retrying at the same time do not race on prefs; it always uses the
     * default name and private mode, not those given to getInstance.
     */
    public final synchronized boolean initDefaultPrefs() {
        String prefsName = "xUid_SpUtils";
        Context context = XuidManager.getDefaultInstance().getApplication();
        if (context == null) {
            context = XuidUtils.getApplication();
        }
        if (context != null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        if (prefs == null) {
            Logger2.logError(PREFS_TAG, "create default sp failed!!!!! context is " + (context == null ? "null" : context.toString()));
        }
        return prefs != null;

    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        if (prefs == null && !initDefaultPrefs()) {
            return defaultValue;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean2(@NonNull String key, boolean value) {
        if (prefs != null || initDefaultPrefs()) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

}
