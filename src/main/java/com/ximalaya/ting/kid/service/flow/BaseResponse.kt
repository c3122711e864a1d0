/*
 * A generic response envelope where ret 0 means success; the -999 defaults count as failure.
 */
package com.ximalaya.ting.kid.service.flow

import androidx.annotation.Keep

@Keep
data class BaseResponse<T>(val ret: Int = -999, val msg: String?, val data: T?, val code: Int = -999, val message: String? = null) {
    fun isSuccess() = ret == 0

    companion object
}
