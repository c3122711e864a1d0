/*
 * Describes one segment of a collection and its roles. isLast is the only mutable field, defaults
 * to false and counts in equals.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class IpCollectionSegmentBean(
    val coverPath: String? = null,
    val dubbingNum: Long,
    val segmentId: Long,
    val segmentTitle: String? = null,
    val ipRoleList: List<IpRoleBean>? =  emptyList(),
    var isLast:Boolean = false
)
