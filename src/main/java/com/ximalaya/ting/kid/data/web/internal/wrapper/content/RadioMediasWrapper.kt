/*
 * Converts one page of a radio list response into PagingData of RadioMedia. Data.convert hands
 * itself to every record and then converts each record. Each record takes its list id and name
 * from that parent. The record strings here are non-null, so they map across without fallbacks,
 * and no cover path or label type is passed on.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.content

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo
import com.ximalaya.ting.kid.domain.model.scene.RadioMedia

class RadioMediasWrapper : BaseWrapper<RadioMediasWrapper.Data>() {

    class Data() : Convertible<PagingData<RadioMedia>> {
        var tingListId: Long = 0
        var tingListName: String = ""
        var pageSize: Int = 0
        var currentPage: Int = 0
        var totalSize: Int = 0
        /**
         * When this is null, convert yields a page with an empty item list.
         */
        var tingListRecordList: List<RadioMediaWrapper>? = null

        override fun convert(): PagingData<RadioMedia> {
            // each record reads the list id and name from its parent page
            tingListRecordList?.forEach { it.d = this }

            // As in the IpRadioMedia variant, PagingInfo gets currentPage first, then totalSize,
            // then pageSize.
            return PagingData(
                    PagingInfo(
                            currentPage,
                            totalSize,
                            pageSize),
                    bulkConvert(tingListRecordList) ?: listOf()

            )
        }
    }

    inner class RadioMediaWrapper : Convertible<RadioMedia> {

        /**
         * Data.convert assigns this before the records are converted. Reading it earlier throws,
         * because it is lateinit.
         */
        lateinit var d: Data

        var no: Int = 0
        var duration: Int = 0
        var vipType: Int = 0
        var trackSourceId: Long = 0
        var title: String = ""
        var viewTitle: String = ""
        var albumId: Long = 0
        var albumTitle: String = ""
        var albumCoverPath: String = ""
        var albumShortInfo: String = ""
        var albumVipType: Int = 0
        var isTryOut: Boolean = false
        /**
         * This is converted as isClassContent == 1, so 0 and 2 both give false. The setter is
         * private, so outside code can only read it.
         */
        var isClassContent: Int = 0
            private set
        var albumUid: Long = 0
        var status: Int = 0

        override fun convert(): RadioMedia {
            return RadioMedia(
                radioId = d.tingListId,
                index = no,
                radioName = d.tingListName,
                albumName = albumTitle,
                title = viewTitle,
                duration = duration,
                trackId = trackSourceId,
                vipType = vipType,
                albumId = albumId,
                isTryout = isTryOut,
                isClassContent = isClassContent == 1
            )
        }
    }
}
