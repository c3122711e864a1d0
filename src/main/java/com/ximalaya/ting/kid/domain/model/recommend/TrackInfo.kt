/*
 * A serializable track entry that pairs album and track ids with display fields.
 */
package com.ximalaya.ting.kid.domain.model.recommend

import androidx.annotation.Keep

@Keep
data class TrackInfo(
    val albumId: Long?,
    val trackId: Long?,
    val title: String?,
    val coverPath: String?,
    val duration: Long?,
    var aiStatus: Int?,
    val aiTrackUrl: String?
)
