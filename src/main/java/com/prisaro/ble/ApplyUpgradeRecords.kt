package com.prisaro.ble

import com.prisaro.ble.models.UpgradeRecord

/**
 * Sets the SDK's upgrade records to [records].
 *
 * @sideeffect Replaces the current upgrade records on the SDK state flow.
 */
internal fun PrisaroBleSDK.applyUpgradeRecords(records: List<UpgradeRecord>) {
    // Replaces the whole list without merging; an empty list clears all records.
    _upgradeRecords.value = records
}
