/*
 * Immutable record of an IP's ids, content, titles, links, cover and subscribe state.
 */
package com.ximalaya.ting.kid.domain.model.ip

import androidx.annotation.Keep

@Keep
data class CurrentIpInfo(
    val ipId: Int,
    val contentId: Int,
    val contentType: Int,
    val title: String?,
    val subTitle: String? = "",
    val ipUrl: String? = "",
    val coverPath: String? = "",
    val subscribeState: Int,
)
