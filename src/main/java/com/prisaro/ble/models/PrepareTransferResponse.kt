/*
 * Parses a prepare-transfer reply; key and status stay raw strings that are empty when absent, and
 * type defaults to 0.
 */
package com.prisaro.ble.models

import org.json.JSONObject

/// 准备传输响应
data class PrepareTransferResponse(
    val type: Int,
    val key: String,
    val status: String       // 状态
) {
    companion object {
        fun fromJson(json: JSONObject): PrepareTransferResponse {
            return PrepareTransferResponse(
                type = json.optInt("type", 0),
                key = json.optString("key", ""),
                status = json.optString("status", "")
            )
        }
    }
}
