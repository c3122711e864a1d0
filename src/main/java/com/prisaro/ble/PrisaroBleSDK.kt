package com.prisaro.ble

import android.content.Context
import com.prisaro.ble.core.BleClient
import com.prisaro.ble.core.BleRawJsonEvent
import com.prisaro.ble.core.ConnectionState
import com.prisaro.ble.core.DiscoveredDevice
import com.prisaro.ble.core.PrisaroBleError
import com.prisaro.ble.models.BindingResponse
import com.prisaro.ble.models.DeviceInfo
import com.prisaro.ble.models.PrepareTransferResponse
import com.prisaro.ble.models.UpgradeRecord
import com.prisaro.ble.models.VersionInfo
import com.prisaro.ble.protocol.CommandType
import com.prisaro.ble.services.AniConverter
import com.prisaro.ble.services.BleProtocolService
import com.prisaro.ble.services.DeviceInfoService
import com.prisaro.ble.services.FileTransferService
import com.prisaro.ble.services.ShipmentSnDeviceService
import com.prisaro.ble.services.UpgradeRecordStore
import com.prisaro.ble.utils.BeijingTimeProvider
import com.prisaro.ble.utils.BleLog
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/**
 * Entry point of the badge SDK: scans for and connects to one device, binds it to a user and
 * transfers pictures and animations to it. Replies of the device are matched to requests by
 * command type.
 */
