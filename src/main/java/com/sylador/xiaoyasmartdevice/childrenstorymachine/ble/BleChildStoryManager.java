/*
 * Runs Bluetooth LE discovery and one GATT connection for the children's story machine, shared as
 * a single process-wide instance. init must run first. It stores the activity and the app
 * listener, builds the ChildStoryGattCallback with this manager as its listener, prepares the scan
 * callback and fetches the adapter that startLeScan, connect and addDevices rely on. Scan hits and
 * GATT events come back through the BleChildCallback methods here, which update mBLEStatus and
 * pass the event on to the app listener. connect opens the GATT that addBleSendData writes to and
 * that disconnect or closeDevice release.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.sylador.xiaoyasmartdevice.bleconnect.BLEStatus;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper;
import com.ximalaya.ting.android.framework.util.ByteUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import app.device2.BluetoothUtil;
import app.device2.LogUtil;
import app.device2.ToastUtil;

public class BleChildStoryManager implements BleChildCallback {
    private static final String TAG = "BleChildStoryManager";
    private static final String TAG_SCAN = "BleChildScan";

    /**
     * Handles GATT events and characteristic writes; it is created in init with this manager as
     * its listener, so it is null before init.
     */
    private ChildStoryGattCallback mGattCallback;
    /**
     * App listener set in init; the forwarding methods pass results on to it.
     */
    private BleChildCallback mCallback;
    private Activity mActivity;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * GATT client from the last connect call; addBleSendData writes through it and closeDevice
     * closes and clears it.
     */
    private BluetoothGatt mPickedDeviceGatt;
    /**
     * Coarse state written by the scan, connect and GATT paths; the is-status methods at the end
     * only compare against it.
     */
    private BLEStatus mBLEStatus;

    /**
     * Addresses that addDevices skips.
     */
    private final HashSet<String> mDevicesToExclude = new HashSet<>();

    /**
     * Cached by startLeScan so that stopLeScan acts on the same scanner.
     */
    private BluetoothLeScanner mLEScanner;
    /**
     * stopScan identifies a scan by its callback instance, so the one object built in init must be
     * reused for start and stop.
     */
    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;


    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization runs that creation once across threads.
     */
    public static class SingletonHolder {
        private static final BleChildStoryManager INSTANCE = new BleChildStoryManager();

        private SingletonHolder() {
        }
    }

    public static BleChildStoryManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Walks raw advertising data as length-type-value structures and reports whether any 16-bit or
     * 128-bit service UUID list holds CHILD_DEVICE_SERVICE_UUID; null input gives false.
     */
    private boolean isDeviceHasService(byte[] bytes) {
        if (bytes == null) return false;
        int i = 0;
        // The loop needs at least a length byte, a type byte and one data byte left; a zero length
        // marks padding and ends the walk.
        while (i < bytes.length - 2) {
            int fieldLength = bytes[i++] & 0xFF;
            if (fieldLength == 0)
                break;
            // i already points past the length byte, and the length counts the type byte, so this
            // is the exact end of the structure, clamped for truncated data.
            int fieldEnd = Math.min(i + fieldLength, bytes.length);
            int dataType = bytes[i++];

            switch (dataType) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    // Each 16-bit UUID is two little-endian bytes placed in the Bluetooth base
                    // UUID. For example, field 03 03 0D 18 gives fieldLength 3 and reads 0x0D |
                    // 0x18<<8 = 0x180D; fieldLength then drops to 1 and the loop ends.
                    while (fieldLength > 1 && i + 1 < fieldEnd) {
                        UUID uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", ((bytes[i++] & 0xFF) | ((bytes[i++] & 0xFF) << 8))));
                        fieldLength -= 2;
                        if (ChildStoryConstants.CHILD_DEVICE_SERVICE_UUID.equals(uuid)) {
                            return true;
                        }
                    }
                    // Jumping to the field end keeps the next length read aligned even if an odd
                    // trailing byte was left unread.
                    i = fieldEnd;
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    // Loop through the advertised 128-bit UUID's.
                    while (fieldLength >= 16 && i + 16 <= fieldEnd) {
                        // The next UUID position is saved first so the index still advances by 16
                        // when the read throws.
                        int start = i + 16;
                        try {
                            // little-endian: the low half comes first
                            ByteBuffer buffer = ByteBuffer.wrap(bytes, i, 16).order(ByteOrder.LITTLE_ENDIAN);
                            // The 16 bytes arrive in reverse order, so the first little-endian
                            // long is the low 64 bits and the second is the high 64 bits.
                            long leastSignificantBit = buffer.getLong();
                            long mostSignificantBit = buffer.getLong();
                            UUID uuid = new UUID(mostSignificantBit, leastSignificantBit);
                            if (ChildStoryConstants.CHILD_DEVICE_SERVICE_UUID.equals(uuid)) {
                                return true;
                            }
                        } catch (IndexOutOfBoundsException ignored) {
                        } catch (Throwable t) {
                            throw t;
                        }
                        fieldLength -= 16;
                        i = start;
                    }
                    i = fieldEnd;
                    break;
                default:
                    // Other AD types are skipped whole.
                    i = fieldEnd;
                    break;
            }
        }
        return false;
    }

    /**
     * Keeps only advertisements that carry the device service and delivers them to the app
     * listener on the main thread. It calls directly when already on that thread and posts through
     * the activity otherwise. With no listener, nothing is parsed.
     */
    private void handleLeScan(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] bytes) {
        // filter
        mBLEStatus = BLEStatus.STATUS_SCAN;
        if (mCallback != null) {
            if (!isDeviceHasService(bytes)) return;
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mCallback.onLeScan(bluetoothDevice, rssi, bytes);
            } else {
                mActivity.runOnUiThread(() -> mCallback.onLeScan(bluetoothDevice, rssi, bytes));
            }
        }
    }

    public void addBleSendData(byte[] sendData) {
        LogUtil.info(TAG, "addBleSendData-sendData=" + ByteUtil.bytesToHexString(sendData));
        // Does nothing before init; otherwise it writes to whichever GATT the last connect
        // produced.
        if (mGattCallback != null) {
            mGattCallback.writeCharacteristicData(mPickedDeviceGatt, sendData);
        }
    }

    public void addDevices(Activity activity) {
        // Returns early when init found no adapter; otherwise it lists the devices the system
        // reports for the GATT server profile in a connected or disconnected state.
        BluetoothManager bm = mBluetoothAdapter != null ? (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE) : null;
        if (bm == null) return;
        List<BluetoothDevice> devices = bm.getDevicesMatchingConnectionStates(BluetoothProfile.GATT_SERVER, new int[]{BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED});
        if (devices != null) {
            Log.d(TAG, "addDevices devices.size :" + devices.size());
            for (BluetoothDevice device : devices) {
                // Excluded addresses are skipped, and each other device goes through onAddDevices
                // to the app listener.
                if (mDevicesToExclude.size() != 0 && mDevicesToExclude.contains(device.getAddress()))
                    continue;
                onAddDevices(device);
            }
        }
    }

    public void closeDevice() {
        if (mPickedDeviceGatt != null) {
            // Clearing the field after close stops later writes and disconnects from reusing the
            // released client.
            mPickedDeviceGatt.close();
            mPickedDeviceGatt = null;
        }
    }

    /**
     * Status becomes CONNECTING before any check and goes back to INIT only for a null device;
     * scanning is stopped before the GATT connection is opened.
     */
    public void connect(BluetoothDevice bluetoothDevice) {
        mBLEStatus = BLEStatus.STATUS_CONNECTING;
        if (bluetoothDevice == null) {
            mBLEStatus = BLEStatus.STATUS_INIT;
            return;
        }
        stopLeScan();
        String deviceAddress = bluetoothDevice.getAddress();
        String deviceName = bluetoothDevice.getName();
        if (ChildMachineHelper.INSTANCE.isChildStoryMachine(deviceName)) {
            ChildMachineHelper.INSTANCE.setProductType(6);
        }
        if (mBluetoothAdapter == null) {
            LogUtil.error(TAG, "bluetoothAdapter not available");
            if (mCallback != null) mCallback.onConnectState(bluetoothDevice, false);
            return;
        }
        // Looks the device up again by address on this manager's adapter.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceAddress);
        if (device == null) {
            LogUtil.error(TAG, "no device");
            mCallback.onConnectState(bluetoothDevice, false);
            return;
        }
        // Dual-mode devices are forced onto the LE transport so the GATT link is not tried over
        // classic Bluetooth; autoConnect false asks for a direct connection.
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
            mPickedDeviceGatt = device.connectGatt(mActivity, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mPickedDeviceGatt = device.connectGatt(mActivity, false, mGattCallback);
        }
        // A null GATT is reported only by a toast.
        if (mPickedDeviceGatt == null) {
            ToastUtil.showToast("联网失败");
        }
    }

    /**
     * Acts only while a GATT exists: it disconnects and closes the client, sets the status to INIT
     * here itself and clears the MTU callback.
     */
    public void disconnect() {
        if (mPickedDeviceGatt != null) {
            mPickedDeviceGatt.disconnect();
            closeDevice();
            mBLEStatus = BLEStatus.STATUS_INIT;
            removeMtuCallback();
        }
    }

    public void init(final Activity activity, BleChildCallback callback) {
        mActivity = activity;
        mCallback = callback;
        mBLEStatus = BLEStatus.STATUS_INIT;
        // The GATT callback gets this manager, so its connection events arrive in onConnectState
        // below.
        mGattCallback = new ChildStoryGattCallback(mActivity, this);

        // Filtered results arrive one at a time in onScanResult because startLeScan sets a report
        // delay of 0; the batch and failure callbacks only log.
        mScanCallback = new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                LogUtil.error(TAG_SCAN, "onBatchScanResults:" + results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                LogUtil.error(TAG_SCAN, "onScanFailed:" + errorCode);
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                mBLEStatus = BLEStatus.STATUS_SCAN;
                // Results are forwarded without isDeviceHasService because the ScanFilter in
                // startLeScan already matches the service UUID; a missing scan record is passed on
                // as null.
                if (result != null && mCallback != null) {
                    ScanRecord record = result.getScanRecord();
                    mCallback.onLeScan(result.getDevice(), result.getRssi(), record == null ? null : record.getBytes());
                    LogUtil.error(TAG_SCAN, "onScanResult:" + result.getDevice().getName());
                }
            }
        };
        // Without a BluetoothManager the adapter stays null, which makes addDevices return early
        // and connect report a failed connection.
        BluetoothManager bm = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bm != null) {
            mBluetoothAdapter = bm.getAdapter();
        }
    }

    @Override
    public void onAddDevices(BluetoothDevice device) {
        if (mCallback != null) {
            mCallback.onAddDevices(device);
        }
    }

    @Override
    public void onConnectState(BluetoothDevice device, boolean isConnect) {
        Log.i(TAG, "onConnectState: isConnect=" + isConnect);
        if (isConnect) {
            mBLEStatus = BLEStatus.STATUS_CONNECTED;
        } else {
            mBLEStatus = BLEStatus.STATUS_INIT;
            removeMtuCallback();
        }
        if (mCallback != null) {
            mCallback.onConnectState(device, isConnect);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (mCallback != null) {
            mCallback.onLeScan(device, rssi, scanRecord);
        }
    }

    /**
     * Does nothing before init, when no GATT callback exists yet.
     */
    public void removeMtuCallback() {
        if (mGattCallback != null) {
            mGattCallback.removeMtuCallback();
        }
    }

    /**
     * Starts a low-latency scan limited to devices advertising CHILD_DEVICE_SERVICE_UUID, using
     * the adapter fetched in init.
     */
    public synchronized void startLeScan() {
        mBLEStatus = BLEStatus.STATUS_SCAN;
        ParcelUuid scanParcelUuid = new ParcelUuid(ChildStoryConstants.CHILD_DEVICE_SERVICE_UUID);
        ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(scanParcelUuid).build();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0L)
                .build();
        // The scanner is null while Bluetooth is off; then no scan starts, although the status is
        // already SCAN.
        mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (mLEScanner != null) {

            mLEScanner.startScan(Collections.singletonList(scanFilter), settings, mScanCallback);
        }
    }

    /**
     * With no cached scanner it only fetches and caches one. Otherwise, while Bluetooth is
     * enabled, it stops the scan registered with mScanCallback.
     */
    public void stopLeScan() {
        if (mBluetoothAdapter != null && mLEScanner == null)
            mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        else if (BluetoothUtil.isEnabled()) {
            if (mLEScanner != null)
                mLEScanner.stopScan(mScanCallback);
        }
    }


    /**
     * These checks read only mBLEStatus, so they reflect the last state recorded in this class
     * rather than a live query of the GATT.
     */
    public boolean isConnected() {
        return mBLEStatus == BLEStatus.STATUS_CONNECTED;
    }

    public boolean isConnecting() {
        return mBLEStatus == BLEStatus.STATUS_CONNECTING;
    }

    public boolean isInitStatus() {
        return mBLEStatus == BLEStatus.STATUS_INIT;
    }
}
