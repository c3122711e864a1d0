package com.ximalaya.ting.kid.data.web;

import android.text.TextUtils;

/**
 * Tells whether a scanned text is a web page that the app's web view can open.
 */
public final class WebUrlChecker {

    private WebUrlChecker() {
    }

    public static boolean isSupported(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
