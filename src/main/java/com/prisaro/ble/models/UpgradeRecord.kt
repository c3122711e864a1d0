/*
 * Holds one firmware upgrade trigger for a device serial and converts it to and from an org.json
 * JSONObject. toJson writes the six always-present fields and adds reportedAt and outcome only
 * when they are set, and fromJson reads them back with defaults, so a record survives a round trip
 * through its own JSON.
 */
package com.prisaro.ble.models

/**
 * 升级记录（固件升级触发历史）
 */
data class UpgradeRecord(
    val sn: String,
    val firmwareId: String,
    val fromVersion: String,
    val targetVersion: String,
    val triggeredAt: Long,
    val reported: Boolean = false,
    val reportedAt: Long? = null,
    val outcome: UpgradeOutcome? = null
) {
    fun toJson(): org.json.JSONObject {
        val json = org.json.JSONObject()
            .put("sn", sn)
            .put("firmwareId", firmwareId)
            .put("fromVersion", fromVersion)
            .put("targetVersion", targetVersion)
            .put("triggeredAt", triggeredAt)
            .put("reported", reported)
        // Null optional fields are left out rather than written, and fromJson's has/isNull checks
        // turn their absence back into null.
        if (reportedAt != null) json.put("reportedAt", reportedAt)
        if (outcome != null) json.put("outcome", outcome.raw)
        return json
    }

    companion object {
        fun fromJson(json: org.json.JSONObject): UpgradeRecord {
            // Missing keys fall back to empty strings, 0 and false; outcome reaches
            // UpgradeOutcome.fromRaw as null when it is absent or JSON null.
            return UpgradeRecord(
                sn = json.optString("sn", ""),
                firmwareId = json.optString("firmwareId", ""),
                fromVersion = json.optString("fromVersion", ""),
                targetVersion = json.optString("targetVersion", ""),
                triggeredAt = json.optLong("triggeredAt", 0),
                reported = json.optBoolean("reported", false),
                reportedAt = if (json.has("reportedAt") && !json.isNull("reportedAt")) json.optLong("reportedAt") else null,
                outcome = UpgradeOutcome.fromRaw(
                    if (json.has("outcome") && !json.isNull("outcome")) json.optString("outcome") else null
                )
            )
        }
    }
}
