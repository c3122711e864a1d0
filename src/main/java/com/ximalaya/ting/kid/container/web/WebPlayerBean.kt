/*
 * Player event payload holding an event name, integer state, progress percent and optional album.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class WebPlayerBean(
        val event: String,
        val state: Int,
        val percent: Float,
        val album: WebPlayerAlbumBean?)
