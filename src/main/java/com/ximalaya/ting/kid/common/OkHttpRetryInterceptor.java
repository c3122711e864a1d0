/*
 * OkHttp interceptor that repeats a few track-record requests when they fail or return a
 * non-success status, and passes every other request through once.
 */
package com.ximalaya.ting.kid.common;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRetryInterceptor implements Interceptor {

    public int maxRetries;

    public OkHttpRetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        if (!shouldRetry(originalRequest)) {
            return chain.proceed(originalRequest);
        }

        Response response = null;
        // Starting at -1 allows maxRetries extra attempts. With maxRetries 2, failures raise the
        // count to 0, 1 and then 2, ending after three calls; with 0, the first failure ends it.
        int retryCount = -1;
        while (true) {
            boolean successful;
            try {
                if (response != null) {
                    // The earlier failed response is closed before the next attempt so its
                    // connection is released.
                    response.close();
                    response = null;
                }
                response = chain.proceed(originalRequest);
                successful = response.isSuccessful();
            } catch (IOException e) {
                // On the last attempt an IOException is rethrown, and an unsuccessful response is
                // returned as is.
                if (++retryCount >= maxRetries) {
                    throw e;
                }
                continue;
            }

            if (successful) {
                return response;
            }

            if (++retryCount >= maxRetries) {
                return response;
            }
        }
    }

    /**
     * Matches by substring of the encoded path, so any path containing one of the four fragments
     * qualifies.
     */
    public final boolean shouldRetry(Request request) {
        String requestPath = request.url().encodedPath();
        if (TextUtils.isEmpty(requestPath)) {
            return false;
        }

        if (requestPath.contains("/mobile/album/v2/trackRecord/queryTrackRecordsByAlbumIdAndUid")) {
            return true;
        }

        if (requestPath.contains("/mobile/album/trackRecord/queryFreeOfPaidTrackRecords")) {
            return true;
        }

        if (requestPath.contains("/album/trackRecord/palyTrack/")) {
            return true;
        }

        if (requestPath.contains("/mobile/album/trackRecord/querySampleTrack")) {
            return true;
        }

        return false;
    }

}
