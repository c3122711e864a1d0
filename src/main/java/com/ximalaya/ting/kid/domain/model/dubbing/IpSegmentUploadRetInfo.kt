/*
 * Upload reply combining a nullable status, a nullable list of per-upload results and a non-null
 * segment work id.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class IpSegmentUploadRetInfo(
        val baseResult: IpSegmentUploadRetBaseResult?,
        val uploadDTOList: List<IpSegmentUploadRetBean>?,
        val segmentWorkId: Long
)
