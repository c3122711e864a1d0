// Stands in for the JiGuang one-tap phone login SDK (sign-in service, replaced here). There is no
// carrier network: init succeeds once a key is given (8000), pre-login and login always fail.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    private static final int INIT_OK = 8000;
    private static final int INIT_NO_KEY = 8004;
    private static final int PRE_LOGIN_FAILED = 7001;
    private static final int LOGIN_FAILED = 6001;

    public static void init(Context context, int timeout, JVerificationConfig config, RequestCallback<String> callback) {
        String key = config == null ? null : config.getjAppKey();
        if (key == null || key.isEmpty()) {
            callback.onResult(INIT_NO_KEY, "app key missing");
        } else {
            callback.onResult(INIT_OK, "init success");
        }
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(PRE_LOGIN_FAILED, "one-tap login is not available on this device", null, null, null);
    }

    public static void loginAuth(Context context, int timeout, VerifyListener listener) {
        listener.onResult(LOGIN_FAILED, "one-tap login is not available on this device", null, null);
    }
}
