/*
 * Holds nullable text fields describing a ranking period, its title, rule button and jump link.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class RankTimeBean(
    val cycleRankSwitch: String?,
    val startDate: String?,
    val endDate: String?,
    val title: String?,
    val ruleButtonTxt: String?,
    val jumpUrl: String?
)
