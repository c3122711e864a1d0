/*
 * Tracks a user's Long progress on one resource, defaulting to 0 and not complete.
 */
package com.ximalaya.ting.kid.domain.model.course

import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.account.UserId

data class CourseRecord(
    val userId: UserId,
    val resId: ResId,
    val progress: Long = 0,
    val isComplete: Boolean = false,
)
