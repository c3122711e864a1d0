/*
 * Runs a BLE GATT session with a story device: a successful connect starts service discovery, and
 * a successful discovery reports the device as connected on the UI thread, arms the request queue
 * and asks for a 512-byte MTU 1.5 s later. The MTU reply sets the protocol packet length and then
 * queues the notification subscription and the SN request. Reads, writes and descriptor operations
 * are queued, and each of the four read/write completion callbacks passes its success flag to
 * orderOption so the queue can go on. Notifications are copied and parsed by ChildStoryProtocol on
 * the UI thread.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.sylador.xiaoyasmartdevice.bleconnect.wifiinfo.GattUtils;
import com.sylador.xiaoyasmartdevice.bleconnect.wifiinfo.Utils;
import com.ximalaya.ting.android.framework.handler.HandlerManager;
import com.ximalaya.ting.android.framework.util.ByteUtil;

import java.util.List;
import java.util.UUID;

import app.device2.LogUtil;

/**
 * ChildStory 蓝牙回调函数
 */
public class ChildStoryGattCallback extends BluetoothGattCallback {

    private static final String TAG = "BleChildStoryManager";

    private final Activity mActivity;
    private final BleChildCallback mBleChildCallback;
    /**
     * Serialises GATT operations, since Android accepts one outstanding operation per connection;
     * ready() is called on connect, stop() on a failed or lost link, and orderOption after each
     * completion.
     */
    private final ChildStoryGattUtils.RequestQueue mRequestQueue = ChildStoryGattUtils.createRequestQueue();
    /**
     * Assigned only after a successful service discovery; the delayed runnables act on this
     * connection, not on a gatt passed in.
     */
    private BluetoothGatt mBluetoothGatt; // 设备
    /**
     * Set true on each connect and cleared by the first CCC descriptor read that shows a non-zero
     * value, so notifications are re-enabled locally at most once per connection.
     */
    private boolean mSyncNotificationSetting;

    public ChildStoryGattCallback(Activity activity,
            BleChildCallback callback) {
        mActivity = activity;
        mBleChildCallback = callback;
    }

    private void enableNotify(BluetoothGatt gatt) {
        BluetoothGattCharacteristic characteristic;
        BluetoothGattDescriptor descriptor;
        UUID serviceUUID = ChildStoryConstants.CHILD_DEVICE_SERVICE_UUID;
        // UUID 为 CHILD_DEVICE_NOTIFY_CHARACTERISTIC_UUID 的通知
        UUID notifyCharacteristic = ChildStoryConstants.CHILD_DEVICE_NOTIFY_CHARACTERISTIC_UUID;
        // 获取 characteristic
        characteristic = ChildStoryGattUtils.getCharacteristic(gatt, serviceUUID, notifyCharacteristic);
        // 获取 descriptor
        descriptor = ChildStoryGattUtils.getDescriptor(gatt, serviceUUID, notifyCharacteristic,
                ChildStoryConstants.CLIENT_CONFIG_DESCRIPTOR_UUID);
        // The local call only routes incoming notifications to onCharacteristicChanged; the
        // descriptor write below is what makes the device start sending them.
        gatt.setCharacteristicNotification(characteristic, true);
        // The queue is given no value, so the enable value has to be on the descriptor before the
        // write is queued.
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // 写入 descriptor 的值
        mRequestQueue.addWriteDescriptor(gatt, descriptor);
    }

