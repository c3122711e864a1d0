/*
 * Describes one competition activity by code, picture, title and start/end times.
 */
package com.ximalaya.ting.kid.domain.model.reading

import androidx.annotation.Keep

/**
 * Both times default to 0, yet may be null.
 */
@Keep
data class CompetitionActivity(
    val activityCode: String? = null,
    val endTime: Long? = 0,
    val startTime: Long? = 0,
    val pic: String? = null,
    val title: String? = null
)
