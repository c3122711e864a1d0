/*
 * Holds the header color, portrait and landscape image URLs, a list title and sidebar tabs, all
 * nullable and null by default.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class VideoAlbumTingListData(
    val immersiveHeadBackgroundColor: String? = null,
    val immersiveHeadPortraitImageUrl: String? = null,
    val immersiveHeadLandscapeImageUrl: String? = null,
    val listenListTitle: String? = null,
    val sidebarTabs: List<VideoAlbumSidebarTabDto>? = null,
)
