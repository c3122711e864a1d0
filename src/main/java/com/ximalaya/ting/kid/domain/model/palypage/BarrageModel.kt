/*
 * Pairs a barrage id with its name; both default to empty strings.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class BarrageModel(
    val barrageId: String? = "",
    val barrageName: String? = ""
)
