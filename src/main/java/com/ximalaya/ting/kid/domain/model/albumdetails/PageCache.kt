/*
 * Holds a page count with each page's start position and item list.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PageCache(
    val totalPages: Int,
    val pageStartPositions: List<Int>,
    val pageContents: List<List<PracticePageContentItem>>
)
