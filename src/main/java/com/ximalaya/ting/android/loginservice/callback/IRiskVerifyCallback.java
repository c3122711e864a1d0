package com.ximalaya.ting.android.loginservice.callback;

/**
 * 风控验证（滑块等）的结果。
 */
public interface IRiskVerifyCallback {

    void onSuccess(String result);

    void onFail(int code, String message);
}
