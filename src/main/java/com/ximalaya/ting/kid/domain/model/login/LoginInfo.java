/*
 * Serializable holder for a phone login: an int type, the phone number, and its country code kept
 * as a String, all public and mutable.
 */
package com.ximalaya.ting.kid.domain.model.login;

import java.io.Serializable;

/**
 * 手机登陆信息
 *
 */
public class LoginInfo implements Serializable {

    public int type;
    public String phoneNum;
    public String countryCode;

    public LoginInfo(int type, String phoneNum, String countryCode) {
        this.type = type;
        this.phoneNum = phoneNum;
        this.countryCode = countryCode;
    }
}