class PrisaroBleSDK(context: Context, val config: PrisaroBleConfig) {

    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineErrorHandler(CoroutineExceptionHandler.Key, this)
    )
    private val client = BleClient(context)
    internal val protocolService = BleProtocolService(client, config.frameIntervalMs)
    internal val deviceInfoService = DeviceInfoService(protocolService, BeijingTimeProvider(config.timeUrl))
    internal val shipmentService = ShipmentSnDeviceService(config)
    private val fileTransferService = FileTransferService(protocolService)
    private val aniConverter = AniConverter(config)
    private val upgradeRecordStore = UpgradeRecordStore(context)

    internal val pendingContinuations = ConcurrentHashMap<String, CancellableContinuation<ByteArray>>()

    internal val _btState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val btState: StateFlow<ConnectionState> = _btState
    private val _discoveredDevices = MutableStateFlow<List<DiscoveredDevice>>(emptyList())
    val discoveredDevices: StateFlow<List<DiscoveredDevice>> = _discoveredDevices
    internal val _connectedDevice = MutableStateFlow<DiscoveredDevice?>(null)
    val connectedDevice: StateFlow<DiscoveredDevice?> = _connectedDevice
    internal val _deviceInfo = MutableStateFlow<DeviceInfo?>(null)
    val deviceInfo: StateFlow<DeviceInfo?> = _deviceInfo
    internal val _version = MutableStateFlow("")
    internal val _versionLog = MutableStateFlow<JSONObject?>(null)
    internal val _isActivated = MutableStateFlow(false)
    val isActivated: StateFlow<Boolean> = _isActivated
    internal val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error
    internal val _upgradeRecords = MutableStateFlow<List<UpgradeRecord>>(emptyList())
    private val _transferProgress = MutableStateFlow(0)
    /** Progress of the running transfer in percent (0..100). */
    val transferProgress: StateFlow<Int> = _transferProgress

    private var scanJob: Job? = null
    @Volatile private var scanGeneration = 0
    private var sessionJob: Job? = null

    init {
        BleLog.level = config.logLevel
        protocolService.rawJsonEmitter = { BleLog.d("TX ${it.commandName}: ${it.json}", "RPC") }
        upgradeRecordStore.onChange = { applyUpgradeRecords(it) }
        applyUpgradeRecords(upgradeRecordStore.getAll())
    }

    // ---- Scan / connect ----

    fun startScan() {
        stopScan()
        _discoveredDevices.value = emptyList()
        _btState.value = ConnectionState.SCANNING
        val generation = ++scanGeneration
        scanJob = scope.launch {
            try {
                client.scan(config.scanNamePrefix).collect(DeviceScanCollector(this@PrisaroBleSDK))
            } finally {
                if (generation == scanGeneration && _btState.value == ConnectionState.SCANNING) _btState.value = ConnectionState.DISCONNECTED
            }
        }
    }

    fun stopScan() {
        scanJob?.cancel()
        scanJob = null
    }

    /** Adds a sighted device to [discoveredDevices], replacing an earlier sighting of its id. */
    internal fun queueDevice(device: DiscoveredDevice) {
        _discoveredDevices.value = _discoveredDevices.value.filter { it.id != device.id } + device
    }

    /** Connects to [device], then reads its info and version. */
    suspend fun connect(device: DiscoveredDevice) {
        stopScan()
        _btState.value = ConnectionState.CONNECTING
        try {
            client.connect(device.id)
        } catch (e: Throwable) {
            _btState.value = ConnectionState.DISCONNECTED
            throw e
        }
        _connectedDevice.value = device
        _btState.value = ConnectionState.CONNECTED
        protocolService.startListening(scope)
        sessionJob?.cancel()
        sessionJob = scope.launch {
            launch { protocolService.incomingMessages.collect(IncomingMessageCollector(this@PrisaroBleSDK)) }
            client.connected.drop(1).first { !it }
            resetStateOnDisconnect()
            sessionJob?.cancel()
        }
        try {
            getDeviceInfo()
        } catch (e: PrisaroBleError.BrandMismatch) {
            client.disconnect()
            throw e
        }
        val version = VersionInfo.fromJson(request(CommandType.GET_DEVICE_VERSION) { deviceInfoService.getDeviceVersion() })
        _version.value = version.version
        _versionLog.value = version.log
    }

    fun disconnect() {
        client.disconnect()
    }

    // ---- Commands ----

    /** Reads the device's storage, battery and brand; a device of another brand is refused. */
    suspend fun getDeviceInfo(): DeviceInfo {
        val info = DeviceInfo.fromJson(request(CommandType.GET_DEVICE_INFO) { deviceInfoService.getDeviceInfo() })
        if (config.brand.isNotEmpty() && info.brand.isNotEmpty() && info.brand != config.brand) {
            throw PrisaroBleError.BrandMismatch(config.brand, info.brand)
        }
        _deviceInfo.value = info
        return info
    }

    /** Binds the connected device to [userId] on the device and on the server. */
    suspend fun bindDevice(userId: String): BindingResponse {
        val response = BindingResponse.fromJson(request(CommandType.BIND_DEVICE) { bindDeviceData(userId) })
        if (response.success != 1) throw PrisaroBleError.BindingFailed("success=${response.success}")
        if (response.sn.isNotEmpty()) {
            shipmentService.bind(response.sn, userId)
            updateMetadataQuietly(response.sn, _versionLog.value ?: JSONObject().put("version", _version.value))
        }
        _isActivated.value = true
        return response
    }

    /**
     * Sends the picture or animation at [url] (http(s), file://, or a path on the CDN host). Videos
     * and GIFs are converted to the device's animation format first. Progress goes to
     * [transferProgress].
     */
    suspend fun transferMedia(url: String) {
        if (client.connectedDeviceId == null) throw PrisaroBleError.NotConnected
        _transferProgress.value = 0
        val fullUrl = if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            url
        } else {
            config.normalizedCdnHost + url.removePrefix("/")
        }
        val format = withContext(Dispatchers.IO) {
            if (fullUrl.startsWith("file://")) {
                fullUrl.substringAfterLast('.', "").lowercase().let { if (it == "jpg") "jpeg" else it }
            } else {
                resolveMimeType(fullUrl)?.substringAfter('/') ?: ""
            }
        }
        val (source, type) = when (format) {
            "jpeg", "png", "webp" -> fullUrl to CommandType.TRANSFER_JPEG_IMAGE
            "gif", "mp4", "webm" -> aniConverter.convert(fullUrl) to CommandType.TRANSFER_ANI_VIDEO
            else -> throw PrisaroBleError.UnsupportedFormat(format)
        }
        val size = withContext(Dispatchers.IO) {
            if (source.startsWith("file://")) File(source.removePrefix("file://")).length().toInt()
            else fetchRemoteFileSize(source)
        }
        val prepare = PrepareTransferResponse.fromJson(
            request(CommandType.PREPARE_TRANSFER) { deviceInfoService.prepareTransfer(md5(url), size) }
        )
        if (!prepare.status.equals("ok", true) && !prepare.status.equals("ready", true)) {
            throw PrisaroBleError.PrepareTransferFailed(prepare.status)
        }
        fileTransferService.transferFile(source, type) { progress ->
            _transferProgress.value = (progress * 100).toInt()
        }
        _transferProgress.value = 100
    }

    // ---- Replies ----

    private suspend fun request(command: CommandType, send: suspend () -> Unit): JSONObject {
        val bytes = try {
            withTimeout(RESPONSE_TIMEOUT_MS) { sendAndAwaitResponse(command.name, send) }
        } catch (e: TimeoutCancellationException) {
            pendingContinuations.remove(command.name)
            throw PrisaroBleError.Timeout(command)
        }
        return JSONObject(String(bytes, Charsets.UTF_8))
    }

    /** Hands a reply to the request waiting for its command type. */
    internal fun handleIncomingMessage(type: Byte, data: ByteArray) {
        val command = CommandType.fromValue(type.toInt() and 0xFF)
        BleLog.d("RX ${command?.name ?: type.toInt()}: ${String(data, Charsets.UTF_8)}", "RPC")
        val opId = command?.name ?: return
        pendingContinuations.remove(opId)?.let { if (it.isActive) it.resume(data) }
    }

    internal fun cancelAllPending(error: Throwable) {
        val waiting = pendingContinuations.values.toList()
        pendingContinuations.clear()
        waiting.forEach { if (it.isActive) it.resumeWithException(error) }
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    private companion object {
        const val RESPONSE_TIMEOUT_MS = 15_000L
    }
}
