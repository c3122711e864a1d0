/*
 * Watches every response for a body whose JSON code is 1001 and, when found, calls LoginPresenter
 * to refresh the token and repeats the request once. Before the repeat, the token and Cookie
 * headers are replaced with what LoginCookieStore holds after the refresh call returns. The body
 * is read from a cloned buffer, so the response handed on can still be read. mRefreshFlag keeps a
 * repeated request from starting another refresh while one is in progress.
 */
package com.dravaren.vtloginsdk.network.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dravaren.vtloginsdk.login.LoginPresenter;
import com.dravaren.vtloginsdk.network.base.BaseEntity;
import com.dravaren.vtloginsdk.network.cookie.LoginCookieStore;
import com.dravaren.vtloginsdk.utils.LogUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Token拦截器
 */
public class TokenInterceptor implements Interceptor {

    private final static String TAG = "TokenInterceptor";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * True only between detecting code 1001 and sending the retried request; while set, further
     * 1001 responses are returned as they are.
     */
    private volatile boolean mRefreshFlag = false;

    /**
     * 请求响应中返回Body数据
     */
    private String getResponseBody(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        BufferedSource source;
        String result = null;
        boolean gzippedResponseBody = bodyEncoded(response.headers());
        if (!gzippedResponseBody) {
            source = responseBody.source();
            // Pulls the whole body into the source's buffer, so the clone below can read it
            // without consuming what later readers see.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            for (Buffer buffer = source.buffer(); ; ) {
                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        return null;
                    }
                }
                if (!isPlaintext(buffer)) {
                    return null;
                }
                if (contentLength != 0) {
                    result = buffer.clone().readString(charset);
                }
                break;
            }
        }
        return result;
    }

    /**
     * Copies at most the first 64 bytes and checks up to 16 code points. A control character that
     * is not whitespace, such as 0x00, marks the body binary; text like {"code":1001} passes.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // Truncated UTF-8 sequence.
            return false;
        }
    }

    /**
     * Any Content-Encoding other than identity (case ignored) counts as encoded: "gzip" gives
     * true, while "IDENTITY" or no header gives false.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * A null body makes Gson return null and the result false. On a parse error the freshly built
     * BaseEntity is checked instead.
     */
    private boolean isTokenExpired(String response){
        BaseEntity entity = new BaseEntity();
        try {
            entity = new Gson().fromJson(response,BaseEntity.class);
        }catch (JsonParseException e){
            e.printStackTrace();
        }
        return entity != null && entity.getCode() == 1001;
    }

    private void refreshToken(){
        Log.w(TAG,"refreshToken");
        LoginPresenter.getInstance().refreshToken();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String responseBody = getResponseBody(response);
        if (isTokenExpired(responseBody) && !mRefreshFlag) {
            mRefreshFlag = true;
            LogUtils.d(TAG,"自动刷新Token,然后重新请求数据");
            refreshToken();
            // Removes the old headers before adding new ones so the retry carries exactly one
            // token and one Cookie header.
            Request.Builder builder = chain.request().newBuilder();
            Request request = builder
                    .removeHeader("token")
                    .removeHeader("Cookie")
                    .addHeader("token", LoginCookieStore.getToken())
                    .addHeader("Cookie", LoginCookieStore.getCookieHeader())
                    .build();
            mRefreshFlag = false;
            // The retried response goes back as it is, without another expiry check.
            return chain.proceed(request);
        }
        return response;
    }
}
