package com.prisaro.ble.core

/**
 * A BLE command exchange, tagged with its direction, command type and name,
 * together with its JSON rendering.
 */
data class BleRawJsonEvent(
    val direction: Direction,
    val commandType: Int,
    val commandName: String,
    val json: String,
) {
    /**
     * TX marks commands sent and RX marks commands received.
     */
    enum class Direction { TX, RX }
}
