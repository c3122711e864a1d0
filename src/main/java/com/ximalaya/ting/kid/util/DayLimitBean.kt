/*
 * One counter entry: its day as yyyyMMdd text and that day's count, mutable for in-place updates.
 */
package com.ximalaya.ting.kid.util

import androidx.annotation.Keep

@Keep
data class DayLimitBean(var day: String = "", var count: Int = 0)
