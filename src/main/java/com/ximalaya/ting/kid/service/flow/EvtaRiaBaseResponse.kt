/*
 * A response envelope with code, message, timestamp and nullable payload, without a success check.
 */
package com.ximalaya.ting.kid.service.flow

import androidx.annotation.Keep

@Keep
data class EvtaRiaBaseResponse<T>(val code: Int, val message: String?, val timestamp: Long, val data: T?)
