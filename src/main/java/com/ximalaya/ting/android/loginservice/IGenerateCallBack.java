package com.ximalaya.ting.android.loginservice;

import android.graphics.Bitmap;

/**
 * 生成登录二维码的回调。
 */
public interface IGenerateCallBack {

    void qrcodeImage(Bitmap bitmap, String qrId);

    void onError(int code, String message);
}
