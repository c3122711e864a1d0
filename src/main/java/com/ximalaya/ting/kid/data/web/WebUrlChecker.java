package com.ximalaya.ting.kid.data.web;

import android.text.TextUtils;

import app.util3.QrCodeLoginParser;

import com.ximalaya.ting.android.loginservice.LoginHelper;

/**
 * Tells whether a scanned text is a web page that the app's web view can open: a web link that is
 * not a login code (those go to the scanner's login pages).
 */
public final class WebUrlChecker {

    private WebUrlChecker() {
    }

    public static boolean isSupported(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://"))
                && QrCodeLoginParser.INSTANCE.parse(url) == null && LoginHelper.getLoginScanResult(url) == null;
    }
}
