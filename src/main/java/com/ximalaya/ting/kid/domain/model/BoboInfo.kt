/*
 * Pairs a flag with a serial string; @Keep protects it from code shrinking.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class BoboInfo(val hasBoBoBall: Boolean, val boboSn: String)
