/*
 * Describes one track's album, duration, title and play path, along with two play URLs that can
 * each be null.
 */
package com.ximalaya.ting.kid.domain.model.track

import androidx.annotation.Keep

@Keep
data class TrackDetailsInfo(
    val albumId: Long,
    val duration: Int,
    val playPath: String?,
    val trackId: Long,
    val trackTitle: String?,
    val playUrl32: String?,
    val playUrl64: String?,
)
