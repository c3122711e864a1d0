/*
 * Pairs one nullable KidAllLikeTabList with a nullable list of LikeTingAlbumInfo entries; both
 * arguments are required because neither has a default.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
data class KidAllLikeTabInfo (val tabNew: KidAllLikeTabList?,
                              val albumList: List<LikeTingAlbumInfo>?)
