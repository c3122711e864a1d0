/*
 * Holds a label's id, name and type as nullable strings that each default to an empty string
 * rather than null when omitted.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep
import androidx.annotation.Nullable

@Keep
data class LabelBean(
    @Nullable
    val labelId: String? = "",
    @Nullable
    val labelName: String? = "",
    @Nullable
    val labelType: String? = ""
)
