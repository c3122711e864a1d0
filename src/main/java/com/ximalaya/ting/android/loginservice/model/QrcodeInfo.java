package com.ximalaya.ting.android.loginservice.model;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * 登录二维码：二维码 id、Base64 图片及解码后的位图。
 */
public class QrcodeInfo extends BaseResponse {
    private String qrId;
    private String img;
    private transient Bitmap bitmap;

    public String getQrId() {
        return qrId;
    }

    public String getImg() {
        return img;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
