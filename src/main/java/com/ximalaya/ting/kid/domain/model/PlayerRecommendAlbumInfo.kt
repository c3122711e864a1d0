/*
 * Groups a titled, possibly null list of recommended albums with a type code and an isLast flag.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class PlayerRecommendAlbumInfo (
    val componentTitle: String,
    val isLast: Boolean,
    val recommendAlbumList: List<PlayerRecommendAlbum>?,
    val recommendType: Int
)