    /**
     * Request MTU size change.
     */
    private final Runnable mMtuRunnable = new Runnable() {
        // The reply comes back in onMtuChanged, which starts the notify and SN sequence.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void run() {
            LogUtil.info(TAG, "MtuRunnable run");
            if (mBluetoothGatt != null) {
                mBluetoothGatt.requestMtu(512);
            }
        }
    };

    /**
     * Runs the same read, notify and SN sequence as onMtuChanged, but with a fixed protocol length
     * instead of a negotiated MTU.
     */
    private final Runnable mEnableNotify = new Runnable() {
        @Override
        public void run() {
            LogUtil.info(TAG, "EnableNotify run");
            if (mBluetoothGatt != null) {
                // read
                readEverything(mBluetoothGatt);
                // 20 is the payload left by the default 23-byte ATT MTU after its 3-byte header.
                ChildStoryProtocol.INSTANCE.setMtuLength(20);
                // notify
                enableNotify(mBluetoothGatt);
                // get sn
                getDeviceSn(mBluetoothGatt);
            }
        }
    };

    /**
     * Logs only: every service, characteristic and descriptor with permissions and properties.
     * getValue returns the locally cached value, so it is usually empty unless a read or
     * notification has already filled it.
     */
    private void printfAllCharacteristics(BluetoothGatt gatt) {
        List<BluetoothGattService> list = gatt.getServices();
        LogUtil.debug(TAG, "list.size: " + list.size());

        for (BluetoothGattService service : list) {
            LogUtil.debug(TAG, "service uuid: " + service.getUuid().toString().trim().toUpperCase());
            LogUtil.debug(TAG, "includedServices size:" + service.getIncludedServices().size());
            List<BluetoothGattCharacteristic> cList = service.getCharacteristics();
            LogUtil.debug(TAG, "cList.size: " + cList.size());
            for (BluetoothGattCharacteristic characteristic : cList) {
                LogUtil.debug(TAG, "characteristic uuid: " + characteristic.getUuid().toString().trim().toUpperCase());
                LogUtil.debug(TAG, "permission: " +
                        Utils.getCharPermission(characteristic.getPermissions()));
                LogUtil.debug(TAG, "property: " +
                        Utils.getCharPropertie(characteristic.getProperties()));
                byte[] data = characteristic.getValue();
                if (data != null && data.length > 0) {
                    LogUtil.debug(TAG, "data.length:" + data.length);
                    // Decoded with the platform default charset, so binary values print as garbled
                    // text.
                    LogUtil.debug(TAG, "characteristic.getValue():" + new String(data));
                } else {
                    LogUtil.debug(TAG, "characteristic.getValue() == null");
                }
                List<BluetoothGattDescriptor> dList = characteristic.getDescriptors();
                LogUtil.debug(TAG, "dList.size: " + dList.size());
                for (BluetoothGattDescriptor descriptor : dList) {
                    LogUtil.debug(TAG,
                            "descriptor uuid: " + descriptor.getUuid().toString().trim().toUpperCase());
                }
            }
        }
    }

    /**
     * Runs on the UI thread. A false state only reports the change; a true state also stores the
     * gatt, resets the sync flag, readies the queue and schedules the MTU request, so the queue is
     * ready before onMtuChanged adds to it.
     */
    private void processConnectionStateChanged(final Activity activity, final boolean connected,
            final BluetoothGatt gatt) {
        LogUtil.info(TAG, "processConnectionStateChanged: isConnected=" + connected);
        activity.runOnUiThread(() -> {
            mBleChildCallback.onConnectState(gatt.getDevice(), connected);
            if (connected) {
                mSyncNotificationSetting = true;
                mBluetoothGatt = gatt;
                mRequestQueue.ready();
                HandlerManager.postOnUIThreadDelay(mMtuRunnable, 1500);
            }
        });
    }

    /**
     * Reading the "Device Name" characteristic requires that we've retrieved the
     * set of GATT services.
     */
    private void readDeviceNameCharacteristics(BluetoothGatt gatt) {
        LogUtil.debug(TAG, "readDeviceNameCharacteristics");
        BluetoothGattCharacteristic deviceNameCharacteristic = ChildStoryGattUtils.getCharacteristic(gatt,
                ChildStoryConstants.GAP_SERVICE_UUID, ChildStoryConstants.DEVICE_NAME_UUID);
        // The result arrives in onCharacteristicRead, and processCharacteristicRead logs it as a
        // string from offset 0.
        mRequestQueue.addReadCharacteristic(gatt, deviceNameCharacteristic);
    }

    /**
     * 获取设备的 SN号
     */
    public void getDeviceSn(BluetoothGatt gatt) {
        LogUtil.info(TAG, "getDeviceSn");
        // One-byte command written to the SN characteristic through the queue, after any
        // operations already pending.
        byte[] data = new byte[]{0x02};
        BluetoothGattCharacteristic characteristic = ChildStoryGattUtils.getCharacteristic(gatt,
                ChildStoryConstants.CHILD_DEVICE_SERVICE_UUID,
                ChildStoryConstants.CHILD_DEVICE_GET_SN_CHARACTERISTIC_UUID);
        // If the device lacks the characteristic, nothing is queued and only an error is logged.
        if (characteristic != null) {
            mRequestQueue.addWriteCharacteristic(gatt, characteristic, data);
        } else {
            LogUtil.error(TAG, "getDeviceSn-当前设备没有获取SN的特征值！");
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        final String address = gatt.getDevice().getAddress();
        LogUtil.info(TAG, "onCharacteristicChanged: address==" + address);
        // Called on a Bluetooth binder thread; catching Throwable keeps a failure in copying or
        // posting out of the stack's callback thread.
        try {
            processCharacteristicNotification(mActivity, characteristic);
        } catch (Throwable throwable) {
            LogUtil.errorWithThrowable(TAG, "error", throwable);
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        final String address = gatt.getDevice().getAddress();
        LogUtil.info(TAG, "onCharacteristicRead: address==" + address + ", status = " + status);
        if (characteristic == null) {
            LogUtil.debug(TAG, "characteristic == null");
        }
        // A failed read skips processing, but the queue is still advanced below, so one bad read
        // does not block the following requests.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            try {
                processCharacteristicRead(mActivity, characteristic);
            } catch (Throwable throwable) {
                LogUtil.errorWithThrowable(TAG, "error", throwable);
            }
        }
        mRequestQueue.orderOption(status == BluetoothGatt.GATT_SUCCESS);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        final String address = gatt.getDevice().getAddress();
        LogUtil.info(TAG, "onCharacteristicWrite: address==" + address + ", status = " + status);
        LogUtil.info(TAG, "onCharacteristicWrite: hexString="
                + ByteUtil.bytesToHexString(characteristic.getValue()));
        super.onCharacteristicWrite(gatt, characteristic, status);
        mRequestQueue.orderOption(status == BluetoothGatt.GATT_SUCCESS);
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        final String address = gatt.getDevice().getAddress();
        LogUtil.info(TAG, "onConnectionStateChange(): " + "address" + "==" + address + ", status = " + status + ", state="
                + newState);
        // Example: status GATT_SUCCESS with STATE_CONNECTED starts discovery and returns if it was
        // accepted. STATE_DISCONNECTED skips disconnect, then closes, reports false and stops the
        // queue.
        boolean connected = (newState == BluetoothGatt.STATE_CONNECTED);
        boolean success = (status == BluetoothGatt.GATT_SUCCESS);
        if (connected && success) {
            success = gatt.discoverServices();
            if (success) {
                LogUtil.debug(TAG, "discoverServices ok");
                return;
            }
        }
        // release some resources.
        if (!success || !connected) {
            LogUtil.debug(TAG, "discoverServices failed");
            // A link already reported down has nothing left to disconnect.
            if (connected) {
                // A connected link whose discovery could not start, or whose status was a failure,
                // is disconnected before close releases the client.
                gatt.disconnect();
            }
            gatt.close();
            processConnectionStateChanged(mActivity, false, gatt);
            mRequestQueue.stop();
        }

    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        final String address = gatt.getDevice().getAddress();
        LogUtil.info(TAG,
                "onDescriptorRead: address==" + address + ", status = " + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            try {
                processDescriptorRead(mActivity, descriptor, gatt);
            } catch (Throwable throwable) {
                LogUtil.errorWithThrowable(TAG, "error", throwable);
            }
        }
        mRequestQueue.orderOption(status == BluetoothGatt.GATT_SUCCESS);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        final String address = gatt.getDevice().getAddress();
        LogUtil.info(TAG,
                "onDescriptorWrite: address==" + address + ", status = " + status);
        // Completion of the CCC write from enableNotify lands here; nothing is done beyond
        // advancing the queue.
        mRequestQueue.orderOption(status == BluetoothGatt.GATT_SUCCESS);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        LogUtil.info(TAG, "onMtuChanged: mtu=" + mtu + "，status=" + status);
        // The reported mtu is stored whatever the status; for example, a device answering 185 to
        // the 512 request makes the protocol length 185.
        ChildStoryProtocol.INSTANCE.setMtuLength(mtu);

        // readEverything only logs, so the queue receives the CCC write first and the SN write
        // second, which means notifications are on before the SN write goes out.
        try {
            // read
            readEverything(gatt);
            // notify
            enableNotify(gatt);
            // get sn
            getDeviceSn(gatt);
        } catch (Exception e) {
            LogUtil.error(TAG, "gatt处理异常：" + e.getMessage());
            // A failure here only reports disconnected to the listener; the gatt stays open.
            mActivity.runOnUiThread(() -> mBleChildCallback.onConnectState(gatt.getDevice(), false));
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        final String address = gatt.getDevice().getAddress();
        LogUtil.info(TAG,
                "onServicesDiscovered: address==" + address + ", status = " + status);
        // On a failed discovery the client is closed and false is reported; on success the
        // connected path schedules the MTU request.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.close();
            try {
                processConnectionStateChanged(mActivity, false, gatt);
            } catch (Throwable throwable) {
                LogUtil.errorWithThrowable(TAG, "error", throwable);
            }
        } else {
            try {
                processConnectionStateChanged(mActivity, true, gatt);
            } catch (Throwable throwable) {
                LogUtil.errorWithThrowable(TAG, "error", throwable);
            }
        }
    }

    /**
     * Queues the whole byte array as one write to the write characteristic; any splitting to the
     * MTU must happen before this call.
     */
    public void writeCharacteristicData(BluetoothGatt gatt, byte[] bleData) {
        LogUtil.info(TAG, "writeData-data=" + ByteUtil.bytesToHexString(bleData));
        BluetoothGattCharacteristic writeCharacteristic = ChildStoryGattUtils.getCharacteristic(gatt,
                ChildStoryConstants.CHILD_DEVICE_SERVICE_UUID,
                ChildStoryConstants.CHILD_DEVICE_WRITE_CHARACTERISTIC_UUID);
        mRequestQueue.addWriteCharacteristic(gatt, writeCharacteristic, bleData);
    }

    /**
     * 处理 notify 回调
     */
    private void processCharacteristicNotification(final Activity activity,
            final BluetoothGattCharacteristic characteristic) {
        // The value is copied on the binder thread that delivered the callback; parsing happens
        // later on the UI thread.
        final byte[] bleData = characteristic.getValue() == null ? null : characteristic.getValue().clone();
        // The copied array, which may be null, is handed to the parser as is; hex logging follows
        // parsing.
        activity.runOnUiThread(() -> {
            ChildStoryProtocol.INSTANCE.parseData(bleData);
            LogUtil.debug(TAG, "收到特征值数据: " + ByteUtil.bytesToHexString(bleData));
        });
    }

    /**
     * 处理 read 回调
     */
    private void processCharacteristicRead(final Activity activity,
            final BluetoothGattCharacteristic characteristic) {
        // Only the write characteristic (first byte as uint8) and device name (string from offset
        // 0) are logged; other UUIDs are ignored. The value is read when the runnable runs, not
        // when the callback fired.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UUID uuid = characteristic.getUuid();
                LogUtil.info(TAG, "processCharacteristicRead callback uuid: " + uuid);
                if (ChildStoryConstants.CHILD_DEVICE_WRITE_CHARACTERISTIC_UUID.equals(uuid)) {
                    LogUtil.debug(TAG, "CHILD_DEVICE_WRITE_CHARACTERISTIC_UUID");
                    LogUtil.debug(TAG, "characteristic.getValue(): "
                            + characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
                } else if (ChildStoryConstants.DEVICE_NAME_UUID.equals(uuid)) {
                    LogUtil.debug(TAG, "DEVICE_NAME_UUID");
                    LogUtil.debug(TAG,
                            "characteristic.getValue(): " + characteristic.getStringValue(0));
                }
            }
        });
    }

    private void processDescriptorRead(final Activity activity, final BluetoothGattDescriptor descriptor,
            BluetoothGatt mPickedDeviceGatt) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UUID descriptorUUID = descriptor.getUuid();
                // Only the client-config descriptor matters here. Its value is turned into an int,
                // and any non-zero value means the device already has notifications or indications
                // on, so local routing is enabled once to match.
                if (ChildStoryConstants.CLIENT_CONFIG_DESCRIPTOR_UUID.equals(descriptorUUID)) {
                    int notificationState = (int) GattUtils.unsignedBytesToLong(
                            descriptor.getValue(), 2, 0);
                    LogUtil.debug(TAG, "notificationState = " + notificationState);

                    if (mSyncNotificationSetting && notificationState > 0) {
                        LogUtil.debug(TAG, "setCharacteristicNotification true ");
                        mSyncNotificationSetting = false;
                        BluetoothGattCharacteristic characteristic = GattUtils.getCharacteristic(mPickedDeviceGatt,
                                ChildStoryConstants.CHILD_DEVICE_SERVICE_UUID,
                                ChildStoryConstants.CHILD_DEVICE_NOTIFY_CHARACTERISTIC_UUID);
                        mPickedDeviceGatt.setCharacteristicNotification(characteristic, true);
                    }
                }
            }
        });
    }

    private void readEverything(BluetoothGatt gatt) {
        // Only logs the discovered attributes; no read requests are queued.
        printfAllCharacteristics(gatt);
    }

    public void removeMtuCallback() {
        // Cancels the pending MTU request on the main handler, so a delayed run cannot fire after
        // the caller is done with this connection.
        HandlerManager.obtainMainHandler().removeCallbacks(mMtuRunnable);
    }


}
