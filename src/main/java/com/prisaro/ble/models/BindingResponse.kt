/*
 * Parses a binding reply from JSON into a data class; missing type and success fields default to
 * 0, and a missing sn defaults to an empty string.
 */
package com.prisaro.ble.models

import org.json.JSONObject

/// 绑定响应
data class BindingResponse(
    val type: Int,
    val sn: String,          // 设备 SN
    val success: Int,
    val contents: List<String>
) {
    companion object {
        fun fromJson(json: JSONObject): BindingResponse {
            val contentsList = mutableListOf<String>()
            // A contents key that is absent or not an array gives an empty list; otherwise
            // elements are copied in their array order.
            val contentsArray = json.optJSONArray("contents")
            if (contentsArray != null) {
                for (i in 0 until contentsArray.length()) {
                    contentsList.add(contentsArray.getString(i))
                }
            }
            return BindingResponse(
                type = json.optInt("type", 0),
                sn = json.optString("sn", ""),
                success = json.optInt("success", 0),
                contents = contentsList
            )
        }
    }
}
