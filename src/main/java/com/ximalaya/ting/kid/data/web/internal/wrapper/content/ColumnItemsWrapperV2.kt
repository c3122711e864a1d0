/*
 * Wraps a paged album column response; only Data converts, turning its page fields and album list
 * into PagingData of ColumnItem. ret and msg are carried but not used by the conversion.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.content

import com.ximalaya.ting.kid.data.web.internal.wrapper.AlbumWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.column.ColumnItem
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo

internal data class ColumnItemsWrapperV2(
    val ret: Int,
    val msg: String,
    val data: Data
) {

    data class Data(
        val currentPage: Int,
        val pageSize: Int,
        val totalSize: Int,
        val dataList: List<AlbumWrapper> = emptyList()
    ) : Convertible<PagingData<ColumnItem>> {

        /**
         * PagingInfo takes currentPage, totalSize and pageSize in that order. dataList defaults to
         * empty when the constructor omits it, which gives a page with no items.
         */
        override fun convert(): PagingData<ColumnItem> {
            return PagingData(
                PagingInfo(currentPage, totalSize, pageSize),
                BaseWrapper.bulkConvert(dataList)
            )
        }

    }

}
