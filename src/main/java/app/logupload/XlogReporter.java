/*
 * Prints diagnostic dumps of log uploads to Logcat, but only when the app is debuggable and
 * enabled has been switched on. A shared instance comes from getInstance, and its constructor
 * reads debuggable from the application once. reportUpload takes an UploadInfo describing one
 * request and its response, applies the optional keyword filter, and hands it to printUploadLog,
 * which formats every field into one text block. headersToMap turns OkHttp Headers into the plain
 * map that UploadInfo.headers holds.
 */
package app.logupload;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.lifecycle.AppUtils;
import app.util5.ProcessUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

public class XlogReporter {
    public boolean debuggable = false;
    public boolean enabled = false;
    /**
     * Only the keys are read, by reportUpload; the Boolean values are never consulted.
     */
    public Map<String, Boolean> keywordFilters = new ConcurrentHashMap();

    public static class UploadInfo {
        public String url;
        public String requestData;
        public int statusCode;
        public String info;
        public String responseData;
        public boolean realtime = false;
        public Map<String, String> headers = new HashMap();

        public static Map getHeaders(UploadInfo uploadInfo) {
            return uploadInfo.headers;
        }

        public void setHeaders(Map<String, String> map) {
            this.headers = map;
        }
    }

    /**
     * The static field is initialized when this holder class is first accessed through
     * getInstance, so the reporter is built lazily and once.
     */
    public static class ReporterHolder {
        public static XlogReporter instance = new XlogReporter();
    }

    public XlogReporter() {
        this.debuggable = XlogUtils.isAppDebuggable(AppUtils.getApp());
    }

    public static XlogReporter getInstance() {
        return ReporterHolder.instance;
    }

    public boolean isActive() {
        return this.enabled && this.debuggable;
    }

    public static void printUploadLog(@NonNull UploadInfo uploadInfo) {
        XlogRuntime.getInstance().getLogSink();
        StringBuilder stringBuilder = new StringBuilder("**********************  XLOG\u4e0a\u62a5\u6570\u636e  **********************\n\n");
        stringBuilder.append("\u8fdb\u7a0b: ").append(ProcessUtil.getProcessName(XlogRuntime.getInstance().getContext())).append("\n");
        stringBuilder.append("url: ").append(uploadInfo.url).append("\n");
        stringBuilder.append("\u4e0a\u62a5\u6570\u636e: ").append(uploadInfo.requestData != null ? uploadInfo.requestData : "").append("\n");
        stringBuilder.append("\u54cd\u5e94\u7801: ").append(uploadInfo.statusCode).append("\n");
        stringBuilder.append("\u4fe1\u606f: ").append(uploadInfo.info != null ? uploadInfo.info : "").append("\n");
        stringBuilder.append("\u8fd4\u56de\u6570\u636e: ").append(uploadInfo.responseData != null ? uploadInfo.responseData : "").append("\n");
        // A null headers map, possible after setHeaders(null), prints an empty value; otherwise
        // the map is serialized to JSON through XlogUtils.toJsonString.
        stringBuilder.append("headers: ").append(UploadInfo.getHeaders(uploadInfo) != null ? XlogUtils.toJsonString(UploadInfo.getHeaders(uploadInfo)) : "").append("\n");
        stringBuilder.append("\u5b9e\u65f6\u4e0a\u62a5: ").append(uploadInfo.realtime ? "\u662f" : "\u5426").append("\n\n");
        Log.d("XlogDataDebug", stringBuilder.toString());
    }

    public static Map<String, String> headersToMap(Headers headers) {
        Map<String, String> hashMap = new HashMap(16);
        if (headers == null) {
            return hashMap;
        }
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            // Entries with an empty name or value are dropped, and a repeated name keeps its last
            // value because put overwrites the earlier one.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                hashMap.put(name, value);
            }
        }
        return hashMap;
    }

    public void reportUpload(UploadInfo uploadInfo) {
        if (this.debuggable && this.enabled && uploadInfo != null) {
            // With filters present, the upload is printed only when requestData contains at least
            // one non-empty key; if none matches, or requestData is empty, nothing is printed.
            // Without filters every upload is printed.
            if (!this.keywordFilters.isEmpty()) {
                for (String str : this.keywordFilters.keySet()) {
                    if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(uploadInfo.requestData) && uploadInfo.requestData.contains(str)) {
                        printUploadLog(uploadInfo);
                        return;
                    }
                }
                return;
            }
            printUploadLog(uploadInfo);
        }
    }
}
