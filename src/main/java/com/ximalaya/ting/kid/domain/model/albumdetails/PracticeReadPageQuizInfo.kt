package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

/**
 * 章节配套题信息
 */
@Keep
data class PracticeReadPageQuizInfo(
    val albumName: String? = null,
    val totalQuizCount: Int,
    val completedCount: Int,
    val allQuizzes: PracticeReadPageQuizBean?,
)
