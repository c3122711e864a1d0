/*
 * Describes a grid of TAnchorModel images: image size, rows, columns and an Int swipe flag; only
 * pageId has a default.
 */
package com.ximalaya.ting.kid.domain.model.recommend

import androidx.annotation.Keep

@Keep
data class AnchorNavigationInfo(
    val pageId: String? = null,
    val imageHeight: Int,
    val imageWidth: Int,
    val rows: Int,
    val cols: Int,
    val isSwipe: Int,
    val picAspectRatio: String?,
    val meowPointImageList: List<TAnchorModel>
)
