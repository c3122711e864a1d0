/*
 * Holds nullable listening report figures and a link that defaults to an empty string when
 * omitted.
 */
package com.ximalaya.ting.kid.domain.model.account

import androidx.annotation.Keep

@Keep
data class OverviewReportInfo (
    // 跳转链接
    val listeningReportLink : String? = "",
    // 本周收听数
    val listenNumberOfThisWeek : Long?,
    // 收听专辑数量
    val numberOfListenedAlbums : Long?,
    // 今日收听时长
    val todayListenTime : Long?
)
