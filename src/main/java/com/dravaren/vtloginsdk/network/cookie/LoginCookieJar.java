/*
 * Connects OkHttp's cookie callbacks to LoginCookieStore's static, host-keyed storage, so cookies
 * from a response are sent back on later requests to the same host by any client that uses this
 * jar.
 */
package com.dravaren.vtloginsdk.network.cookie;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class LoginCookieJar implements CookieJar {
    private static final String TAG = "LoginCookieJar";

    private final Map<String, List<Cookie>> cookiesMap = new HashMap<>();


    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return LoginCookieStore.getLoginCookie(url.host());
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Replaces the host's whole list instead of merging, so a response that sets one cookie
        // drops the others kept for that host.
        LoginCookieStore.putLoginCookie(url.host(), cookies);
    }
}
