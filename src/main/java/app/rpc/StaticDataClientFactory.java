package app.rpc;

import android.content.Context;

import client.ClientApi;
import client.ClientRegistry;

public final class StaticDataClientFactory {
    public static ClientApi createClient(Context paramContext, String paramString) {
        // A null context gives null instead of a registry instance.
        if (paramContext == null) {
            return null;
        }
        return ClientRegistry.getInstance(paramContext, paramString);
    }
}
