/*
 * Immutable holder of a segment's id, title, cover path, dubbing count and nullable role list.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class IpSegmentInfo(
    val coverPath: String?,
    val dubbingNum: Long,
    val segmentId: Long,
    val segmentTitle: String?,
    val ipRoleList: List<DubbingIPRoleInfo>?
)
