/*
 * Listener contract through which the BLE layer reports listed devices, scan hits and connection
 * changes to its user.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.ble;

import android.bluetooth.BluetoothDevice;

public interface BleChildCallback {

    void onAddDevices(BluetoothDevice bluetoothDevice);

    void onConnectState(BluetoothDevice bluetoothDevice, boolean isConnect);

    void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);
}
