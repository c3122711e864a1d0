// Stand-in for the Youzan shop SDK's entry class: no shop service is reachable here, so the SDK is
// never ready and a login always fails; a synced token is held until logout.
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {

    private static YouzanToken syncedToken;

    public static boolean isReady() {
        return false;
    }

    public static void sync(Context context, YouzanToken token) {
        syncedToken = token;
    }

    public static void yzlogin(String userId, String avatar, String extra, String nickName,
                               String gender, YzLoginCallback callback) {
        if (callback != null) {
            callback.onFail("shop service unavailable");
        }
    }

    public static void userLogout(Context context) {
        syncedToken = null;
    }
}
