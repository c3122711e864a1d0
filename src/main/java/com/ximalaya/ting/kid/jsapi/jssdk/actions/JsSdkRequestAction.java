/*
 * Runs HTTP requests on behalf of a web page and reports the outcome back through the bridge
 * callback. doAction dispatches on the "type" field to a GET, POST or PUT path; each path converts
 * the JSON header and data objects into string maps, builds an OkHttp Request.Builder and hands it
 * to executeHttp. executeHttp registers the builder in three static maps, shared by every instance
 * and guarded by requestMap's lock, then enqueues it; the network callback ends in callJs, which
 * looks the builder up, builds an HttpNativeResponse and unregisters it. Destroy or reset of a
 * container drops its entries, so replies arriving later find no callback and are ignored.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.data.web.internal.http.AbstractCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.http.RequestBuilders;
import com.ximalaya.ting.kid.jsapi.jssdk.HttpNativeResponse;
import network.ResponseWrapper2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

/**
 * All three maps are keyed by the builder object created for one request, so each set of entries
 * belongs to exactly one request; every access, including to requestHolderMap and
 * containerListMap, locks requestMap.
 */
public class JsSdkRequestAction extends JsAbility {

    //callback和request映射
    private static final Map<Request.Builder, ActionCallback> requestMap = new HashMap<>();
    //container和相关请求的对应关系
    private static final Map<BridgeHost, List<Request.Builder>> containerListMap = new HashMap<>();
    //当前请求的一些设置关系
    private static final Map<Request.Builder, RequestHolder> requestHolderMap = new HashMap<>();

    /**
     * Per-request settings read from the JSON: url, dataType (kept as respType, where "string"
     * selects the alternate response form) and cache, plus the calling action URL and the owning
     * container used to unregister the request later.
     */
    public static class RequestHolder {
        private String url;
        private String cacheType;
        private String respType;
        private String jsActionUrl;
        private BridgeHost container;

        public RequestHolder(BridgeHost container, JSONObject value, String jsActionUrl) {
            this.container = container;
            this.url = value.optString("url");
            this.respType = value.optString("dataType");
            this.cacheType = value.optString("cache");
            this.jsActionUrl = jsActionUrl;
        }
    }

    /**
     * Copies every header onto the builder; a null builder yields null and a null map adds
     * nothing.
     */
    private Request.Builder addHeader(Request.Builder request, Map<String, String> header) {
        if (request == null) return null;
        Map<String, String> loopHeader = header == null ? new HashMap<String, String>() : header;
        for (Map.Entry<String, String> headerEntry : loopHeader.entrySet()) {
            request.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        return request;
    }

    /**
     * Turns one finished request into the script result. The callback is removed under the lock,
     * so only the first call for a builder reaches the script and any later one returns early.
     */
    private void callJs(Request.Builder request, int status, String result, long contentLength) {
        if (requestMap != null && !requestMap.isEmpty() && request != null) {
            ActionCallback callback;
            RequestHolder requestHolder;
            synchronized (requestMap) {
                callback = requestMap.remove(request);
                requestHolder = requestHolderMap.get(request);
            }
            if (callback == null) {
                return;
            }

            String message = "";
            int ret = 0;
            // 603 comes from onFailure and -1 from a body read error; both carry a fixed text as
            // result and set ret to -1.
            if (status == 603 || status == -1) {
                message = result;
                ret = -1;
            } else if (!TextUtils.isEmpty(result) && result.trim().startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(result);
                    message = json.optString("msg", "");
                    if (json.has("ret") && json.optInt("ret") == 50) {
                        status = 401;
                    }
                } catch (JSONException ignored) {
                }
            }
            // Error statuses without a msg fall back to the raw body as the message; for example
            // 500 with body "Server Error" gives message "Server Error".
            if (status >= 400 && TextUtils.isEmpty(message)) {
                message = result;
            }

            if (requestHolder == null) return;

            // A dataType of "string" builds the response with the extra argument 1; any other
            // value uses the four-argument form.
            callback.onResult("string".equals(requestHolder.respType)
                    ? new HttpNativeResponse(ret, status, message, result, 1)
                    : new HttpNativeResponse(ret, status, message, result));

            // Drops the holder and the container-list entry; the callback itself was already
            // removed above.
            releaseRequest(requestHolder.container, request);
        }
    }

