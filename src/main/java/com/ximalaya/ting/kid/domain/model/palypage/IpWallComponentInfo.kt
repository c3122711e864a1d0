/*
 * Groups a titled, possibly null list of IP wall items with a more-jump URL.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class IpWallComponentInfo(
    val title: String?,
    val moreJumpUrl: String?,
    val ipWallItemList: List<IpWallComponentBean>?
)
