/*
 * Carries one album's ids, album, VIP and label types, cover path, subscript, play count, short
 * intro, title, an AlbumRankInfoVO and a list of label strings.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep
import androidx.annotation.Nullable

@Keep
data class LikeTingAlbumInfo (@Nullable
                               val albumId : Long = 0,
                              @Nullable
                               val albumType: Int = 0,
                              @Nullable
                               val vipType: Int = 0,
                              @Nullable
                               val labelType: Int? = 0,
                              @Nullable
                               val sourceId: Long = 0,
                              @Nullable
                               val coverPath: String? = null,
                              @Nullable
                               val ltSubscript: String? = null,
                              @Nullable
                               val playCount: Long = 0,
                              @Nullable
                               val shortIntro: String? = null,
                              @Nullable
                               val title: String? = null,
                              @Nullable
                               val albumRankInfoVO: AlbumRankInfoVO?=null,
                              @Nullable
                               val labels: List<String>? = null)
