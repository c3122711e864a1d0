/*
 * Mutable holder for a title and its IP wall items; either may be null.
 */
package com.ximalaya.ting.kid.domain.model.ip

import androidx.annotation.Keep

@Keep
data class IPRecommendInfo(
    var ipWallItems: MutableList<IpWallComponentDataBean>?,
    var title: String?
)
