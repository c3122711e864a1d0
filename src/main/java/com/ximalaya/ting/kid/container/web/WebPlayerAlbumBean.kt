/*
 * Album details, ids plus optional icon URL and name, carried within web player messages.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class WebPlayerAlbumBean(
        val albumId: Long,
        val trackId: Long,
        val iconUrl: String? = "",
        val albumName: String? = "")
