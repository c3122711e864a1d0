/*
 * Holds a chapter track-list response: a total size plus optional track and chapter lists.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

import androidx.annotation.Keep

@Keep
data class TracksListByChapterInfo(
    val totalSize: Int = 0,
    val chapterRecordList: List<TrackWrapper>? = null,
    val chapterList: List<ChapterItemDto>? = null
)
