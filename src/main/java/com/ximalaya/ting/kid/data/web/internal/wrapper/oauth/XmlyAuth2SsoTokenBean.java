package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

/**
 * The OAuth2 token that the account server hands out in exchange for the logged-in account.
 */
public class XmlyAuth2SsoTokenBean {

    private String uid;
    private String token;
    private String refreshToken;
    private long expiresIn;
    private long expiresAt;
    private String scope;
    private String deviceId;

    /**
     * @param expiresIn seconds from now until the token expires
     */
    public XmlyAuth2SsoTokenBean(String uid, String token, String refreshToken, long expiresIn,
            String scope, String deviceId) {
        this.uid = uid;
        this.token = token;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.expiresAt = System.currentTimeMillis() + expiresIn * 1000L;
        this.scope = scope;
        this.deviceId = deviceId;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /** When the token expires, in milliseconds since the epoch. */
    public long getExpiresAt() {
        return expiresAt;
    }

    public String getScope() {
        return scope;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** A session holds while there is a token and it has not expired. */
    public boolean isSessionValid() {
        return token != null && !token.isEmpty() && System.currentTimeMillis() < expiresAt;
    }
}
