/*
 * Receives request outcomes for tracking: a call with message, a raw response, per-URL result
 * codes, and error details.
 */
package com.ximalaya.ting.kid.data.web.internal.http;

import okhttp3.Call;
import okhttp3.Response;

public interface TrackNetworkCallback {
    void trackRequestResult(Call call, String msg);

    void trackRequestResult(Response response);

    void trackHttpResult(String url, String signature, Integer retCode, Integer ret);

    void callbackError(NetworkExceptionInfo info);

}
