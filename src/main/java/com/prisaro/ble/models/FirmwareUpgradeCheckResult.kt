/*
 * Parses a firmware upgrade check. The outer fromJson reads the current version, and passes
 * targetFirmware to TargetFirmware.fromJson only when it is a JSON object; otherwise the target is
 * null.
 */
package com.prisaro.ble.models

import org.json.JSONObject

data class FirmwareUpgradeCheckResult(
    val currentSystemVersion: String?,
    val targetFirmware: TargetFirmware?
) {
    data class TargetFirmware(
        val id: String,
        val version: String,
        val fileUrl: String?,
        val fileSize: String?,
        val fileMd5: String?,
        val forceUpgrade: Boolean?
    ) {
        companion object {
            fun fromJson(json: JSONObject): TargetFirmware {
                return TargetFirmware(
                    id = json.optString("id", ""),
                    version = json.optString("version", ""),
                    fileUrl = if (json.isNull("fileUrl")) null else json.optString("fileUrl").ifEmpty { null },
                    fileSize = if (json.isNull("fileSize")) null else json.optString("fileSize").ifEmpty { null },
                    fileMd5 = if (json.isNull("fileMd5")) null else json.optString("fileMd5").ifEmpty { null },
                    forceUpgrade = if (json.has("forceUpgrade")) json.optBoolean("forceUpgrade") else null
                )
            }
        }
    }

    companion object {
        fun fromJson(json: JSONObject): FirmwareUpgradeCheckResult {
            val targetJson = json.optJSONObject("targetFirmware")
            val target = targetJson?.let { TargetFirmware.fromJson(it) }
            return FirmwareUpgradeCheckResult(
                currentSystemVersion = json.optString("currentSystemVersion").ifEmpty { null },
                targetFirmware = target
            )
        }
    }
}
