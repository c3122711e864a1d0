/*
 * Splits outgoing payloads into protocol frames for a BleClient and rebuilds incoming notification
 * bytes into whole (type, payload) messages. startListening collects client.notifications and
 * passes each chunk to handleRawData. handleRawData either emits the frame at once or buffers it
 * in fragments until all pages of that message have arrived. sendJSON reports the JSON to
 * rawJsonEmitter and then calls send, which writes frames at a clamped interval.
 */
package com.prisaro.ble.services

import com.prisaro.ble.core.BleClient
import com.prisaro.ble.core.BleRawJsonEvent
import com.prisaro.ble.core.PrisaroBleError
import com.prisaro.ble.protocol.CommandType
import com.prisaro.ble.protocol.FrameHead
import com.prisaro.ble.protocol.ProtocolFrame
import com.prisaro.ble.protocol.ProtocolManager
import com.prisaro.ble.utils.BleLog
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Frame fragmentation / reassembly over a [BleClient].
 *
 * Keeps a per-incoming-frame reassembly buffer and emits complete messages
 * as (type, payload) pairs on [incomingMessages].
 */
internal class BleProtocolService(
    private val client: BleClient,
    private val frameIntervalMs: Int
) {
    private var listenerJob: Job? = null

    /** Optional callback invoked for each outgoing JSON message. */
    var rawJsonEmitter: ((BleRawJsonEvent) -> Unit)? = null

    /**
     * Holds one multi-page message in progress: the first page seen sets total, and frames maps
     * each page index to its bytes.
     */
    data class FragmentSession(val total: Int, val frames: MutableMap<Int, ByteArray> = mutableMapOf())

    /**
     * The key is the connected device id (or "unknown") plus the frame type, so only one message
     * per type and device can be in progress at a time.
     */
    private val fragments = mutableMapOf<String, FragmentSession>()

    /**
     * The extra buffer of 16 lets tryEmit succeed without suspending. If collectors fall further
     * behind, tryEmit returns false and the message is lost. With no collector, the message is
     * discarded.
     */
    private val _incomingMessages = MutableSharedFlow<Pair<Byte, ByteArray>>(extraBufferCapacity = 16)
    val incomingMessages: SharedFlow<Pair<Byte, ByteArray>> = _incomingMessages

    // ---- Incoming ----

    fun handleRawData(data: ByteArray) {
        val frame = ProtocolManager.parseFrame(data) ?: run {
            BleLog.w("Drop invalid frame (len=${data.size})", "Protocol")
            return
        }
        // A subpageTotal above zero marks a fragmented message; zero means this frame carries the
        // whole payload.
        if (frame.subpageTotal > 0) {
            handleFragment(frame)
        } else {
            BleLog.d("Single frame received: type=${frame.type.toInt()}, len=${frame.data.size}", "Protocol")
            _incomingMessages.tryEmit(Pair(frame.type, frame.data))
        }
    }

    private fun handleFragment(frame: ProtocolFrame) {
        val key = "${client.connectedDeviceId ?: "unknown"}_${frame.type.toInt()}"
        if (fragments[key] == null) {
            fragments[key] = FragmentSession(total = frame.subpageTotal)
            BleLog.d("New fragment session: key=$key, total=${frame.subpageTotal}", "Protocol")
        }
        val session = fragments[key] ?: return
        // Pages whose index is at or past the session total are ignored. A repeated index
        // overwrites the earlier page without raising the count.
        if (frame.curPage >= session.total) return
        session.frames[frame.curPage] = frame.data

        // Example: with total 3, pages arriving as 0, 2, 1 make the map size 3 on the third
        // arrival, which triggers reassembly.
        if (session.frames.size == session.total) {
            var result = byteArrayOf()
            // Pages are joined from the highest index down to 0.
            for (i in session.total - 1 downTo 0) {
                session.frames[i]?.let { result += it }
            }
            fragments.remove(key)
            BleLog.i("Fragment reassembled: key=$key, size=${result.size}", "Protocol")
            _incomingMessages.tryEmit(Pair(frame.type, result))
        }
    }

    // ---- Outgoing ----

    suspend fun send(type: Byte, payload: ByteArray, onProgress: ((Double) -> Unit)? = null) {
        // chunkSize is always 496, because both arguments are constants.
        val chunkSize = max(1, 496)
        val packets = ProtocolManager.createFrames(type, payload, FrameHead.APP_TO_DEVICE, chunkSize)
        if (packets.isEmpty()) {
            BleLog.e("Payload too large; frames empty", "Protocol")
            throw PrisaroBleError.TransferFailed("Payload too large: exceeds 65535-page limit")
        }
        val total = packets.size
        BleLog.d("Sending frames: total=$total, maxChunk=$chunkSize", "Protocol")
        // Example: 1000 becomes 500 and -5 becomes 0. The delay also follows the last frame.
        val interval = frameIntervalMs.coerceIn(0, 500)
        for ((idx, pkt) in packets.withIndex()) {
            client.writeWithoutResponse(pkt)
            delay(interval.toLong())
            // Progress rises in equal steps: with 4 frames it reports 0.25, 0.5, 0.75 and 1.0.
            onProgress?.invoke((idx + 1).toDouble() / total)
        }
        BleLog.i("Frames sent: total=$total", "Protocol")
    }

    suspend fun sendJSON(type: CommandType, json: JSONObject) {
        val jsonString = json.toString()
        // The emitter receives the JSON before any frame is written, even if send later throws.
        rawJsonEmitter?.invoke(
            BleRawJsonEvent(
                direction = BleRawJsonEvent.Direction.TX,
                commandType = type.value,
                commandName = type.name,
                json = jsonString
            )
        )
        val data = jsonString.toByteArray(Charsets.UTF_8)
        send(type.byte, data)
    }

    // ---- Control ----

    fun startListening(scope: CoroutineScope) {
        // Clearing here drops partial messages left over from an earlier session.
        fragments.clear()
        // Chunks are handled one at a time, in arrival order, on the Default dispatcher.
        listenerJob = scope.launch(Dispatchers.Default) {
            BleLog.i("Start listening for notifications", "Protocol")
            client.notifications.collect { data ->
                handleRawData(data)
            }
        }
    }

    fun stopListening() {
        listenerJob?.cancel()
        listenerJob = null
        fragments.clear()
        BleLog.i("Stop listening; fragments cleared", "Protocol")
    }
}
