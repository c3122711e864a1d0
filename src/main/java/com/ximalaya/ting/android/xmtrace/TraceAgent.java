/*
 * Declares the operations a tracing backend supplies: level and enabled checks, uploading and
 * sending traces, building an OkHttpClient per URL, reporting events, setting user info, saving
 * traces and supplying request headers.
 */
package com.ximalaya.ting.android.xmtrace;

import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

import java.util.Map;

import okhttp3.OkHttpClient;

public interface TraceAgent {
    int getLevel();

    boolean isEnabled();

    void upload(String url, String traceId, String method, UploadEvent uploadEvent);

    OkHttpClient createHttpClient(String url);

    void reportEvent(String event, String action, Map<String, Object> customData);

    void setUserInfo(long uid, String openId);

    void saveTrace(String traceId, String content, String method);

    Map<String, String> getHeader();

    void sendTrace(String url, String method, String traceId);

    @Deprecated
    void setCidDeprecated(String cid);

    boolean open();
}
