/*
 * Parcelable colour pair; endColor defaults to transparent when only startColor is given.
 */
package com.ximalaya.ting.kid.domain.model

import android.graphics.Color
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class HomeColorConfig(
    val startColor: Int,
    val endColor: Int = Color.TRANSPARENT
) : Parcelable
