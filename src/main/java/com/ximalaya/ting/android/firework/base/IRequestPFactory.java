package com.ximalaya.ting.android.firework.base;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * What the app gives the firework module for its requests: who is asking, the headers and body
 * to send, and the signature that the server's answers are checked against.
 */
public interface IRequestPFactory {

    long getUserId();

    String getDeviceId();

    String getAppVersion();

    boolean isFreeTraffic();

    Map<String, String> getHeader();

    String createRequestParams();

    String createResultSignature(Map<String, String> params);

    OkHttpClient getCustomHttpClient();

    void onResponseHeaders(Map<String, String> headers);
}
