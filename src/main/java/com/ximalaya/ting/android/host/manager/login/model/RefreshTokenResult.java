package com.ximalaya.ting.android.host.manager.login.model;

/**
 * 刷新后的 token 及其有效期。
 */
public class RefreshTokenResult {
    private String token;
    private long expireTime;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
