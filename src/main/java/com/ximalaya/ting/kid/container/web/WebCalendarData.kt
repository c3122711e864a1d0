/*
 * Calendar event fields exchanged with web code, all nullable and defaulting to zero or empty.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class WebCalendarData(val uniqueId: Long? = 0, val title: String? = "", val startDate: Long? = 0, val endDate: Long? = 0, val alarmOffset: Int? = 0, val notes: String? = "", val rfc2445String: String? = "")
