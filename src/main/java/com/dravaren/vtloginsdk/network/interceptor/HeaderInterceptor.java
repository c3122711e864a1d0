package com.dravaren.vtloginsdk.network.interceptor;

import com.dravaren.vtloginsdk.network.cookie.LoginCookieStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the current login token and cookie header on every request; TokenInterceptor swaps them
 * for fresh ones after a refresh.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = LoginCookieStore.getToken();
        if (token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        String cookie = LoginCookieStore.getCookieHeader();
        if (cookie != null && !cookie.isEmpty()) {
            builder.header("Cookie", cookie);
        }
        return chain.proceed(builder.build());
    }
}
