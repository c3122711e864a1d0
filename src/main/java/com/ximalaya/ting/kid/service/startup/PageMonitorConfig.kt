/*
 * Holds page-monitor settings with every field nullable; @Keep keeps its names through code
 * shrinking.
 */
package com.ximalaya.ting.kid.service.startup

import androidx.annotation.Keep

@Keep
data class PageMonitorConfig(
    val checkPositionScale: Int?,
    val checkPixelThreshold: Double?,
    val checkInterval: Int?,
    val checkTimeOut: Int?,
    val whiteList: List<String>?,
    val pixelCopyEnable: Boolean?,
)
