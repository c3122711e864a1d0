package com.ximalaya.ting.kid.data.web.internal.wrapper;

/**
 * The OAuth2 token that the account server grants to a third-party app.
 */
public class SsoAuthWrapper {
    public String access_token;
    public String refresh_token;
    public long expires_in;
    public String scope;
    public long uid;
    public String device_id;
}
