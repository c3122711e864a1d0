// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: SDK setup. It only
// keeps the app's auth info; there is no Weibo client here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
