package com.ximalaya.ting.android.host.manager.login.model;

/**
 * 扫码登录二维码的解析结果：请求地址与登录端。
 */
public class LoginQRResult {
    private String requestUrl;
    private String whichLogin;

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getWhichLogin() {
        return whichLogin;
    }

    public void setWhichLogin(String whichLogin) {
        this.whichLogin = whichLogin;
    }
}
