/*
 * Holds process-wide login state: cookie lists keyed by host, filled through the cookie jar, and a
 * token string. All cookie reads and writes take one shared lock, while the token is a separate
 * volatile field with no lock. The first host ever stored becomes loginHost, and getCookieHeader
 * builds a Cookie header value from that host's cookies.
 */
package com.dravaren.vtloginsdk.network.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 用户Cookie以及Token信息存储
 */
public class LoginCookieStore {

    private final static String TAG = "LoginCookieStore";

    private static final Object cookieLock = new Object();

    private static Map<String,List<Cookie>> cookiesMap = new HashMap<>();

    /**
     * Set once by the first putLoginCookie call and never reset, not even by clearCookie.
     */
    private static String loginHost = null;

    private static volatile String token = null;

    /**
     * Joins only name=value pairs with "; ", so cookies a=1 and b=2 give "a=1; b=2"; path, domain
     * and expiry are left out.
     */
    private static  String cookieHeader(List<Cookie> cookies) {
        StringBuilder cookieHeader = new StringBuilder();
        for (int i = 0, size = cookies.size(); i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }

    /**
     * 请求头中添加该Cookie
     */
    public static String getCookieHeader(){
        synchronized (cookieLock) {
            // Before any cookie is stored loginHost is null, the map lookup finds nothing, and the
            // result is an empty string.
            List<Cookie> cookies = getLoginCookie(loginHost);
            return cookies.isEmpty() ? "" : cookieHeader(cookies);
        }

    }

    public static List<Cookie> getLoginCookie(String host){
        synchronized (cookieLock) {
            List<Cookie> cookies = cookiesMap.get(host);
            // An unknown host gets a fresh empty list that is not put in the map, so adding to it
            // changes nothing stored.
            if( cookies == null ){
                cookies = new ArrayList<>();
            }
            return cookies;
        }
    }

    public static String getToken(){
        // Callers always get a non-null string, empty until setToken is called with a value.
        return token == null ? "" : token;
    }

    public static void setToken(String userToken){
        token = userToken;
    }

    public static void putLoginCookie(String host,List<Cookie> cookies){
        synchronized (cookieLock) {
            if( loginHost == null ){
                loginHost = host;
            }
            List<Cookie> list = cookiesMap.get(host);
            if( list != null){
                cookiesMap.remove(host);
            }
            cookiesMap.put(host,cookies);
        }
    }

    public static void clearCookie(){
        synchronized (cookieLock) {
            cookiesMap.clear();
        }
    }


}
