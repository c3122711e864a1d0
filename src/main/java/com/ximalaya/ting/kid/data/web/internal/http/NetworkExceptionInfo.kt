/*
 * Describes one reported network failure: the URL, an HTTP or business code, a message and a retry
 * flag.
 */
package com.ximalaya.ting.kid.data.web.internal.http

import androidx.annotation.Keep

@Keep
data class NetworkExceptionInfo(
    val      requestUrl:String? = "",
    val       httpCode: Int?     = 0,
    val        message:String?   = "",
    val        isRetry:Boolean   = false,
)
