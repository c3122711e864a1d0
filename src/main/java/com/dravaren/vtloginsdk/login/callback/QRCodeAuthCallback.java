/*
 * Reports QR code authorization: a partner type string on success, or else a code and a message.
 */
package com.dravaren.vtloginsdk.login.callback;

/**
 * 扫描二维码
 */
public interface QRCodeAuthCallback {

    void onQRCodeAuthSuccess(String partnerType);

    void onQRCodeAuthFail(int code, String msg);
}
