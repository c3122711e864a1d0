/*
 * Generic response envelope: every field is nullable and needs a check, and data stays a raw Gson
 * JsonElement for callers to parse.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep data class NormalResponseBean(
    val code: String?,
    val data: JsonElement?,
    val message: String?,
    val timestamp: String?
)
