/*
 * Response envelope; toString serializes ret, msg and data as JSON through one shared Gson,
 * omitting data when null.
 */
package com.ximalaya.ting.kid.jsapi

import com.google.gson.Gson

class NativeResponse<T>(val ret: Int, val msg: String, val data: T? = null) {

    override fun toString(): String {
        return GSON.toJson(this)
    }

    companion object {
        private val GSON = Gson()
    }
}
