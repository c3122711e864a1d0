/*
 * Describes an image block by URL, link and jump type; ipWallType (default -1) and hasNew (default
 * 0) stay mutable.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
data class ImageBlockInfo(
    val url: String?,
    val link: String?,
    val jumpType: String?,
    var ipWallType: Int = -1,
    var hasNew: Int = 0,
    val dataSource: String = ""
)
