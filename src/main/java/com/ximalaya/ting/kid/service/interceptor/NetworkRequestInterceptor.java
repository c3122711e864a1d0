/*
 * Rewrites every request URL through UrlTransformer before sending it, and turns a
 * NullPointerException from the chain into an IOException. If the final response's request ended
 * up at a different URL with a different method, the request is sent once more to that URL with
 * the original method and body.
 */
package com.ximalaya.ting.kid.service.interceptor;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.baseutils.UrlTransformer;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rewrites request urls with the UrlTransformer.
 */
public class NetworkRequestInterceptor implements Interceptor {

    /**
     * Must be set through setUrlTransformer before the first request; the transform call in
     * intercept runs outside the try block.
     */
    public UrlTransformer urlTransformer;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request request = originRequest.newBuilder()
            .url(urlTransformer.transform(originRequest.url().toString()))
            .build();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (NullPointerException e) {
            // A NullPointerException thrown by proceed is reported as an IOException with this
            // message, so it reaches callers as a network failure.
            throw new IOException("ssl_session == null");
        }
        // Both the URL and the method must differ. For example, a POST redirected and followed as
        // a GET to /b is re-sent as a POST to /b, and the first response is closed before that.
        if ((!request.url().equals(response.request().url()))
            && !response.request().method().equals(request.method())) {
            Request redirectRequest = request.newBuilder().url(response.request().url())
                .build();
            response.close();
            response = chain.proceed(redirectRequest);
        }
        return response;
    }

    /**
     * Returns this so it can be chained where the interceptor is built.
     */
    public NetworkRequestInterceptor setUrlTransformer(@NonNull UrlTransformer urlTransformer) {
        this.urlTransformer = urlTransformer;
        return this;
    }
}
