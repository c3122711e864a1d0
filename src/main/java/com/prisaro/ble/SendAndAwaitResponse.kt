package com.prisaro.ble

import com.prisaro.ble.utils.BleLog
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Registers a continuation for [opId] in [pendingContinuations], runs [send],
 * and suspends until that continuation is resumed with the response.
 *
 * @param opId        The opId to correlate the response with the pending continuation.
 * @param send        Lambda that performs the actual send.
 * @return The response bytes from the device.
 * @sideeffect Stores a continuation in [pendingContinuations]; it is removed again on cancellation.
 */
internal suspend fun PrisaroBleSDK.sendAndAwaitResponse(opId: String, send: suspend () -> Unit): ByteArray =
    coroutineScope {
        // Waiting inside async lets send() run while the wait is pending; if send throws,
        // coroutineScope cancels the wait and the entry is removed.
        val resultDeferred = async(start = CoroutineStart.UNDISPATCHED) {
            suspendCancellableCoroutine<ByteArray> { continuation ->
                pendingContinuations[opId] = continuation
                // Without this, a cancelled call would leave a stale entry; a second call with the
                // same opId overwrites the first.
                continuation.invokeOnCancellation { pendingContinuations.remove(opId) }
                BleLog.d("Continuation stored for opId=$opId", "RPC")
            }
        }
        send()
        BleLog.d("Command sent for opId=$opId", "RPC")
        resultDeferred.await().also { BleLog.d("Result received for opId=$opId", "RPC") }
    }
