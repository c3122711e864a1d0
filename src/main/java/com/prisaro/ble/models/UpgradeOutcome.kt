/*
 * Maps upgrade result strings to enum values by exact comparison with each entry's raw text; null
 * or any other string gives null.
 */
package com.prisaro.ble.models

/// 升级结果
enum class UpgradeOutcome(val raw: String) {
    SUCCESS("success"),
    VERSION_MISMATCH("version_mismatch");

    companion object {
        fun fromRaw(value: String?): UpgradeOutcome? {
            return when (value) {
                SUCCESS.raw -> SUCCESS
                VERSION_MISMATCH.raw -> VERSION_MISMATCH
                else -> null
            }
        }
    }
}
