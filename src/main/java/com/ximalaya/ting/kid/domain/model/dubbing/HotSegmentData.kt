/*
 * Groups a nullable title and a work id with a nullable list of hot segments.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class HotSegmentData(
    val segmentTitle: String?,
    val segmentWorkId:Long,
    val hotSegmentList: List<IpSegmentInfo>?
)