    /**
     * Registers the request before enqueueing so callJs can find it no matter which thread
     * answers. A null builder, which getRequestBuilder returns after it has already reported a
     * build failure, is not sent.
     */
    private void executeHttp(BridgeHost container, RequestHolder requestHolder,
                             final Request.Builder request, final ActionCallback callback) {
        if (request == null) return;
        synchronized (requestMap) {
            requestMap.put(request, callback);
            // Builders are collected per container so release can drop all of them at once.
            List<Request.Builder> requests = containerListMap.get(container);
            if (requests == null) {
                requests = new ArrayList<>();
                containerListMap.put(container, requests);
            }
            requests.add(request);

            requestHolderMap.put(request, requestHolder);
        }

        TingApplication.getInstance().getServiceHttpClient().enqueue(request, new AbstractCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiCallback.logNetworkError(call, e);
                // Transport failures report status 603 with a fixed message.
                callJs(request, 603, "网络请求失败", -1);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The header length can be -1 or 0 when unknown; then the decoded body's character
                // count is used, so a chunked body "{}" gives 2.
                long contentLength = response.body().contentLength();
                ResponseWrapper2 wrapper = new ResponseWrapper2(response);
                String result = "";

                try {
                    result = wrapper.bodyString();
                    if (contentLength <= 0)
                        contentLength = result.length();
                    // The body is trimmed before being passed on together with the HTTP status
                    // from the wrapper.
                    int code = wrapper.code();
                    result = result.trim();
                    callJs(request, code, result, contentLength);
                } catch (Exception e) {
                    e.printStackTrace();
                    callJs(request, -1, "数据解析异常", -1);
                }
            }
        });
    }

    /**
     * Builds a request by method name, matched case-insensitively. A String data argument becomes
     * a raw body for POST and PUT; otherwise data is treated as a string map and sent as form
     * fields, or as query parameters for GET. An exception while building is reported to the
     * callback as a failure and null is returned; an unrecognised type also returns null.
     */
    private Request.Builder getRequestBuilder(RequestHolder holder, @Nullable Object data, String type,
                                              Map<String, String> headers, ActionCallback callback) {
        String url = holder.url;
        Request.Builder request = null;
        try {
            if ("post".equalsIgnoreCase(type)) {  // making post or put request
                if (data instanceof String) {
                    request = RequestBuilders.buildStringPost(url, (String) data);
                } else {
                    Map<String, String> plainData = data != null ? (Map<String, String>) data : new HashMap<String, String>();
                    request = RequestBuilders.buildFormPost(url, plainData);
                }

            } else if ("get".equalsIgnoreCase(type)) {
                if (data != null) {
                    // The GET parameters are copied entry by entry into a new map before being
                    // passed to the builder.
                    Map tmp = new HashMap<>(((Map) data).size());
                    Map dataMap = (Map) data;
                    for (Object entry : dataMap.entrySet()) {
                        Map.Entry mEntry = (Map.Entry) entry;
                        tmp.put((String) mEntry.getKey(), mEntry.getValue());
                    }
                    request = RequestBuilders.buildGetRequest(url, tmp);
                } else {
                    request = RequestBuilders.buildGetRequest(url, null);
                }

            } else if ("put".equalsIgnoreCase(type)) {
                if (data instanceof String) {
                    request = RequestBuilders.buildStringPut(url, (String) data);
                } else {
                    Map<String, String> plainData = data != null ? (Map<String, String>) data : new HashMap<String, String>();
                    request = RequestBuilders.buildFormPut(url, plainData);
                }
            }

            // Headers are added only once a builder exists.
            if (request != null)
                request = addHeader(request, headers);

        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(Response2.fail(-1L, e.getMessage()));
            }
        }
        return request;
    }

    /**
     * GET path: header values are turned into text with toString and data values with optString,
     * so nested objects reach the request as their JSON text.
     */
    private void httpGet(BridgeHost container, JSONObject value, ActionCallback callback, String jsActionUrl) {
        RequestHolder requestHolder = new RequestHolder(container, value, jsActionUrl);
        JSONObject header = value.optJSONObject("header");
        Map<String, String> headerMap = new HashMap<>();
        if (header != null) {
            Iterator headerKeys = header.keys();
            while (headerKeys.hasNext()) {
                String key = (String) headerKeys.next();
                String val = header.has(key) ? header.opt(key).toString() : "";
                headerMap.put(key, val);
            }
        }

        Map<String, String> data = new HashMap<>();
        JSONObject dataKeys = value.optJSONObject("data");
        if (dataKeys != null) {
            for (Iterator iterator = dataKeys.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                data.put(key, dataKeys.optString(key));
            }
        }

        Request.Builder request = getRequestBuilder(requestHolder, data, "get", headerMap, callback);
        executeHttp(container, requestHolder, request, callback);
    }


    private void httpPost(BridgeHost container, JSONObject value, ActionCallback callback, String jsActionUrl) {
        httpPostInner("post", container, value, callback, jsActionUrl);
    }

    /**
     * Shared POST and PUT path. The body form is chosen by a header named exactly Content-Type: a
     * value containing application/x-www-form-urlencoded selects form fields, one containing
     * application/json selects the raw data string, and with neither, form fields are used.
     * Example: "application/json; charset=utf-8" sends value.optString("data") as the body.
     */
    private void httpPostInner(String type, BridgeHost container, JSONObject value, ActionCallback callback, String jsActionUrl) {
        RequestHolder requestHolder = new RequestHolder(container, value, jsActionUrl);
        JSONObject header = value.optJSONObject("header");
        Map<String, String> headerMap = new HashMap<>();
        boolean isString = false;
        if (header != null) {
            Iterator headerKeys = header.keys();
            while (headerKeys.hasNext()) {
                String key = (String) headerKeys.next();
                String val = header.has(key) ? header.opt(key).toString() : "";
                if ("Content-Type".equals(key)) {
                    // The double negation reads as: value is non-empty and contains the form type.
                    // The form check is tested first, so a value naming both types stays form.
                    if (!(TextUtils.isEmpty(val) || !val.contains("application/x-www-form-urlencoded"))) {
                        isString = false;
                    } else if (!(TextUtils.isEmpty(val) || !val.contains("application/json"))) {
                        isString = true;
                    }
                }
                headerMap.put(key, val);
            }
        }

        Request.Builder request;
        if (isString) {
            String data = value.optString("data");
            request = getRequestBuilder(requestHolder, data, type, headerMap, callback);
        } else {

            Map<String, String> data = new HashMap<>();
            JSONObject dataKeys = value.optJSONObject("data");
            if (dataKeys != null) {
                for (Iterator iterator = dataKeys.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    data.put(key, dataKeys.optString(key));
                }
            }
            request = getRequestBuilder(requestHolder, data, type, headerMap, callback);
        }

        executeHttp(container, requestHolder, request, callback);
    }

    private void httpPut(BridgeHost container, JSONObject value, ActionCallback callback, String jsActionUrl) {
        httpPostInner("put", container, value, callback, jsActionUrl);
    }

    @Override
    public void doAction(BridgeHost container, JSONObject jsonObject, ActionCallback callback, String targetUrl) {
        super.doAction(container, jsonObject, callback, targetUrl);
        // Type defaults to "GET" when missing; matching is exact and case-sensitive, so only
        // "GET", "POST" and "PUT" start a request.
        String type = jsonObject.optString("type", "GET");
        switch (type) {
            case "GET":
                httpGet(container, jsonObject, callback, targetUrl);
                break;
            case "POST":
                httpPost(container, jsonObject, callback, targetUrl);
                break;
            case "PUT":
                httpPut(container, jsonObject, callback, targetUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Removes every pending request of one container from all three maps without cancelling the
     * network calls; their later replies find no callback in callJs and stop there.
     */
    private void release(BridgeHost container) {
        synchronized (requestMap) {
            List<Request.Builder> builders = containerListMap.get(container);
            if (builders != null) {
                for (Request.Builder builder : builders) {
                    requestMap.remove(builder);
                    requestHolderMap.remove(builder);
                }
                containerListMap.remove(container);
            }
        }
    }

    @Override
    public void onDestroy(BridgeHost container) {
        super.onDestroy(container);
        release(container);
    }

    @Override
    public void reset(BridgeHost container) {
        super.reset(container);
        release(container);
    }

    /**
     * Removes one finished request's holder and its place in the container list; an empty holder
     * map means there is nothing to do. The container's list stays in the map even when it becomes
     * empty.
     */
    private void releaseRequest(BridgeHost container, Request.Builder builder) {
        synchronized (requestMap) {
            if (builder == null || requestHolderMap.isEmpty()) return;
            RequestHolder requestHolder = requestHolderMap.remove(builder);
            if (requestHolder != null) {
                List<Request.Builder> builders = containerListMap.get(container);
                if (!(builders == null || builders.isEmpty())) {
                    builders.remove(builder);
                }

            }
        }
    }
}
