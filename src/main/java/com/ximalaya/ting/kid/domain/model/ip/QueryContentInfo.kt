/*
 * Holds one content response: recommended and similar album lists with their titles, IP wall items
 * and title, header and entry data, and two Booleans paired with the lists.
 */
package com.ximalaya.ting.kid.domain.model.ip

import androidx.annotation.Keep
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean

@Keep
data class QueryContentInfo(
    val recommendAlbumList: List<AlbumRecommendBean>? = ArrayList(),
    val ipWallConfigItemList: List<IpWallComponentDataBean>?,
    val ipWallTitle: String? = "",
    val secPageHeadDto: CurrentIpInfo? = null,
    val recommendAlbumTitle: String? = "",
    val similarAlbumTitle: String? = "",
    val similarAlbumList: List<AlbumRecommendBean>? = ArrayList(),
    val recommendLast: Boolean,
    val ipEntryModel: IpEntryBean? = null,
    val similarLast: Boolean
)
