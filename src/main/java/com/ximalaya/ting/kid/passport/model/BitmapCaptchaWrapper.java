/*
 * Pairs an optional captcha image with a separate captcha information string.
 */
package com.ximalaya.ting.kid.passport.model;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.loginservice.model.BitmapCaptcha;

public class BitmapCaptchaWrapper {
    @Nullable
    public BitmapCaptcha bitmapCaptcha;
    public String captchaInfo;
}
