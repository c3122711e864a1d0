/*
 * Describes one album sidebar tab: album and source ids, title, reason and optional page.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class VideoAlbumSidebarTabDto(
    val albumId: Long = 0,
    val sourceId: Long = 0,
    val title: String? = null,
    val reason: String? = null,
    val currentPage: Int? = null,
)
