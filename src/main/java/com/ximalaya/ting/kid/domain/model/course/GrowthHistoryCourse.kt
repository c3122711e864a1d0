/*
 * Summarizes one history course with its finished, studied and total unit counts, joined users and
 * vipType code.
 */
package com.ximalaya.ting.kid.domain.model.course

data class GrowthHistoryCourse(
    val albumId: Long,
    val courseId: Int,
    val coverPath: String,
    val finishUnitCount: Int,
    val joinUserCount: Int,
    val studyUnitCount: Int,
    val tags: String,
    val title: String,
    val type: Int,
    val unitCount: Int,
    val vipType: Int
)
