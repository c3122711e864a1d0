/*
 * Award type plus optional power, suit and task rule, each of which may be null.
 */
package com.ximalaya.ting.kid.domain.model.bobotask

import androidx.annotation.Keep

@Keep
data class ListenTaskInfo(
    val awardType: Int,
    val power: BoboPower?,
    val suit: BoboDSuit?,
    val taskRule: ListenTaskRule?
)
