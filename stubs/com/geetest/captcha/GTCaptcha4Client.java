// Stand-in for the GeeTest captcha SDK (com.geetest.captcha), which no registry serves. There is
// no captcha service here, so no captcha can be passed: every verification is answered through
// the failure listener with a JSON error.
package com.geetest.captcha;

import android.content.Context;

public class GTCaptcha4Client {

    public interface OnSuccessListener {
        void onSuccess(boolean isSuccess, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private String captchaId;
    private GTCaptcha4Config config;
    private OnSuccessListener successListener;
    private OnFailureListener failureListener;

    private GTCaptcha4Client() {
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client();
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        this.captchaId = captchaId;
        this.config = config;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        this.successListener = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public GTCaptcha4Client verifyWithCaptcha() {
        if (failureListener != null) {
            failureListener.onFailure("{\"code\":-1,\"msg\":\"captcha service is not available\"}");
        }
        return this;
    }

    public void configurationChanged(android.content.res.Configuration newConfig) {
    }

    public void destroy() {
        successListener = null;
        failureListener = null;
    }
}
