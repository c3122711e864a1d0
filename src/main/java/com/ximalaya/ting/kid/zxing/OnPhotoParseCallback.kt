/*
 * Callback for the result of parsing a photo: a tag string, an error message, or cancellation.
 */
package com.ximalaya.ting.kid.zxing

interface OnPhotoParseCallback {

    fun onSuccess(tag: String?)

    fun onError(errorMsg: String?)

    fun onCancel()
}
