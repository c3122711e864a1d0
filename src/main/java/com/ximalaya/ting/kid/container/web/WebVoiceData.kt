/*
 * Carries a web voice event name with optional status codes and detail; @Keep stops shrinkers from
 * renaming it.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class WebVoiceData(
    val event: String,
    val authStatus: Int? = null,
    val osStatus: Int? = null,
    val detailType: Int? = null,
    val detail: String? = "",
)
