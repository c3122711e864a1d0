package com.ximalaya.ting.kid.zxing;

/**
 * Outcome of live camera scanning; camera-open failures go to onBlocked, not onError.
 */
public interface OnScannerCallback {
    void onSuccess(String scannerResult);

    void onError(String errorMessage);

    /**
     * Callback for camera open or other internal reasons.
     *
     * @param errorMessage Error message that can be displayed to the user.
     */
    void onBlocked(String errorMessage);

    void onCancel();
}
