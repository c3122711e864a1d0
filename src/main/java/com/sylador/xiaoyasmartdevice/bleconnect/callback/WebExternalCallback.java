/*
 * Narrower outward callback, covering only connection state changes and device dialog closing.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.callback;

import android.bluetooth.BluetoothDevice;

public interface WebExternalCallback {
    void onConnectState(BluetoothDevice bluetoothDevice, boolean isConnected);

    void onCloseDeviceDialog();
}
