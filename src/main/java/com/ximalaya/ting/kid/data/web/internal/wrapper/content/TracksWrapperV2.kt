/*
 * Maps a paged track response into PagingData of Track. Data builds PagingInfo from its page
 * fields and converts every TrackWrapper through BaseWrapper.bulkConvert.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.content

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.data.web.internal.wrapper.TrackWrapper
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo
import com.ximalaya.ting.kid.domain.model.track.Track

data class TracksWrapperV2(
    val msg: String = "",
    val ret: Long = 0L,
    val data: Data
) {

    /**
     * Every field has a default, so a Data built without arguments is page 0 with no tracks.
     */
    data class Data(
        val currentPage: Int = 0,
        val pageSize: Int = 0,
        val totalSize: Long = 0L,
        val trackRecordList: List<TrackWrapper> = listOf()
    ) : Convertible<PagingData<Track>> {

        override fun convert(): PagingData<Track> {
            return PagingData(
                PagingInfo(
                    currentPage,
                    totalSize.toInt(),
                    pageSize
                ),
                BaseWrapper.bulkConvert(trackRecordList)
            )
        }
    }
}
