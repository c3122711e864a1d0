/*
 * Describes one album, with both prices kept as strings, a picture and a recent-listen flag.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class VipRetentionAlbumBean
    (
    val albumId: Long = 0L,
    val originPrice: String? = null,
    val targetPrice: String? = null,
    val title: String? = null,
    val picture: String? = null,
    val recentListen: Boolean = false
)
