package com.ximalaya.ting.kid.domain.model.ip

import androidx.annotation.Keep

/**
 * IP墙
 *
 */
@Keep
data class IpWallComponentInfo(
    val numberOfIps: Int,
    val title: String?,
    val ipWallMoreUrl: String?,
    val showVipTitlePrefix: Boolean,
    val ipWallItems: List<IpWallComponentDataBean>?
)
