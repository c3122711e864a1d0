/*
 * Holds one scan result: device id, optional advertised name, and signal strength.
 */
package com.prisaro.ble.core

data class DiscoveredDevice(
    val id: String,
    val name: String?,
    val rssi: Int,
)
