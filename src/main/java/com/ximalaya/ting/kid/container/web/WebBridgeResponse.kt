/*
 * Generic bridge reply: ret defaults to 0, msg to empty, data null.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class WebBridgeResponse<T>(val ret: Int = 0, val msg: String? = "", val data: T? = null)
