/*
 * Callback for scan results: a tag string, an error, cancellation, or a blocked state with a
 * message.
 */
package com.ximalaya.ting.kid.zxing

interface OnScannerCallback {
    fun onSuccess(tag: String?)
    fun onError(errorMsg: String?)
    fun onCancel()
    fun onBlocked(errorMsg: String?)
}
