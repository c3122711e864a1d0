/*
 * Gives access to the SSO auth info and accepts a new access token, or null.
 */
package com.ximalaya.ting.kid.common;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.domain.model.sso.SsoAuth2AccessToken;
import com.ximalaya.ting.kid.domain.model.sso.SsoAuthInfo;

/**
 * OAuth 控制器
 */
public interface OAuthController {
    SsoAuthInfo getSsoAuthInfo();
    void setAccessToken(@Nullable SsoAuth2AccessToken accessToken);
}
