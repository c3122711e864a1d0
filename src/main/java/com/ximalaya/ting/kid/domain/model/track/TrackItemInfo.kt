/*
 * Immutable record of one track and its album, marked @Keep so code shrinkers preserve its names.
 */
package com.ximalaya.ting.kid.domain.model.track

import androidx.annotation.Keep

@Keep
data class TrackItemInfo(
        val albumId: Long,
        val albumTitle: String?,
        val coverPath: String?,
        val trackCount: Int,
        val trackId: Long,
        val trackTitle: String?,
        val vipType: Int
)
