package com.ximalaya.ting.kid.domain.model.ip

import androidx.annotation.Keep

/**
 * IP墙下的IP集合的数据对象
 *
 */
@Keep
data class IpWallComponentDataBean(
    val ipId: Long?,
    val contentId: Long,
    val contentType: Long,
    /**
     * 大图
     */
    val bigIpCoverPath: String? = null,
    /**
     * 小图
     */
    val smallIpCoverPath: String? = null,
    /**
     * IP名称
     */
    val contentName: String? = null,
    /**
     * 跳转scheme
     */
    val jumpScheme: String? = null,
    var xmRequestId: String? = null,
    var hasNew: Int = 0
)
