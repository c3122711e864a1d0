package com.ximalaya.ting.android.loginservice.base;

/**
 * 登录请求失败，带返回码。
 */
public class LoginException extends Exception {
    private final int code;

    public LoginException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
