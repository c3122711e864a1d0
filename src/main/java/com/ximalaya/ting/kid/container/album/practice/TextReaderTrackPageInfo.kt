/*
 * Describes one page of a paginated text-reading view: the track it belongs to, where the page
 * falls within that track and chapter, and the font size that decided how the track was split into
 * pages.
 */
package com.ximalaya.ting.kid.container.album.practice

import androidx.annotation.Keep

import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticePageContentItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageKnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizBean

/**
 * Keep stops code shrinking from removing or renaming this class. outerPosition and autoPage are
 * var, so they can change after construction, and since this is a data class they count in equals
 * and hashCode. The trailing nullable fields default to null.
 */
@Keep
data class TextReaderTrackPageInfo(
        //当前页面所属的trackInfo
        val trackInfo: PracticeAlbumTrackItem,
        //trackInfo在当前章节内的位置
        var outerPosition: Int,
        //当前页在Track内的页数
        val innerPosition: Int,
        //该Track，在当前字号下，一共被分成几页
        val pageCount: Int,
        //当前页是否是当前track的最后一页
        val isFinishPage: Boolean,
        //当前字号(sp)
        val textSizeSp: Int,
        //当前章节的段落信息
        val segmentInfo: PracticeAlbumSegmentInfo,
        //以下数据，可能为空，常用于对上一页的数据沿用
        val pageContent: List<PracticePageContentItem>? = null,
        val cards: PracticeReadPageKnowledgeCardInfo? = null,
        val allQuizzes: PracticeReadPageQuizBean? = null,
        var autoPage: Boolean = true
)
