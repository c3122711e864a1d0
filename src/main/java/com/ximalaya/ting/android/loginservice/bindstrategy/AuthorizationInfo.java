package com.ximalaya.ting.android.loginservice.bindstrategy;

/**
 * 第三方授权换取的绑定/登录 key。
 */
public class AuthorizationInfo {
    private int code;
    private String msg;
    private String key;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getKey() {
        return key;
    }
}
