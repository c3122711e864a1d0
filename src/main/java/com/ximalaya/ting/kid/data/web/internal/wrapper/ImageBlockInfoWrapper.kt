/*
 * Converts an image block entry into an ImageBlockInfo. Null strings become empty strings and a
 * null hasNew becomes 0, so the domain object gets no null values.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

import com.ximalaya.ting.kid.domain.model.column.ImageBlockInfo

class ImageBlockInfoWrapper(
    var url: String?,
    var link: String?,
    var jumpType: String?,
    var ipWallType: Int = -1,
    val hasNew: Int? = 0,
    val dataSource: String? = "",
) : Convertible<ImageBlockInfo> {
    override fun convert(): ImageBlockInfo {
        return ImageBlockInfo(url ?: "", link ?: "", jumpType ?: "", ipWallType, hasNew?:0, dataSource ?: "")
    }
}
