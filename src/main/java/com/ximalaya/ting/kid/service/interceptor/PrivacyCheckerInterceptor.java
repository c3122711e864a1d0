/*
 * Fails every request with an IOException that has no message until PrivacyService reports
 * agreement; after that, requests pass through unchanged.
 */
package com.ximalaya.ting.kid.service.interceptor;

import com.ximalaya.ting.kid.service.PrivacyService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class PrivacyCheckerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!PrivacyService.INSTANCE.isPrivacyAgreed()) {
            throw new IOException();
        }
        return chain.proceed(chain.request());
    }
}
