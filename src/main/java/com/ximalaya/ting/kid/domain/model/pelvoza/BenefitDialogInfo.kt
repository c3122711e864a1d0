/*
 * Holds two non-null counts, madeCount and storyCount, for a benefit dialog.
 */
package com.ximalaya.ting.kid.domain.model.pelvoza

import androidx.annotation.Keep

@Keep
data class BenefitDialogInfo(
    val madeCount: Int,
    val storyCount: Int,
)
