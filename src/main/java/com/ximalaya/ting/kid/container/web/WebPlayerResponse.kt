/*
 * Response envelope wrapping a player payload, with ret defaulting to 0 and msg empty.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class WebPlayerResponse(
	val ret: Int = 0,
	val msg: String? = "",
	val data: WebPlayerBean?
)
