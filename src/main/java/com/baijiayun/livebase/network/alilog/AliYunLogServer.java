/*
 * Posts one log batch as asynchronous JSON over the shared OkHttp client, with the log API version
 * and raw body size headers.
 */
package com.baijiayun.livebase.network.alilog;

import android.text.TextUtils;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.network.OkHttpHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class AliYunLogServer {
    private OkHttpClient okHttpClient;

    public AliYunLogServer() {
        okHttpClient = OkHttpClientSingleton.getInstance();
    }

    public void requestPost(String url, String requestBody, Callback callback) {
        // With an empty url or body it logs and returns without calling the callback, so the
        // caller's completion code does not run.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(requestBody)) {
            LPLogger.e("postParam or url is empty");
            return;
        }
        Map<String, String> header = new HashMap<>();
        header.put("x-log-apiversion", AliYunLogConfig.LOG_API_VERSION);
        // The size is the body's char count.
        header.put("x-log-bodyrawsize", String.valueOf(requestBody.length()));
        header.put("Content-Type", "application/json");
        okHttpClient.newCall(OkHttpHelper.newPostCall(url, OkHttpHelper.createWithJson(requestBody), header))
                .enqueue(callback);

    }
}
