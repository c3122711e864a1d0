package com.ximalaya.ting.android.firework.model;

/**
 * One row of firework_show_info: when an ad firework was shown, with its resource and landing
 * page.
 */
public class AdShowInfo {

    public int adId;

    public long showTime;

    public String destUrl;

    public String resMd5;

    public int resType;
}
