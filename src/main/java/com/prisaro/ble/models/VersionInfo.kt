/*
 * Parses a version entry from JSON, keeping the version string, a type turned into text, and an
 * optional log object.
 */
package com.prisaro.ble.models

import org.json.JSONObject

data class VersionInfo(
    val version: String,
    val type: String,  // type 是字符串类型
    val log: JSONObject? = null  // log 是 JSON 对象
) {
    companion object {
        fun fromJson(json: JSONObject): VersionInfo {
            // A string type is kept as is, a numeric one such as 3 is read with getInt and becomes
            // "3", and a missing key gives an empty string.
            val type = when {
                json.has("type") && json.get("type") is String -> json.getString("type")
                json.has("type") -> json.getInt("type").toString()
                else -> ""
            }
            val version = json.optString("version", "")
            val log = json.optJSONObject("log")
            
            return VersionInfo(
                version = version,
                type = type,
                log = log
            )
        }
    }
}
