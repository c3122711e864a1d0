/*
 * Groups text lists by time of day; every list is nullable and has no default.
 */
package com.ximalaya.ting.kid.domain.model.widget

import androidx.annotation.Keep

@Keep
data class TimeRangeDto(
    val afternoonTxt: List<String>?,
    val beforeDawnTxt: List<String>?,
    val eveningTxt: List<String>?,
    val morningTxt: List<String>?,
    val noonTxt: List<String>?,
)
