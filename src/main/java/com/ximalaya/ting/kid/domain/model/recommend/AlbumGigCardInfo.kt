/*
 * Carries an album's id, cover, titles and sound count, plus a TrackInfo list that cannot be null.
 */
package com.ximalaya.ting.kid.domain.model.recommend

import androidx.annotation.Keep

@Keep
data class AlbumGigCardInfo(
    val albumId: Long?,
    val albumCoverPath: String?,
    val albumTitle: String?,
    val albumSubTitle: String?,
    val title: String?,
    val soundCount: Int?,
    val trackList: List<TrackInfo>
)
