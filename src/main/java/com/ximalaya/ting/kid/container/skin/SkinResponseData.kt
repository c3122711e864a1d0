/*
 * Carries the progress, failure reason, decoration id and success flag of a skin operation; every
 * field is nullable and defaults to null.
 */
package com.ximalaya.ting.kid.container.skin

import androidx.annotation.Keep

@Keep
data class SkinResponseData(

    /**
     * 进度
     */
    val progress: Int? = null,

    val failReason: String? = null,

    /**
     * 装扮 id
     */
    val decorationId: Long? = null,

    val success: Boolean? = null
) {
    companion object {
        /**
         * Builds the same object as the constructor, with positional arguments.
         */
        fun create(
            progress: Int? = null,
            failReason: String? = null,
            decorationId: Long? = null,
            success: Boolean? = null
        ): SkinResponseData {
            return SkinResponseData(progress, failReason, decorationId, success)
        }
    }
}
