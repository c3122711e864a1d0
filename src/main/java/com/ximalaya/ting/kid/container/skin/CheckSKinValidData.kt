/*
 * Carries the decoration ids returned by a skin validity check.
 */
package com.ximalaya.ting.kid.container.skin

import androidx.annotation.Keep

@Keep
data class CheckSKinValidData(val decorationIds: List<Long>?)
