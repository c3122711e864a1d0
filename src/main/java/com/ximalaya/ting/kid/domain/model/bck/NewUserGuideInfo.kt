/*
 * Carries the new-user guide data: a nullable label list plus four nullable strings that default
 * to empty.
 */
package com.ximalaya.ting.kid.domain.model.bck

import androidx.annotation.Keep

@Keep
data class NewUserGuideInfo(
    val labelList: List<LabelBean>?,
    val ageLimit: String? = "",
    val title: String? = "",
    val birthday: String? = "",
    val labelTitle: String? = "",
)
