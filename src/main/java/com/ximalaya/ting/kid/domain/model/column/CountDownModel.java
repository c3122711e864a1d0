/*
 * Mutable countdown settings for a banner: a time value plus font and background colour strings,
 * with bean getters and setters.
 */
package com.ximalaya.ting.kid.domain.model.column;

import androidx.annotation.Keep;

@Keep
public class CountDownModel {

    public long countDownTime;
    public String fontColor;
    public String bgColor;

    public String getBgColor() {
        return bgColor;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
