/*
 * Holds an experience end date, empty when omitted, and a required madeHeadCount.
 */
package com.ximalaya.ting.kid.domain.model.pelvoza

import androidx.annotation.Keep

@Keep
data class ReceiveBenefitInfo(
    val experienceEndDate: String? = "",
    val madeHeadCount: Int,
)
