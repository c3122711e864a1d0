/*
 * Holds a nullable trigger flag and a nullable label name for a floating guide.
 */
package com.ximalaya.ting.kid.domain.model.operation

import androidx.annotation.Keep

@Keep
data class FloatingGuideTextConfig(
        val isTrigger: Boolean?,
        val labelName: String?
)
