/*
 * Carries widget data for display; albumInfo and timeRangeDto default to null, so callers may omit
 * them.
 */
package com.ximalaya.ting.kid.domain.model.widget

import androidx.annotation.Keep

@Keep
data class SoldaVikInfo(
    val albumInfo: WidgetAlbum? = null,
    val defaultDisplayTxt: String,
    val downloadBgUrl: String,
    val tingListId: Long,
    val timeRangeDto: TimeRangeDto? = null,
)
