/*
 * Maps a tag page response into TagPagingData of ColumnItem. Each album on the page is converted
 * through BaseWrapper.bulkConvert, and the tag name and isLast flag are kept as given.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.content

import com.ximalaya.ting.kid.data.web.internal.wrapper.AlbumWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.column.ColumnItem
import com.ximalaya.ting.kid.domain.model.tag.TagPagingData

data class TagColumnsWrapper(
    val ret: Int,
    val msg: String,
    val data: Data
) {

    data class Data(
        val tagName: String,
        val albumList: List<AlbumWrapper> = listOf(),
        val isLast: Boolean
    ) : Convertible<TagPagingData<ColumnItem>> {

        override fun convert(): TagPagingData<ColumnItem> {
            // Each AlbumWrapper becomes a ColumnItem. With the default empty albumList there is
            // nothing to convert.
            val columnItemList = BaseWrapper.bulkConvert(albumList)
            return TagPagingData(tagName, columnItemList, isLast)
        }
    }
}
