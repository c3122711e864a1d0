package com.prisaro.ble

import com.prisaro.ble.utils.BleLog
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONObject

/**
 * Sends [log] as metadata for the device [bindSn], logging success or the caught error.
 *
 * @sideeffect Failures are logged and otherwise ignored.
 */
internal suspend fun PrisaroBleSDK.updateMetadataQuietly(bindSn: String, log: JSONObject) {
    // runCatching also catches CancellationException, so it is rethrown below to let a cancelled
    // caller stop with cancellation.
    runCatching { shipmentService.updateMetadata(bindSn, log) }
        .onSuccess { BleLog.i("updateMetadata success: sn=$bindSn", "Command") }
        .onFailure { error ->
            if (error is CancellationException) throw error
            BleLog.w("updateMetadata failed (ignored): ${error.message}", "Command")
        }
}
