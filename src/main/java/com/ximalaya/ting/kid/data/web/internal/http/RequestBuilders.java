/*
 * Static helpers that build OkHttp request builders and URL strings for ServiceHttpClient. Query
 * strings come from toQueryString, which sorts keys and writes values raw without URL encoding;
 * JSON bodies use the shared Gson; form bodies skip empty values. The request helpers return a
 * Request.Builder, so callers can still add headers before building.
 */
package com.ximalaya.ting.kid.data.web.internal.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilders {

    public static final Gson gson = new Gson();

    public static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType formType = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * Always joins with "&", so baseUrl must already carry a query: "p?x=1" with {a=1} gives
     * "p?x=1&a=1".
     */
    public static String appendQuery(String baseUrl, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return baseUrl;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("&");
        builder.append(toQueryString(params));
        return baseUrl + builder.toString();
    }

    /**
     * Always joins with "?", for URLs without a query; appendParams picks the separator instead.
     * Null or empty params leave the URL unchanged.
     */
    public static Request.Builder buildGetRequest(String url, Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            builder.append("?");
            builder.append(toQueryString(params));

            url = builder.toString();
        }

        return new Request.Builder().url(url);
    }


    public static Request.Builder buildJsonPost(String url, Map<String, Object> params) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // A null map sends an empty body still typed as JSON; an empty map sends "{}".
        if (params != null) {
            requestBuilder.post(RequestBody.create(jsonType, toJson(params)));
        } else {
            requestBuilder.post(RequestBody.create(jsonType, ""));
        }
        return requestBuilder;
    }

    public static Request.Builder buildFormPost(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null or empty values are dropped, so that key is not sent at all; FormBody
                // encodes what remains.
                if (!TextUtils.isEmpty(entry.getValue())) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Request.Builder().url(url).post(builder.build());
    }

    /**
     * Same filtering as buildFormPost, sent as PUT.
     */
    public static Request.Builder buildFormPut(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Request.Builder().url(url).put(builder.build());
    }

    /**
     * Same URL that buildGetRequest produces, returned as a string.
     */
    public static String buildUrlWithQuery(String url, Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            builder.append("?");
            builder.append(toQueryString(params));

            url = builder.toString();
        }
        return url;
    }

    /**
     * Keys are copied into a TreeMap, so output is sorted by key and a null map or null key
     * throws; values are appended unencoded, a null value as "null". Example: {b=2, a=1} gives
     * "a=1&b=2".
     */
    public static String toQueryString(Map<String, ?> params) {
        StringBuffer sb = new StringBuffer();
        Map<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.putAll(params);

        Iterator<Map.Entry<String, Object>> iterator = treeMap.entrySet().iterator();
        Map.Entry<String, Object> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }

        // Removes the trailing "&" left by the loop; an empty map yields "".
        if (!params.isEmpty()) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public static String toJson(Map<String, Object> params) {
        return gson.toJson(params);
    }

    /**
     * Any object is serialized with the shared Gson; a null object becomes "null".
     */
    public static Request.Builder buildJsonPostObject(String url, Object params) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.post(RequestBody.create(jsonType, gson.toJson(params)));
        return requestBuilder;
    }

    public static Request.Builder buildStringPost(String url, String body) {
        return buildTypedStringPost(url, body, false);
    }

    /**
     * isForm picks the form content type, otherwise JSON; the body string is sent as is.
     */
    public static Request.Builder buildTypedStringPost(String url, String body, boolean isForm) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.post(RequestBody.create(isForm ? formType : jsonType, body));
        return requestBuilder;
    }

    /**
     * Sends the string as a JSON-typed PUT body.
     */
    public static Request.Builder buildStringPut(String url, String body) {
        return new Request.Builder().url(url).put(RequestBody.create(jsonType, body));
    }

    public static Request.Builder buildBytesPost(String url, byte[] body, String mediaType) {
        Request.Builder requestBuilder = new Request.Builder().url(url);

        // An unparseable mediaType gives null, and the body is then sent without a content type.
        MediaType type = MediaType.parse(mediaType);
        requestBuilder.post(RequestBody.create(type, body));
        return requestBuilder;
    }

    /**
     * Adds the params to the URL's query, after any query the URL already carries.
     */
    public static String appendParams(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + toQueryString(params);
    }

    public static String buildUrl(String url, Map<String, Object> params) {
        return appendParams(url, params);
    }

}
