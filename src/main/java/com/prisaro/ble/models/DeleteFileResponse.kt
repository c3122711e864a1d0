/*
 * Maps a delete-file JSON reply to a data class; absent or unreadable type and success fields fall
 * back to 0.
 */
package com.prisaro.ble.models

import org.json.JSONObject

/// 删除文件响应
data class DeleteFileResponse(
    val type: Int,
    val success: Int
) {
    companion object {
        fun fromJson(json: JSONObject): DeleteFileResponse {
            return DeleteFileResponse(
                type = json.optInt("type", 0),
                success = json.optInt("success", 0)
            )
        }
    }
}
