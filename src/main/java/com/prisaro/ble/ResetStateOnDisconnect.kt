package com.prisaro.ble

import com.prisaro.ble.core.ConnectionState
import com.prisaro.ble.core.PrisaroBleError
import com.prisaro.ble.utils.BleLog

/**
 * Clears SDK state, stops protocol listening, and cancels all pending continuations
 * when the peripheral disconnects.
 *
 * @sideeffect Resets SDK state flows, stops protocol listening,
 *             cancels all pending continuations with [PrisaroBleError.NotConnected].
 */
internal fun PrisaroBleSDK.resetStateOnDisconnect() {
    BleLog.w("Peripheral disconnected; resetting state", "SDK")
    _connectedDevice.value = null
    _deviceInfo.value = null
    _version.value = ""
    _versionLog.value = null
    _isActivated.value = false
    _btState.value = ConnectionState.DISCONNECTED
    protocolService.stopListening()
    // Waiting callers fail with NotConnected instead of suspending for replies that cannot arrive
    // after disconnect.
    cancelAllPending(PrisaroBleError.NotConnected)
}
