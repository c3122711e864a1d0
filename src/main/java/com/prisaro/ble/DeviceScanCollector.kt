package com.prisaro.ble

import com.prisaro.ble.core.DiscoveredDevice
import com.prisaro.ble.utils.BleLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that logs each discovered device and queues it on the SDK.
 *
 * @sideeffect Logs each discovered device and passes it to [PrisaroBleSDK.queueDevice].
 */
internal class DeviceScanCollector(
    private val sdk: PrisaroBleSDK,
) : FlowCollector<DiscoveredDevice> {
    override suspend fun emit(value: DiscoveredDevice) {
        BleLog.d("Discovered: id=${value.id}, name=${value.name ?: "-"}, rssi=${value.rssi}", "Scan")
        // Every emission is queued as is; repeated sightings of the same id are not dropped here.
        sdk.queueDevice(value)
    }
}
