/*
 * Receives a device's connection state changes and a request to close its dialog.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.callback

import android.bluetooth.BluetoothDevice

interface WebExternalCallback {
    fun onConnectState(device: BluetoothDevice?, isConnected: Boolean)
    fun onCloseDeviceDialog()
}
