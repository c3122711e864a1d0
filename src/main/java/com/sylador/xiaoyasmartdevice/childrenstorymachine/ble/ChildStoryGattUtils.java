package com.sylador.xiaoyasmartdevice.childrenstorymachine.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.sylador.xiaoyasmartdevice.bleconnect.wifiinfo.GattUtils;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

/**
 * GATT lookups and the request queue of the story machine connection.
 */
public class ChildStoryGattUtils {

    /**
     * Returns null when gatt is null or the device has no such service.
     */
    public static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID serviceUUID,
            UUID characteristicUUID) {
        return GattUtils.getCharacteristic(gatt, serviceUUID, characteristicUUID);
    }

    /**
     * Returns null if the characteristic cannot be found.
     */
    public static BluetoothGattDescriptor getDescriptor(BluetoothGatt gatt, UUID serviceUUID,
            UUID characteristicUUID, UUID descriptorUUID) {
        return GattUtils.getDescriptor(gatt, serviceUUID, characteristicUUID, descriptorUUID);
    }

    public static RequestQueue createRequestQueue() {
        return new RequestQueue();
    }

    /**
     * Runs queued GATT requests one at a time once ready() has been called. Each completion
     * callback reports to orderOption, which starts the next request; stop() drops what is left.
     */
    public static class RequestQueue {

        private final Queue<ChildStoryGattRequest> mRequestQueue = new ArrayDeque<>();

        private boolean mReady;

        private boolean mRunning;

        /**
         * Null arguments are dropped, as in the other add methods.
         */
        public void addReadCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (gatt == null || characteristic == null) {
                return;
            }
            add(new ChildStoryGattRequest(ChildStoryGattRequest.REQUEST_READ_CHAR, gatt, characteristic));
        }

        public void addWriteCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                byte[] data) {
            if (gatt == null || characteristic == null) {
                return;
            }
            add(new ChildStoryGattRequest(ChildStoryGattRequest.REQUEST_WRITE_CHAR, gatt, characteristic, data));
        }

        public void addWriteDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
            if (gatt == null || descriptor == null) {
                return;
            }
            add(new ChildStoryGattRequest(ChildStoryGattRequest.REQUEST_WRITE_DESC, gatt, descriptor));
        }

        /**
         * Called once the device is connected: requests run from now on.
         */
        public void ready() {
            synchronized (this) {
                mReady = true;
                mRunning = false;
            }
            next();
        }

        /**
         * The running request has finished, with or without success; the next one starts.
         */
        public void orderOption(boolean success) {
            synchronized (this) {
                mRunning = false;
            }
            next();
        }

        /**
         * The connection is gone: pending requests are dropped until ready() is called again.
         */
        public synchronized void stop() {
            mReady = false;
            mRunning = false;
            mRequestQueue.clear();
        }

        private void add(ChildStoryGattRequest request) {
            synchronized (this) {
                mRequestQueue.add(request);
            }
            next();
        }

        private void next() {
            ChildStoryGattRequest request;
            synchronized (this) {
                if (!mReady || mRunning) {
                    return;
                }
                request = mRequestQueue.poll();
                if (request == null) {
                    return;
                }
                mRunning = true;
            }
            // The GATT call is made outside the lock.
            BluetoothGatt gatt = request.getGatt();
            boolean started = true;
            switch (request.getRequestType()) {
                case ChildStoryGattRequest.REQUEST_READ_CHAR:
                    started = gatt.readCharacteristic(request.getCharacteristic());
                    break;
                case ChildStoryGattRequest.REQUEST_WRITE_CHAR:
                    if (request.getBleData() != null) {
                        request.getCharacteristic().setValue(request.getBleData());
                    }
                    started = gatt.writeCharacteristic(request.getCharacteristic());
                    break;
                case ChildStoryGattRequest.REQUEST_WRITE_DESC:
                    started = gatt.writeDescriptor(request.getDescriptor());
                    break;
                default:
                    break;
            }
            if (!started) {
                // No callback will come for a request the system refused.
                orderOption(false);
            }
        }
    }
}
