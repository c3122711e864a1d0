/*
 * Decides whether a URL is intercepted: a URL returns true only when its parsed host passes the
 * shared domain allow check.
 */
package com.ximalaya.ting.kid.service.startup;

import android.net.Uri;

import app.util3.DomainChecker;

import garvefen.InterceptChecker;

public final class XmWebInterceptProvider implements InterceptChecker {
    @Override
    public boolean shouldIntercept(String url) {
        if (url == null){
            return false;
        }
        // A URL without a host, such as a bare path, yields null here and so returns false.
        String host = Uri.parse(url).getHost();
        return host != null && DomainChecker.getInstance().isAllowedUrl(host);
    }
}
