/*
 * Groups a segment id with its per-stage upload entries; the list defaults to null.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class IpSegmentUploadReqInfo(
        var segmentId: Long = 0,
        var stageUploadList: List<IpSegmentUploadReqBean>? = null
)
