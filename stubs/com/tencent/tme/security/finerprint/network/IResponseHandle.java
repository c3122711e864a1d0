package com.tencent.tme.security.finerprint.network;

import okhttp3.Response;

/**
 * Stands in for the answer callback of Tencent Music's security SDK (TME) uploads.
 */
public interface IResponseHandle {

    void onSuccess(Response response);

    void onError(int code, String msg);
}
