/*
 * Wraps one named SharedPreferences file and reads typed values from it. Each getter returns its
 * given default when the key is absent, and getString uses an empty string as its default. The
 * file is opened with MODE_MULTI_PROCESS on every SDK level.
 */
package app.storage2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PrefsStore
{
    public SharedPreferences prefs;
    public static final int prefsMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? Context.MODE_MULTI_PROCESS
            : Context.MODE_MULTI_PROCESS;

    public PrefsStore(Context context, String key)
    {
        prefs = context.getSharedPreferences(key, prefsMode);
    }

    public boolean getBoolean(String key, boolean value)
    {
        return prefs.getBoolean(key, value);
    }

    public long getLong(String key, long value)
    {
        return prefs.getLong(key, value);
    }

    public String getString(String key)
    {
        return prefs.getString(key, "");
    }
}
