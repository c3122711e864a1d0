package com.ximalaya.ting.android.loginservice.model;

import android.graphics.Bitmap;

/**
 * 图形验证码。
 */
public class BitmapCaptcha {
    public Bitmap bitmap;
}
