/*
 * Describes one IP wall item with its ids, big cover path, name, IP type and jump scheme.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

/**
 * hasNew is the only var here, so it can change after creation.
 */
@Keep
data class IpWallComponentBean(
    val ipId: String?,
    val contentId: Long,
    val contentType: Long,
    val bigIpCoverPath: String?,
    val contentName: String?,
    val ipType: String?,
    val jumpScheme: String?,
    var hasNew: Boolean = false,
    val dataSource: String = "",
)
