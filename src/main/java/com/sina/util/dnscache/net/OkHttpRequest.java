/*
 * Sends HTTP requests through one shared OkHttpClient that carries an HttpDNSInterceptor_. It adds
 * a User-Agent built from the app version and the device, and a Cookie taken from
 * DNSCache.iCommonCookieCallBack when a callback is registered. The GET helpers turn a parameter
 * map into a sorted query string through urlGet. getRequest then enqueues the call and reports
 * through IDataCallBack, while the other GET methods run it on the calling thread and return the
 * Response. post gzips a JSON string and sends it synchronously, discarding the reply. The
 * User-Agent and version name are computed from DNSCache.sContext and cached in static fields.
 */
package com.sina.util.dnscache.net;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.HttpDNSInterceptor_;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util5.Logger2;

/**
 * Obtain the instance with getInstanse; the constructor is private, so every caller shares one
 * client and its connection pool.
 */
public class OkHttpRequest {
    /**
     * Built once in the constructor; each request method creates its calls from it, so every
     * request passes through the same interceptor chain.
     */
    private OkHttpClient mOkHttpClient;
    private volatile static OkHttpRequest singleton;
    /**
     * Static caches filled lazily by getVersionName and getUserAgent; an empty string means not
     * computed yet, so a failed lookup is retried on the next call.
     */
    private static String mVersionName = "";
    private static String mUserAgent = "";

