package com.prisaro.ble

import com.prisaro.ble.utils.BleLog
import org.json.JSONObject

/**
 * Sends [log] as metadata for the device [bindSn], logging success or the caught error.
 *
 * @sideeffect Failures are logged and otherwise ignored.
 */
internal suspend fun PrisaroBleSDK.updateMetadataQuietly(bindSn: String, log: JSONObject) {
    // runCatching also catches CancellationException, so a cancelled caller is logged here instead
    // of stopping with cancellation.
    runCatching { shipmentService.updateMetadata(bindSn, log) }
        .onSuccess { BleLog.i("updateMetadata success: sn=$bindSn", "Command") }
        .onFailure { error ->
            BleLog.w("updateMetadata failed (ignored): ${error.message}", "Command")
        }
}
