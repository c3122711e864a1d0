/*
 * Plain mutable holder grouping login-related values: an email-login flag, a password-page flag,
 * country code, mobile number, a timestamp and a LoginInfoModelNew, with no validation and Java's
 * defaults of false, 0 and null until set.
 */
package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

public class BindLoginInfoModel {
    /**
     * 是否通过邮箱登录
     */
    private boolean isLoginByEmail;
    /**
     * 手机号国家代码
     */
    private String countryCode;
    /**
     * Read and written only through its getter and setter; nothing here fills it from the clock.
     */
    private long curTimeStamp;
    /**
     * 标记是否是通过密码页面进行手机号登录
     */
    private boolean loginByPwd;
    private LoginInfoModelNew loginInfoModel;
    /**
     * 手机号码
     */
    private String mobile;

    /**
     * The overload of isLoginByEmail that takes a flag acts as the setter; the no-argument form is
     * the getter.
     */
    public void isLoginByEmail(boolean isLoginByEmail) {
        this.isLoginByEmail = isLoginByEmail;
    }

    public boolean isLoginByEmail() {
        return isLoginByEmail;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getCurTimeStamp() {
        return curTimeStamp;
    }

    /**
     * Boolean getter spelled with get rather than is, pairing with setLoginByPwd.
     */
    public boolean getLoginByPwd() {
        return loginByPwd;
    }

    public LoginInfoModelNew getLoginInfoModel() {
        return loginInfoModel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurTimeStamp(long curTimeStamp) {
        this.curTimeStamp = curTimeStamp;
    }

    public void setLoginByPwd(boolean loginByPwd) {
        this.loginByPwd = loginByPwd;
    }

    public void setLoginInfoModel(LoginInfoModelNew loginInfoModel) {
        this.loginInfoModel = loginInfoModel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
