/*
 * Holds one page of track records, with the total count and current page.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class VideoAlbumRecordDetailData(
    val total: Int = 0,
    val currentPage: Int = 0,
    val records: List<VideoAlbumTrackRecordDto>? = null,
)
