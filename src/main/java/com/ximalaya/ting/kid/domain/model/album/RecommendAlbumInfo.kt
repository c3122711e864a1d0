/*
 * Holds recommended albums in mutable fields; hitCount defaults to 1 and albumVoList to an empty
 * list.
 */
package com.ximalaya.ting.kid.domain.model.album

import androidx.annotation.Keep

@Keep
data class RecommendAlbumInfo (
    var albumVoList: List<AlbumRecommendBean> = emptyList(),
    var hitCount: Int = 1
)
