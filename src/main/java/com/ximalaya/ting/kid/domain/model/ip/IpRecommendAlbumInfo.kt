/*
 * Pairs a nullable list of recommended albums with a last flag.
 */
package com.ximalaya.ting.kid.domain.model.ip

import androidx.annotation.Keep
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean

/**
 * albums defaults to an empty list but is still nullable, so readers must handle null.
 */
@Keep
data class IpRecommendAlbumInfo(
    val last: Boolean,
    val albums: List<AlbumRecommendBean>? = ArrayList()
)
