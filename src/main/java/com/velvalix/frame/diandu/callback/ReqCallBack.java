/*
 * Receives a request's result object, or a failure code with its message.
 */
package com.velvalix.frame.diandu.callback;

/**
 * function : 请求回调
 */

public interface ReqCallBack {

    void onReqFailed(int reqType, String errorStr);

    void onReqSuccess(Object object);
}
