/*
 * Returns null for a null context, and otherwise the shared StaticDataClient, created on the first
 * call with the given key.
 */
package app.rpc;

import android.content.Context;

public final class StaticDataClientFactory {
    public static StaticDataService createClient(Context paramContext, String paramString) {
        if (paramContext == null) {
            return null;
        }
        return StaticDataClient.getInstance(paramContext, paramString);
    }
}
