/*
 * Reads an unbind reply whose single success field defaults to 0 when absent.
 */
package com.prisaro.ble.models

import org.json.JSONObject

/// 解绑响应
data class UnbindResponse(
    val success: Int
) {
    companion object {
        fun fromJson(json: JSONObject): UnbindResponse {
            return UnbindResponse(
                success = json.optInt("success", 0)
            )
        }
    }
}
