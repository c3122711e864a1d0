/*
 * Holds album detail with rank info. albumId, albumUid, labelType and trackPlay must be given, and
 * the others default to null.
 */
package com.ximalaya.ting.kid.domain.model.album

import androidx.annotation.Keep

import com.ximalaya.ting.kid.domain.model.column.AlbumRankInfoVO

@Keep
data class BaJiAlbumDetail(
    val albumId: Long,
    val albumUid: Long,
    val coverPath: String? = null,
    val title: String? = null,
    val shortIntro: String? = null,
    val labelType: Int,
    val trackPlay: Long,
    val albumRankInfoVO: AlbumRankInfoVO? = null
)
