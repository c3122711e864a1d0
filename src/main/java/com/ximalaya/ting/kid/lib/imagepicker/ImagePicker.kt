/*
 * Declares a chainable builder for picking an image, optionally cropping it square, and receiving
 * the outcome through Callback.onResult with one of three result codes.
 */
package com.ximalaya.ting.kid.lib.imagepicker

import android.net.Uri

interface ImagePicker {

    companion object {
        /**
         * Fits in the lower 16 bits that Fragment.startActivityForResult accepts.
         */
        const val REQUEST_CODE = 38931
    }

    /**
     *  是否允许裁剪或直接上传原图。
     */
    fun crop(enabled: Boolean): ImagePicker

    /**
     * 裁剪图片的长宽比例为1：1，[width]及[height]将作为裁剪后输出会图片的尺寸。
     */
    fun cropConfig(config: CropConfig): ImagePicker

    fun quality(quality: Int): ImagePicker

    fun requestCode(requestCode: Int): ImagePicker

    /**
     * 结果回调。
     */
    fun request(callback: Callback)

    interface Callback {

        companion object {
            const val RESULT_SUCCESS = 0
            const val RESULT_USER_CANCELED = -1
            const val RESULT_ERROR_COMMON = -2
        }

        /**
         * 图片选择之后的回调。
         *
         * @param resultCode 目前支持[RESULT_SUCCESS], CANCEL, ERROR三种。
         * @param uri 成功时，表示输出图片的路径。
         */
        fun onResult(resultCode: Int, uri: Uri)

    }

    /**
     * Output width and height passed to the crop step.
     */
    data class CropConfig(val width: Int, val height: Int)
}
