/*
 * Status part of an upload reply: a success flag with an optional code and message.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class IpSegmentUploadRetBaseResult(
        val code: String?,
        val msg: String?,
        val success: Boolean
)
