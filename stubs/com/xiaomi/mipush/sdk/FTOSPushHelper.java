// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. Its push
// service is PushServiceStandIn: a token on registering, messages to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hands vivo push tokens to MiPush; with no MiPush service they go nowhere.
 */
public class FTOSPushHelper {

    private static volatile boolean needRegister;

    public static void uploadToken(Context context, String token) {
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static void setNeedRegister(boolean need) {
        needRegister = need;
    }
}
