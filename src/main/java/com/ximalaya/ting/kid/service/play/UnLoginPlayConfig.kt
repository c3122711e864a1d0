package com.ximalaya.ting.kid.service.play

import androidx.annotation.Keep

/**
 *
 * @description:访客模式，播放配置项
 */
@Keep
data class UnLoginPlayConfig(
    val playtime: Int = 0,
    val audioUrl: String? = null,
    val switchValue: Boolean = false
)
