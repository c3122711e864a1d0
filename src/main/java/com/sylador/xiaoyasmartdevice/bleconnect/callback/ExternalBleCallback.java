/*
 * Events the BLE flow reports outward: connection state, device serial number, dialog closing and
 * timeouts.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.callback;

import android.bluetooth.BluetoothDevice;

public interface ExternalBleCallback {
    void onConnectState(BluetoothDevice bluetoothDevice, boolean isConnected);

    void onFetchDeviceSn(String deviceSn);

    void onCloseDeviceDialog();

    void onConnectTimeOut();

    void onScanTimerFinish();
}
