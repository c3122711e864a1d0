/*
 * Pairs an integer period type with an optional base task rule, and @Keep shields both from
 * shrinking.
 */
package com.ximalaya.ting.kid.domain.model.bobotask

import androidx.annotation.Keep

@Keep
data class ListenTaskRule(
    val periodType: Int, // 任务周期
    val baseTask: BaseTaskRule?
)
