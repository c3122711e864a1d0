/*
 * Receives connection states from a flow and logs each one. Only SCANNING acts on the bind
 * fragment: it resets the fragment to the Scanning state with an empty device list and starts the
 * scan timeout.
 */
package com.ximalaya.ting.kid.fragment

import app.util4.LogUtil
import com.prisaro.ble.core.ConnectionState
import kotlinx.coroutines.flow.FlowCollector

class BtStateCollector(
    private val fragment: BaJiBindFragment
) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        onStateChanged(value)
    }

    suspend fun onStateChanged(state: ConnectionState) {
        LogUtil.instance.logDebug(fragment.TAG, "btState=$state")
        // Every other state is only logged.
        if (state == ConnectionState.SCANNING) {
            fragment.updateScanState(BaJiBindFragment.ScanState.Scanning, emptyList())
            // Uses the default timeout delay
            fragment.startScanTimeout()
        }
    }
}
