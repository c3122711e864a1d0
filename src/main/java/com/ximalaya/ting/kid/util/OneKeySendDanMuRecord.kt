/*
 * Pairs a nullable date string with a mutable list of Long values; @Keep protects the class from
 * code shrinking.
 */
package com.ximalaya.ting.kid.util

import androidx.annotation.Keep

@Keep
data class OneKeySendDanMuRecord(var date: String? = null, val albumList: MutableList<Long>? = null)
