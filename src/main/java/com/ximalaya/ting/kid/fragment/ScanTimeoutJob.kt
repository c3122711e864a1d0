/*
 * Waits delayMs, switches to NoDevices only if the state is still Scanning and no devices were
 * found, then always stops the scan.
 */
package com.ximalaya.ting.kid.fragment

import kotlinx.coroutines.delay

suspend fun BaJiBindFragment.scanTimeoutJob(delayMs: Long) {
    delay(delayMs)
    if (viewModel.discoveredDevices.value.isEmpty() && scanState == BaJiBindFragment.ScanState.Scanning) {
        updateScanState(BaJiBindFragment.ScanState.NoDevices, emptyList())
    }
    viewModel.stopScan()
}
