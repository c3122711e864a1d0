package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

/**
 * 段落知识点信息缓存
 * 阅读界面
 */
@Keep
data class PracticeAlbumSegmentCacheInfo(
    val segmentInfo: PracticeAlbumSegmentInfo? = null,
    val knowledge: PracticeReadPageKnowledgeCardInfo? = null,
    val quizzes: PracticeReadPageQuizInfo? = null,
    /** 是否已请求  */
    val hasRequest: Boolean = false
)
