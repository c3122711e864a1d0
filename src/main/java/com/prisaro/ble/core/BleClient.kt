package com.prisaro.ble.core

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import com.prisaro.ble.protocol.BleUUIDs
import com.prisaro.ble.utils.BleLog
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * GATT client of one peripheral over Android's Bluetooth stack: scans for devices, connects,
 * enables notifications on [BleUUIDs.READ_CHARACTERISTIC] and writes frames to
 * [BleUUIDs.WRITE_CHARACTERISTIC].
 */
@SuppressLint("MissingPermission")
internal class BleClient(context: Context) {

    private val appContext = context.applicationContext
    private val adapter: BluetoothAdapter?
        get() = (appContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var connectContinuation: CancellableContinuation<Unit>? = null

    /** Address of the connected peripheral, null while not connected. */
    @Volatile
    var connectedDeviceId: String? = null
        private set

    private val _connected = MutableStateFlow(false)
    val connected: StateFlow<Boolean> = _connected

    private val _notifications = MutableSharedFlow<ByteArray>(extraBufferCapacity = 64)
    val notifications: SharedFlow<ByteArray> = _notifications

    /** Devices whose advertised name starts with [namePrefix] (every device for an empty prefix). */
    fun scan(namePrefix: String): Flow<DiscoveredDevice> = callbackFlow {
        val bt = adapter
        if (bt == null || !bt.isEnabled) {
            throw PrisaroBleError.BluetoothNotPoweredOn(if (bt == null) "unsupported" else "off")
        }
        val scanner = bt.bluetoothLeScanner ?: throw PrisaroBleError.BluetoothNotPoweredOn("off")
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val name = result.scanRecord?.deviceName ?: result.device.name
                if (namePrefix.isEmpty() || name?.startsWith(namePrefix) == true) {
                    trySend(DiscoveredDevice(result.device.address, name, result.rssi))
                }
            }

            override fun onScanFailed(errorCode: Int) {
                close(PrisaroBleError.ConnectionFailed("scan failed: $errorCode"))
            }
        }
        BleLog.i("Start scan: prefix=$namePrefix", "Scan")
        scanner.startScan(callback)
        awaitClose {
            BleLog.i("Stop scan", "Scan")
            runCatching { scanner.stopScan(callback) }
        }
    }

    /** Connects to [deviceId], requests a large MTU and enables notifications. */
    suspend fun connect(deviceId: String) {
        val bt = adapter ?: throw PrisaroBleError.BluetoothNotPoweredOn("unsupported")
        if (!bt.isEnabled) throw PrisaroBleError.BluetoothNotPoweredOn("off")
        val device = bt.getRemoteDevice(deviceId)
        suspendCancellableCoroutine<Unit> { cont ->
            connectContinuation = cont
            gatt = device.connectGatt(appContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
            cont.invokeOnCancellation { disconnect() }
        }
        connectedDeviceId = deviceId
        _connected.value = true
    }

    fun disconnect() {
        gatt?.let {
            runCatching { it.disconnect() }
            runCatching { it.close() }
        }
        gatt = null
        writeCharacteristic = null
        connectedDeviceId = null
        _connected.value = false
    }

    fun writeWithoutResponse(data: ByteArray) {
        val g = gatt ?: throw PrisaroBleError.NotConnected
        val characteristic = writeCharacteristic ?: throw PrisaroBleError.CharacteristicNotFound
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        characteristic.value = data
        if (!g.writeCharacteristic(characteristic)) {
            throw PrisaroBleError.WriteFailed("writeCharacteristic returned false")
        }
    }

    private fun failConnect(error: Throwable) {
        val cont = connectContinuation ?: return
        connectContinuation = null
        disconnect()
        if (cont.isActive) cont.resumeWithException(error)
    }

    private fun enableNotifications(g: BluetoothGatt) {
        val service = g.getService(BleUUIDs.SERVICE) ?: return failConnect(PrisaroBleError.ServiceNotFound)
        val write = service.getCharacteristic(BleUUIDs.WRITE_CHARACTERISTIC)
        val read = service.getCharacteristic(BleUUIDs.READ_CHARACTERISTIC)
        if (write == null || read == null) return failConnect(PrisaroBleError.CharacteristicNotFound)
        writeCharacteristic = write
        g.setCharacteristicNotification(read, true)
        val cccd = read.getDescriptor(CLIENT_CONFIG)
        if (cccd == null) {
            connected()
            return
        }
        cccd.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        if (!g.writeDescriptor(cccd)) connected()
    }

    private fun connected() {
        val cont = connectContinuation ?: return
        connectContinuation = null
        if (cont.isActive) cont.resume(Unit)
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            BleLog.i("Connection state: status=$status, state=$newState", "GATT")
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                failConnect(PrisaroBleError.ConnectionFailed("status=$status"))
                disconnect()
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                failConnect(PrisaroBleError.ServiceNotFound)
                return
            }
            // Frames are up to 505 bytes (8 header + 496 data + checksum).
            if (!g.requestMtu(MTU)) enableNotifications(g)
        }

        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
            BleLog.d("MTU changed: mtu=$mtu, status=$status", "GATT")
            enableNotifications(g)
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            connected()
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            characteristic.value?.let { _notifications.tryEmit(it.copyOf()) }
        }
    }

    private companion object {
        const val MTU = 512
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
