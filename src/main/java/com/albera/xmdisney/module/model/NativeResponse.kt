/*
 * Wraps a result code, message and optional payload for JSON output through one shared Gson;
 * success uses code 0, and errors default to -1 with a fallback message when msg is null.
 */
package com.albera.xmdisney.module.model

import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
class NativeResponse<T>(val ret: Int, val msg: String, val data: T?) {

    /**
     * 将当前对象转成json字符串
     */
    fun toJsonString(): String = GSON.toJson(this)

    companion object {
        private val GSON: Gson = Gson()
        private const val CODE_FAILED = -1
        private const val CODE_SUCCESS = 0

        fun success(data: Any? = null) = NativeResponse<Any>(CODE_SUCCESS, "成功", data)

        fun error(ret: Int = CODE_FAILED, msg: String?) = NativeResponse<Any>(ret, msg ?: "失败", null)

        fun error(msg: String?) = error(CODE_FAILED, msg)
    }
}
