package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;

/**
 * The account server's answer to an SSO code exchange, in the OAuth2 token form.
 */
public class EvtaRiaAccessTokenWrapper implements Convertible<XmlyAuth2SsoTokenBean> {

    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("expires_in")
    public long expiresIn;
    public String scope;
    public String uid;
    @SerializedName("device_id")
    public String deviceId;

    @Override
    public XmlyAuth2SsoTokenBean convert() {
        return new XmlyAuth2SsoTokenBean(uid, accessToken, refreshToken, expiresIn, scope, deviceId);
    }
}
