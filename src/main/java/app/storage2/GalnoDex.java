/*
 * Gives a shared PrefsStore over the preference file named by DEFAULT_NAME, created on the first
 * getInstance call. Later calls return that same store and ignore their context.
 */
package app.storage2;

import android.content.Context;

public class GalnoDex extends PrefsStore
{
    public static String DEFAULT_NAME = "ting_data_mmkv";
    public static GalnoDex instance = null;

    public static GalnoDex getInstance(Context context)
    {
        if (instance==null)
        {
            instance = new GalnoDex(context, DEFAULT_NAME);
        }
        return instance;
    }

    public GalnoDex(Context context, String name)
    {
        super(context, name);
    }
}
