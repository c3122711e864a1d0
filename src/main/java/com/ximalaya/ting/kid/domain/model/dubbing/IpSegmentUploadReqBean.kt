/*
 * Mutable per-stage upload entry with defaults on every field, so a no-argument instance can be
 * built; only uploadUrl is nullable.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class IpSegmentUploadReqBean(
        var duration: Long = 0,
        var stageId: Long = 0,
        var uploadId: String = "",
        var uploadUrl: String? = "",
        var userAudioUrl: String = ""
)
