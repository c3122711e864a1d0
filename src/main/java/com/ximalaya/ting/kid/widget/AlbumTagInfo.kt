/*
 * Immutable value holder for a cover and its display flags, counts and an optional cover-loaded
 * callback; only cover is required, and @JvmOverloads lets Java callers omit trailing arguments.
 */
package com.ximalaya.ting.kid.widget

import android.widget.ImageView

data class AlbumTagInfo @JvmOverloads constructor(
        val cover: String?,
        val isPicture: Boolean? = false,
        val level: Int? = 0,
        val playTimes: Long? = 0,
        val labelType: Int? = 0,
        val isOutOfStock: Boolean? = false,
        val isRead: Boolean? = false,
        val limitTitle: CharSequence? = "",
        val showGoldBorder: Boolean = false,
        val showLeftShadow: Boolean = false,
        val albumId: Long? = null,
        val onCoverLoadSuccess: ((ImageView) -> Unit)? = null
)
