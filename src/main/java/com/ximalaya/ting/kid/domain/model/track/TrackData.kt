/*
 * Wraps a list of track items that may be null.
 */
package com.ximalaya.ting.kid.domain.model.track

import androidx.annotation.Keep

@Keep
data class TrackData(
    val list: List<TrackItemInfo>?
)
