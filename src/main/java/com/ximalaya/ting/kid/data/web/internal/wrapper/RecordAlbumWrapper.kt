/*
 * Maps a record-album response into RecordAlbumPagingData. Data builds the album header and paging
 * info from its own fields, then converts each Item in recordList into a RecordItem through
 * BaseWrapper.bulkConvert. Missing strings become empty strings, and numeric fields start at zero.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo
import com.ximalaya.ting.kid.domain.model.record.RecordAlbum
import com.ximalaya.ting.kid.domain.model.record.RecordAlbumPagingData
import com.ximalaya.ting.kid.domain.model.record.RecordItem

class RecordAlbumWrapper : BaseWrapper<RecordAlbumWrapper.Data>() {

    class Data : Convertible<RecordAlbumPagingData> {

        var albumId: Long = 0
        var albumTitle: String? = null
        var intro: String? = null
        var pageNo: Int = 0
        var pageSize: Int = 0
        var total: Int = 0

        /**
         * Must be assigned before convert runs; reading it while unset throws
         * UninitializedPropertyAccessException.
         */
        lateinit var recordList: List<Item>

        override fun convert(): RecordAlbumPagingData {
            val album = RecordAlbum(
                albumId,
                albumTitle ?: "",
                intro ?: ""
            )
            // Arguments go in as pageNo, total, pageSize, which is not the order the fields are
            // declared in, so keep this in step with the PagingInfo constructor.
            val paging = PagingInfo(pageNo, total, pageSize)
            return RecordAlbumPagingData(
                album,
                PagingData(
                    paging,
                    BaseWrapper.bulkConvert(recordList)
                )
            )
        }
    }

    class Item : Convertible<RecordItem> {

        var recordId: Long = 0
        var title: String? = null
        var author: String? = null
        var hasUgcRecord: Boolean = false
        var score: Int = 0
        var wordsNumber: Int = 0
        var recordReadCount: Int = 0
        var text: String? = null

        /**
         * Null title, author and text become empty strings; the flag and the counts are copied as
         * they are.
         */
        override fun convert(): RecordItem {
            return RecordItem(
                recordId,
                title ?: "",
                author ?: "",
                hasUgcRecord,
                score,
                wordsNumber,
                recordReadCount,
                text ?: ""
            )
        }
    }
}
