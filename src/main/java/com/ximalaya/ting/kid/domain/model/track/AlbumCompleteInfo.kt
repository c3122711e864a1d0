/*
 * Pairs an album with a recommended album; only albumInListVO has a default, so recommendAlbumVO
 * must be passed.
 */
package com.ximalaya.ting.kid.domain.model.track

import androidx.annotation.Keep

import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.album.AlbumBean

@Keep
data class AlbumCompleteInfo(
    // 原专辑数据
    val albumInListVO: AlbumBean? = null,
    // 推荐专辑数据
    val recommendAlbumVO: PlayerRecommendAlbumInfo?
)
