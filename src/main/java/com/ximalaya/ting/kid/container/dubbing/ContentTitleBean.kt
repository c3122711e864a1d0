/*
 * Immutable row model for a dubbing title, optionally marked as a rank title carrying a
 * RankTimeBean.
 */
package com.ximalaya.ting.kid.container.dubbing

import androidx.annotation.Keep
import com.ximalaya.ting.kid.domain.model.dubbing.RankTimeBean

@Keep
data class ContentTitleBean(
    val content: String,
    val isRankTitle: Boolean = false,
    val cycleRankModel: RankTimeBean? = null,
)
