/*
 * Logs at error level every response whose status is not 200, with its URL, code and message, then
 * returns the response unchanged.
 */
package com.baijiayun.network.interceptor;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GlobalExceptionInterceptor implements Interceptor {
    private static final String TAG = "globalException";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(chain.request());
        // Other success codes, such as 201 or 204, are also logged here, and the body is never
        // read.
        if (response.code() != HttpURLConnection.HTTP_OK) {
            Log.e(TAG, "url=" + request.url() +
                    ", response.code=" + response.code() +
                    ", response.message=" + response.message());
        }
        return response;
    }
}
