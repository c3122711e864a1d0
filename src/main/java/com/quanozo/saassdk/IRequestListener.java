package com.quanozo.saassdk;

/**
 * Error codes 1010 to 1012 are shared with IEllaReaderUse.onError and IDownloadListener results.
 */
public interface IRequestListener {
    /**
     * Error flag of a bad request result.
     */
    int ERROR_REQUEST_RESULT = 1010;

    /**
     * Error flag of invalid request parameters.
     */
    int ERROR_REQUEST_PARAM = 1011;

    /**
     * Error flag of busy requesting.
     */
    int ERROR_IS_REQUESTING = 1012;

    /**
     * Also called when EllaNet reports error code "40001005", always on the main thread.
     */
    void onSuccess(String orderId);

    void onError(String orderId, String errCode, String msg);
}
