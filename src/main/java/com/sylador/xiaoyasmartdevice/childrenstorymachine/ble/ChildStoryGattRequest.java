/*
 * Holds one queued GATT operation: the connection, a type code, and either a characteristic (with
 * an optional write payload) or a descriptor. Each constructor leaves the unused target null, and
 * none checks that the type code fits the target.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * 保存 gatt 请求
 */
public class ChildStoryGattRequest {

    /**
     * Codes 1 and 2 are for characteristic operations; 11 and 12 are for descriptor operations.
     */
    public static final int REQUEST_READ_CHAR = 1;
    public static final int REQUEST_WRITE_CHAR = 2;
    public static final int REQUEST_READ_DESC = 11;
    public static final int REQUEST_WRITE_DESC = 12;
    public final BluetoothGattCharacteristic mCharacteristic;
    public final BluetoothGattDescriptor mDescriptor;
    public final BluetoothGatt mGatt;
    public final int mRequestType;
    /**
     * Public and not final; it stays null unless the payload constructor is used. The array is
     * kept by reference, so later changes by the caller show up here.
     */
    public byte[] mBleData = null; // 需要写入到characteristic的数据

    /**
     * 读写 char 的构造函数
     */
    public ChildStoryGattRequest(int requestType,
                                 BluetoothGatt gatt,
                                 BluetoothGattCharacteristic characteristic
    ) {
        mGatt = gatt;
        mCharacteristic = characteristic;
        mRequestType = requestType;
        mDescriptor = null;
    }

    /**
     * 读写 desc 的构造函数
     */
    public ChildStoryGattRequest(int requestType,
                                 BluetoothGatt gatt,
                                 BluetoothGattDescriptor descriptor) {
        mGatt = gatt;
        mDescriptor = descriptor;
        mRequestType = requestType;
        mCharacteristic = null;
    }

    /**
     * 写characteristics的特定值的构造函数
     */
    public ChildStoryGattRequest(int requestType,
                                 BluetoothGatt gatt,
                                 BluetoothGattCharacteristic characteristic,
                                 byte[] bleData
    ) {
        mGatt = gatt;
        mCharacteristic = characteristic;
        mRequestType = requestType;
        mBleData = bleData;
        mDescriptor = null;
    }

    public byte[] getBleData() {
        return mBleData;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return mCharacteristic;
    }

    public BluetoothGattDescriptor getDescriptor() {
        return mDescriptor;
    }

    public BluetoothGatt getGatt() {
        return mGatt;
    }

    public int getRequestType() {
        return mRequestType;
    }
}