    /**
     * OkHttpClient is immutable, so newBuilder().build() yields a second client that has the
     * interceptor, and the plain one is dropped.
     */
    private OkHttpRequest() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient = mOkHttpClient.newBuilder()
                .addInterceptor(new HttpDNSInterceptor_())
                .build();
    }

    /**
     * Joins the non-null entries as key=value pairs separated by '&', in key order because they
     * are copied into a TreeMap, e.g. {b=2, a=1} gives "a=1&b=2". Values are not encoded here.
     * Entries with a null value are skipped and also removed from the caller's map, which works
     * because the loop walks the copy. A null map yields an empty string.
     */
    private String convertMap2HttpParams(Map<String, String> paramValues) {
        if (paramValues == null) {
            return "";
        }
        StringBuilder encodedParams = new StringBuilder();
        Map<String, String> realParams = new TreeMap<>();
        realParams.putAll(paramValues);
        for (Map.Entry<String, String> item : realParams.entrySet()) {
            String value = item.getValue();
            if (value != null) {
                encodedParams.append(item.getKey());
                encodedParams.append("=");
                encodedParams.append(value);
                encodedParams.append("&");
            } else {
                if (item.getKey() != null) {
                    paramValues.remove(item.getKey());
                }
            }
        }
        // Strips the trailing '&'; if every value was null the map is now empty and so is the
        // builder, so nothing is deleted.
        if (!paramValues.isEmpty() && encodedParams.length() > 0) {
            encodedParams.deleteCharAt(encodedParams.length() - 1);
        }
        return encodedParams.toString();
    }

    /**
     * URL-encodes in place the value of the first entry keyed "q" or "tag_name", e.g. "a b"
     * becomes "a+b", then stops, so all other values stay raw. Replacing an existing key's value
     * is not a structural change, and the break right after it keeps the iterator from advancing
     * again.
     */
    private Map<String, String> encoderName(Map<String, String> paramValues) {
        Iterator<Map.Entry<String, String>> it = paramValues.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            if (key.equals("q") || key.equals("tag_name")) {
                String value = null;
                try {
                    value = URLEncoder.encode(entry.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // If encoding failed the value stored is null, and convertMap2HttpParams later
                // drops that entry.
                paramValues.put(key, value);
                break;
            }
        }
        return paramValues;
    }

    /**
     * Double-checked locking; the volatile field ensures another thread does not see a partly
     * built instance.
     */
    public static OkHttpRequest getInstanse() {
        if (singleton == null) {
            synchronized (OkHttpRequest.class) {
                if (singleton == null) {
                    singleton = new OkHttpRequest();
                }
            }
        }

        return singleton;
    }

    /**
     * Appends "?" and the query only when params is non-empty, so a bare url is used as is.
     * Returns null if OkHttp rejects the URL. Callers then fail on their first header call:
     * getRequest passes that failure to onError, while the synchronous methods let it propagate.
     */
    private Request.Builder urlGet(String url, Map<String, String> params) {
        if(params != null && !params.isEmpty()) {
            params = encoderName(params);
            String httpParams = convertMap2HttpParams(params);
            url += "?" + httpParams;
        }
        Logger2.i("url123",url);
        Request.Builder mRequestBuilder = null;
        try {
            mRequestBuilder = new Request.Builder().url(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRequestBuilder;
    }

    /**
     * Asynchronous GET: enqueue returns at once and the callback runs later on an OkHttp worker
     * thread, so IDataCallBack implementations must not assume the caller's thread. Any exception
     * while building the request, including one from getUserAgent, is reported through onError
     * with the original url.
     */
    public void getRequest(String url, Map<String, String> params, final IDataCallBack callBack) {
        try {
            Request.Builder mRequestBuilder = urlGet(url, params);
            mRequestBuilder.header("User-Agent", getUserAgent());
            DNSCache.ICommonCookieCallBack cookieCallBack = DNSCache.iCommonCookieCallBack;
            if(cookieCallBack != null) {
                String cookie = cookieCallBack.getCommonCookieInner();
                if(!TextUtils.isEmpty(cookie))
                    mRequestBuilder.header("Cookie", cookie);
            }

            mOkHttpClient.newCall(mRequestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Falls back to an empty string when the request URL cannot be read, so
                    // onError still gets a non-null second argument.
                    String errorUrl = "";
                    if(call != null && call.request() != null && call.request().url() != null)
                        errorUrl = call.request().url().toString();
                    callBack.onError(e, errorUrl);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String requestUrl = "";
                    if(response != null && response.request() != null && response.request().url() != null)
                        requestUrl = response.request().url().toString();
                    // Only a 2xx response with a body counts as success; string() reads the whole
                    // body into memory.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        String data = response.body().string();
                        callBack.onSuccess(data, requestUrl);
                    } else {
                        int code = 0;
                        if (response != null)
                            code = response.code();
                        // Any non-zero code is reported as the error, e.g. 404 gives "response
                        // code :404"; the branches below cover the null-body and null-response
                        // cases.
                        if (code != 0) {
                            callBack.onError(new Exception("response code :" + code), requestUrl);
                        } else {
                            if (response != null && response.body() == null) {
                                callBack.onError(new Exception("response body is null"), requestUrl);
                            } else if (response == null) {
                                callBack.onError(new Exception("response is null"), requestUrl);
                            }
                        }
                    }
                    // Closes the body after the callback has run, so the connection is released on
                    // the error path as well.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            });
        } catch (Exception e) {
            callBack.onError(e, url);
        }
    }

    /**
     * Synchronous GET that blocks until the response headers arrive and returns the open Response,
     * which the caller owns and must close. Entries in headers are applied last with header(),
     * which replaces any earlier value, so they can override the Cookie and User-Agent set here.
     */
    public Response getRequestResponse(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        Request.Builder mRequestBuilder = urlGet(url, params);
        DNSCache.ICommonCookieCallBack cookieCallBack = DNSCache.iCommonCookieCallBack;
        if(cookieCallBack != null) {
            String cookie = cookieCallBack.getCommonCookieInner();
            if(!TextUtils.isEmpty(cookie)) {

                // Drops every ';'-separated segment that contains any of the listed names and
                // rejoins the rest with ';', e.g. "a=1; fp=2" becomes "a=1;". If no segment
                // survives, the full original cookie is sent instead.
                StringBuilder cookies = new StringBuilder();
                try {
                    String cks[] = cookie.split(";");
                    if (cks != null && cks.length > 0) {
                        for (String ckStr : cks) {
                            if (!ckStr.contains("XD=")
                                    && !ckStr.contains("fp=")
                                    && !ckStr.contains("res=")
                                    && !ckStr.contains("umid=")
                                    && !ckStr.contains("channel=")
                                    && !ckStr.contains("NSUP=")
                                    && !ckStr.contains("idfa=")
                                    && !ckStr.contains("device_model=")) {
                                cookies.append(ckStr).append(";");
                            }
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(cookies.toString()))
                    mRequestBuilder.header("Cookie", cookies.toString());
                else
                    mRequestBuilder.header("Cookie", cookie);
            }
        }
        mRequestBuilder.header("User-Agent", getUserAgent());
        if(headers != null) {
            for (Map.Entry<String, String> item : headers.entrySet()) {
                mRequestBuilder.header(item.getKey(), item.getValue());
            }
        }
        Response response = mOkHttpClient.newCall(mRequestBuilder.build()).execute();
        return response;
    }

    /**
     * Same as getRequestResponse but without caller headers: filtered cookie, User-Agent and a
     * blocking execute; the caller must close the returned Response.
     */
    public Response getResponse(String url, Map<String, String> params) throws Exception {
        Request.Builder mRequestBuilder = urlGet(url, params);
        mRequestBuilder.header("User-Agent", getUserAgent());

        DNSCache.ICommonCookieCallBack cookieCallBack = DNSCache.iCommonCookieCallBack;
        if(cookieCallBack != null) {
            String cookie = cookieCallBack.getCommonCookieInner();
            if(!TextUtils.isEmpty(cookie)) {

                StringBuilder cookies = new StringBuilder();
                try {
                    String cks[] = cookie.split(";");
                    if (cks != null && cks.length > 0) {
                        for (String ckStr : cks) {
                            if (!ckStr.contains("XD=")
                                    && !ckStr.contains("fp=")
                                    && !ckStr.contains("res=")
                                    && !ckStr.contains("umid=")
                                    && !ckStr.contains("channel=")
                                    && !ckStr.contains("NSUP=")
                                    && !ckStr.contains("idfa=")
                                    && !ckStr.contains("device_model=")) {
                                cookies.append(ckStr).append(";");
                            }
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(cookies.toString()))
                    mRequestBuilder.header("Cookie", cookies.toString());
                else
                    mRequestBuilder.header("Cookie", cookie);
            }
        }

        Response response = mOkHttpClient.newCall(mRequestBuilder.build()).execute();
        return response;
    }

    /**
     * Returns the body text of a successful, non-empty response, otherwise an empty string.
     * string() consumes and closes the body, and the other paths close the response here, so the
     * caller has nothing to release.
     */
    public String getResponseString(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        Response response = getRequestResponse(url, params, headers);
        if(response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            String str = "";
            if(body != null) {
                str = body.string();
                if(!TextUtils.isEmpty(str)) {
                    return str;
                }
            }
        }
        if (response != null) {
            response.close();
        }
        return "";
    }

    /**
     * Builds the value once and then serves the cached copy, e.g. version "6.3.9", model "Phone 1"
     * and SDK 29 give "ting_6.3.9(Phone+1,Android29)". Without DNSCache.sContext it returns an
     * empty string and caches nothing.
     */
    public String getUserAgent() throws Exception {
        if (DNSCache.sContext == null) {
            return "";
        } else if (!TextUtils.isEmpty(mUserAgent)) {
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("ting_");
            builder.append(getVersionName());

            builder.append("(");
            // If encoding fails the model is left out, giving for example
            // "ting_6.3.9(,Android29)".
            try {
                // 转码设备型号
                builder.append(URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
            builder.append(",");
            builder.append("Android").append(Build.VERSION.SDK_INT);
            builder.append(")");
            mUserAgent = builder.toString();
        }
        return mUserAgent;
    }

    public String getVersionName() throws Exception {
        if (DNSCache.sContext == null) {
            return "";
        } else if (!TextUtils.isEmpty(mVersionName)) {
        } else {
            try {
                PackageManager packageManager = DNSCache.sContext.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(DNSCache.sContext.getPackageName(), 0);
                mVersionName = packInfo.versionName;
                if(!TextUtils.isEmpty(mVersionName)) {
                    // split takes a regular expression, so the dot must be escaped to split on
                    // literal dots.
                    String[] versions = mVersionName.split("\\.");
                    if(versions != null && versions.length > 3) {
                        StringBuilder versionTmp = null;
                        for(int i = 0; i < 3; ++i) {
                            if(versionTmp == null) {
                                versionTmp = new StringBuilder();
                                versionTmp.append(versions[i]);
                            }else {
                                versionTmp.append(".");
                                versionTmp.append(versions[i]);
                            }
                        }
                        if(versionTmp != null) {
                            mVersionName = versionTmp.toString();
                        }
                    }
                }
            } catch (Exception e) {
                mVersionName = "";
            }
            return mVersionName;
        }
        return mVersionName;
    }

    /**
     * Blocking POST: the UTF-8 bytes of postData are gzipped in memory and sent as
     * application/json with Content-Encoding gzip. The response is closed unread and each
     * exception is only printed, so callers learn nothing about the outcome.
     */
    public void post(String url, String postData) {
        ByteArrayOutputStream baos = null;
        try {
            byte[] input = postData.getBytes("UTF-8");
            baos = new ByteArrayOutputStream();
            OutputStream gzipOs = new GZIPOutputStream(baos);
            gzipOs.write(input);
            // Closing the gzip stream writes its trailer; calling toByteArray() before this would
            // return an incomplete stream.
            gzipOs.close();
            Request.Builder mRequestBuilder = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"), baos.toByteArray()));
            DNSCache.ICommonCookieCallBack cookieCallBack = DNSCache.iCommonCookieCallBack;
            if(cookieCallBack != null) {
                String string = cookieCallBack.getCommonCookieInner();
                if(!TextUtils.isEmpty(string))
                    mRequestBuilder.header("Cookie", string);
            }
            mRequestBuilder.header("User-Agent", getUserAgent());
            mRequestBuilder.header("Content-Encoding", "gzip");
            mRequestBuilder.header("Transfer-Encoding", "chunked");
            Request request = mRequestBuilder.build();
            mOkHttpClient.newCall(request).execute().close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the outcome of getRequest: success gets the body text, error gets the exception.
     * The second argument is the request URL, or an empty string when it could not be read.
     */
    public interface IDataCallBack {
        public void onSuccess(String data, String query);
        public void onError(Exception e, String query);
    }
}
