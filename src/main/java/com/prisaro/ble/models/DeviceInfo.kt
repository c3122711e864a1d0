/*
 * Reads device status JSON into DeviceInfo, using 0 or an empty string for absent fields and
 * turning the loop code into a PlayMode.
 */
package com.prisaro.ble.models

import org.json.JSONObject

/// 设备信息
data class DeviceInfo(
    val allspace: Long,        // 总空间
    val freespace: Long,       // 剩余空间
    val name: String,          // 设备名称
    val size: String,          // 存储大小
    val brand: String,         // 品牌
    val powerlevel: Int,       // 电量
    val loop: PlayMode?        // 循环模式（0单次/1循环）；缺省时为 null
) {
    companion object {
        fun fromJson(json: JSONObject): DeviceInfo {
            // An absent loop and a non-integer loop both become -1 and then null; fromRaw also
            // gives null for codes other than 0 and 1, such as 2.
            val loopValue = if (json.has("loop")) json.optInt("loop", -1) else -1
            return DeviceInfo(
                allspace = json.optLong("allspace", 0),
                freespace = json.optLong("freespace", 0),
                name = json.optString("name", ""),
                size = json.optString("size", ""),
                brand = json.optString("brand", ""),
                powerlevel = json.optInt("powerlevel", 0),
                loop = PlayMode.fromRaw(if (loopValue >= 0) loopValue else null)
            )
        }
    }
}
