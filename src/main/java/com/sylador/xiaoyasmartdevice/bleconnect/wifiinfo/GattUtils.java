/*
 * Provides Bluetooth GATT helpers for decoding bytes into a number, finding a characteristic or
 * descriptor by UUIDs, turning on notifications, and running read and write requests one after
 * another. Each lookup returns null as soon as one link is missing: no gatt, no service or no
 * characteristic. The add methods fill a queue, and execute starts it. Each call to next issues
 * one request and then waits. It moves straight on only when the system refuses to start a
 * request.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.wifiinfo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class GattUtils {
	
	private static final String TAG = GattUtils.class.getSimpleName();

	/**
	 * Sums the bytes from index offset up to, but not including, index size, with size clamped to
	 * the array length, least significant byte first. For value {0x01, 0x02}, size 2 and offset 0,
	 * the result is 0x01 + (0x02 << 8) = 513. A null array gives 0.
	 */
	public static long unsignedBytesToLong(byte[] value, int size, int offset) {
		long val = 0;
		if (value == null) {
			return val;
		}

		if (size > value.length) {
			size = value.length;
		}

		int shift = 0;
		for (int i = offset; i < size; i++) {
			// Masking with 0xFF keeps a negative byte such as 0xFE as 254 before it is shifted.
			val += ((long) (value[i] & 0xFF)) << (8 * shift);
			shift++;
		}
		return val;
	}
	
	public static BluetoothGattCharacteristic getCharacteristic(
			BluetoothGatt bluetoothGatt, UUID serviceUUID, UUID characteristicUUID) {
		if (bluetoothGatt == null) {
			return null;
		}
		BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
		if (service == null) {
			return null;
		}
		BluetoothGattCharacteristic characteristic = service
				.getCharacteristic(characteristicUUID);
		return characteristic;
	}
	
	public static BluetoothGattDescriptor getDescriptor(
			BluetoothGatt bluetoothGatt, UUID serviceUUID,
			UUID characteristicUUID, UUID descriptorUUID) {
		// Reuses getCharacteristic, so a null gatt or a missing service also gives null here.
		BluetoothGattCharacteristic characteristic = getCharacteristic(bluetoothGatt, serviceUUID, characteristicUUID);
		if (characteristic != null) {
			return characteristic.getDescriptor(descriptorUUID);
		}
		return null;
	}
	
	/**
	 * Sets local delivery first. It then writes the notification enable or disable value to every
	 * descriptor of the characteristic, issuing each write at once.
	 */
	public void setCharacteristicNotification(BluetoothGatt bluetoothGatt,
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothGatt == null) {
			return;
		}
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		List<BluetoothGattDescriptor> list = characteristic.getDescriptors();
		for (BluetoothGattDescriptor descriptor : list) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
		}
	}

	public static RequestQueue createRequestQueue() {
		return new RequestQueue();
	}

	public static class RequestQueue {

		/**
		 * Pending requests, first in first out, guarded by this.
		 */
		private final Queue<GattRequest> mRequestQueue;

		/**
		 * True from execute until next polls an empty queue, so a second execute during a run does
		 * nothing. Guarded by this.
		 */
		private boolean mIsRunning;

		public RequestQueue() {
			mRequestQueue = new ArrayDeque<GattRequest>();
		}

		/**
		 * One queued operation: mRequestType picks the gatt call that next makes. Only the field
		 * that matches the type is set, either the characteristic or the descriptor.
		 */
		public class GattRequest {
			
			private static final int REQUEST_READ_CHAR = 1;
			private static final int REQUEST_WRITE_CHAR = 2;
			private static final int REQUEST_READ_DESC = 11;
			private static final int REQUEST_WRITE_DESC = 12;
			
			private final BluetoothGatt mGatt;
			private final BluetoothGattCharacteristic mCharacteristic;
			private final BluetoothGattDescriptor mDescriptor;
			private final int mRequestType;
			
			public GattRequest(int requestType, BluetoothGatt gatt,
					BluetoothGattCharacteristic characteristic) {
				mGatt = gatt;
				mCharacteristic = characteristic;
				mDescriptor = null;
				mRequestType = requestType;
			}
			
			public GattRequest(int requestType, BluetoothGatt gatt,
					BluetoothGattDescriptor descriptor) {
				mGatt = gatt;
				mDescriptor = descriptor;
				mCharacteristic = null;
				mRequestType = requestType;
			}
			
		}

		/**
		 * A null gatt or characteristic is dropped silently, and nothing is issued until execute
		 * runs.
		 */
		public synchronized void addReadCharacteristic(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			if (gatt == null || characteristic == null) {
				return;
			}
			GattRequest request = new GattRequest(GattRequest.REQUEST_READ_CHAR, gatt, characteristic);
			mRequestQueue.add(request);
		}
		
		public synchronized void addWriteCharacteristic(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			if (gatt == null || characteristic == null) {
				return;
			}
			GattRequest request = new GattRequest(GattRequest.REQUEST_WRITE_CHAR, gatt, characteristic);
			mRequestQueue.add(request);
		}
		
		public synchronized void addReadDescriptor(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor) {
			if (gatt == null || descriptor == null) {
				return;
			}
			GattRequest request = new GattRequest(GattRequest.REQUEST_READ_DESC, gatt, descriptor);
			mRequestQueue.add(request);
		}

		public synchronized void addWriteDescriptor(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor) {
			if (gatt == null || descriptor == null) {
				return;
			}
			GattRequest request = new GattRequest(GattRequest.REQUEST_WRITE_DESC, gatt, descriptor);
			mRequestQueue.add(request);
		}

		/**
		 * The flag is checked and set under the lock, so two concurrent calls cannot both start a
		 * run. The first request is then issued outside the lock.
		 */
		public void execute() {
			synchronized (this) {
				if (mIsRunning) {
					return;
				}
				mIsRunning = true;
			}
			next();
		}

		/**
		 * Only the poll and the flag reset are locked, so the add methods are not blocked while a
		 * gatt call runs. When a request starts, the queue does not advance by itself; the
		 * following request goes out only on the next call to next.
		 */
		public void next() {
			GattRequest request;
			synchronized (this) {
				request = mRequestQueue.poll();
				if (request == null) {
					mIsRunning = false;
					return;
				}
			}
			// Starts as true, so a type that matches no branch counts as started and does not
			// advance the queue.
			boolean started = true;
			if (request.mRequestType == GattRequest.REQUEST_READ_CHAR) {
				started = request.mGatt.readCharacteristic(request.mCharacteristic);
			} else if (request.mRequestType == GattRequest.REQUEST_WRITE_CHAR) {
				started = request.mGatt.writeCharacteristic(request.mCharacteristic);
			} else if (request.mRequestType == GattRequest.REQUEST_READ_DESC) {
				started = request.mGatt.readDescriptor(request.mDescriptor);
			} else if (request.mRequestType == GattRequest.REQUEST_WRITE_DESC) {
				started = request.mGatt.writeDescriptor(request.mDescriptor);
			}
			if (!started) {
				// No callback will come for a request the system refused.
				next();
			}
		}

		/**
		 * Drops only the pending requests and leaves mIsRunning as it is; the next call to next
		 * finds the queue empty and resets the flag.
		 */
		public void clear() {
			synchronized (this) {
				mRequestQueue.clear();
			}
		}
	}
}
