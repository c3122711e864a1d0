/*
 * Holds the result of a login: an expiry value, an optional QR code marker, a finger-read setting,
 * an active-expired flag, a verification string, an open id and a token.
 */
package com.dravaren.vtloginsdk.login.entitys;

/**
 * 登陆返回信息
 */

public class LoginEntity {
    /**
     * Only activeExpired and verification have setters. expire, qrCode, fingerRead, openId and
     * token can be filled only from inside the class or by reflection, as a field-based JSON
     * mapper does.
     */
    private int expire;

    //0表示支持手机扫描二维码,如果对象为null则不支持
    private String qrCode = null;
    //手指精度
    private int fingerRead;
    //生效中的状态
    private boolean activeExpired;

    public boolean isActiveExpired() {
        return activeExpired;
    }

    public void setActiveExpired(boolean activeExpired) {
        this.activeExpired = activeExpired;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    private String verification;

    public int getExpire() {
        return expire;
    }

    public int getFingerRead() {
        return fingerRead;
    }

    public String getOpenId() {
        return openId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getToken() {
        return token;
    }

    private String openId;
    private String token;


}
