/*
 * Collects lists of discovered BLE devices and logs the size of each emission. Each non-empty list
 * moves the bind fragment to FoundDevices together with that list.
 */
package com.ximalaya.ting.kid.fragment

import app.util4.LogUtil
import com.prisaro.ble.core.DiscoveredDevice
import kotlinx.coroutines.flow.FlowCollector

class DiscoveredDevicesCollector(
    private val fragment: BaJiBindFragment
) : FlowCollector<List<DiscoveredDevice>> {
    override suspend fun emit(value: List<DiscoveredDevice>) {
        onDevicesDiscovered(value)
    }

    suspend fun onDevicesDiscovered(devices: List<DiscoveredDevice>) {
        LogUtil.instance.logDebug(fragment.TAG, "discoveredDevices size=${devices.size}")
        // Empty lists are ignored, which leaves the switch to NoDevices to the scan timeout.
        if (devices.isNotEmpty()) {
            fragment.updateScanState(BaJiBindFragment.ScanState.FoundDevices, devices)
        }
    }
}
