package com.ximalaya.ting.kid.domain.model.sso;

/**
 * The third-party app that asks to log in with the user's account: its name and logo.
 */
public class SsoThirdAppInfo {
    private String name;
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
