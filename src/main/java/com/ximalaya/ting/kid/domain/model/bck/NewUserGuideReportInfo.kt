/*
 * Pairs an optional birthday string with an optional list of Long label ids.
 */
package com.ximalaya.ting.kid.domain.model.bck

import androidx.annotation.Keep

@Keep
data class NewUserGuideReportInfo (
    val birthday:String?="",
    val labelIds:List<Long>?
)
