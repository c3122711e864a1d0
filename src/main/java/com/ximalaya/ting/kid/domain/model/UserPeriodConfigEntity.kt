/*
 * Holds per-period feature flags with defaults. Period defaults to -1, and only the two comment
 * flags are mutable.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class UserPeriodConfigEntity(
        var commentEnabled: Boolean = false,
        var commentIntercept: Boolean = false,
        /**
         * 时间段段id
         */
        val period: Long = -1,
        val videoEnabled: Boolean = true,
        val leaderModeEnabled: Boolean = false
)
