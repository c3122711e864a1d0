/*
 * Holds a label's required numeric id, plus an optional business type and name.
 */
package com.ximalaya.ting.kid.domain.model.bck

import androidx.annotation.Keep

@Keep
data class LabelBean(
    val id: Long,
    val businessType: String? = "",
    val name: String? = ""
)
