/*
 * Collects (type byte, payload) pairs from a flow, logs each one's type and size under the RPC
 * tag, and forwards it to the SDK.
 */
package com.prisaro.ble

import com.prisaro.ble.utils.BleLog

import kotlinx.coroutines.flow.FlowCollector

internal class IncomingMessageCollector(
    private val sdk: PrisaroBleSDK
) : FlowCollector<Pair<Byte, ByteArray>> {
    override suspend fun emit(value: Pair<Byte, ByteArray>) {
        val (type, data) = value
        BleLog.d("Incoming message: type=$type, size=${data.size}", "RPC")
        sdk.handleIncomingMessage(type, data)
    }
}
