package com.ximalaya.ting.kid.zxing;

/**
 * Receives the outcome of reading a barcode from a chosen photo: decoded text, an error message,
 * or cancellation.
 */
public interface OnPhotoParseCallback {
    /**
     * Callback for photo parse has succeeded.
     *
     * @param photoResult The content of the barcode.
     */
    void onSuccess(String photoResult);

    /**
     * Callback while photo parse error.
     *
     * @param errorMessage Error message that can be displayed.
     */
    void onError(String errorMessage);

    /**
     * Callback for photo parse has canceled.
     */
    void onCancel();
}
