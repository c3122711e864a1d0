/*
 * Open-screen plan: time window, picture URLs, scheme, action text and show time.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

/**
 * Not a data class, so instances compare by identity.
 */
@Keep
class OpenScreenPlan(
        val startTime: Long,
        val endTime: Long,
        val url: String,
        val iphoneXPicUrl: String?,
        val landscapePicUrl: String?,
        val scheme: String,
        val actionDesc: String,
        val showTime: Int
)
