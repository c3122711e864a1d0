package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * 授权页所需的应用信息。
 */
public class AuthInfo extends BaseResponse {
    private String appKey;
    private String redirectUrl;
    private String packageId;
    private String deviceId;
    private String scope;

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getScope() {
        return scope;
    }
}
