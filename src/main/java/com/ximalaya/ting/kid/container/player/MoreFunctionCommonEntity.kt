/*
 * Holds a function entry's label, drawable resource id and a dot flag that is false unless set.
 */
package com.ximalaya.ting.kid.container.player

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

@Keep
data class MoreFunctionCommonEntity(
    val iconName: String,
    @DrawableRes val iconRes: Int,
    val showDot: Boolean = false
)
