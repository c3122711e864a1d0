/*
 * Holds a page error record; tranceContent serializes it to JSON, or to an empty string when
 * JsonUtil returns null.
 */
package com.ximalaya.ting.kid.service

import androidx.annotation.Keep
import app.util4.JsonUtil

@Keep
data class YouShuErrorModel(
    val pageName: String,
    val result: Int,
    val message: Any
) {
    val tranceContent: String
        get() = JsonUtil.toJson(this) ?: ""
}
