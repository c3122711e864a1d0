/*
 * Holds a page load result and its code.
 */
package com.ximalaya.ting.kid.service

import androidx.annotation.Keep
import app.util4.JsonUtil

@Keep
data class YouShuPageLoadModel(
    val pageName: String,
    val result: Int,
    val message: String
) {

    /**
     * Serialized to JSON again on every read, and empty when JsonUtil returns null.
     */
    val tranceContent: String
        get() = JsonUtil.toJson(this) ?: ""

    companion object {
        const val RESULT_CODE_NET_ERROR = -1
        const val RESULT_CODE_OTHER = -2
        const val RESULT_CODE_SUCCESS = 0
    }
}
