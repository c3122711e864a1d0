/*
 * Pairs remaining VIP days and a description with an optional album list; neither has defaults.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep
import com.ximalaya.ting.kid.domain.model.album.Album

@Keep
data class VipRetentionData(
    val vipRemainDay: Int,
    val desc: String,
    val albums: List<Album>?
)
