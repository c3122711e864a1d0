/*
 * Gson-mapped response envelope; status_code maps to statusCode, and the other fields map by their
 * own names.
 */
package com.talreto.common.android.lib.network

import com.google.gson.annotations.SerializedName

data class ResponseInfo<out T>(
    @SerializedName("status_code") val statusCode: Int,
    val error: ErrorInfo?,
    val data: T?,
    val ret: Int?,
    val code: Int?,
    val message: String?
)
