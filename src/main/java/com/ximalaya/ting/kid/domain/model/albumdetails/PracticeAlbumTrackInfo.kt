/*
 * Carries one page of track items with its paging counters, where recordList may be null.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PracticeAlbumTrackInfo(
    val totalRecordCount: Int,
    val pageNo: Int,
    val pageSize: Int,
    val totalPages: Int,
    val recordList: MutableList<PracticeAlbumTrackItem>? = null,
)
