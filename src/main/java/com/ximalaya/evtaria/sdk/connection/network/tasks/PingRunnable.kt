/*
 * Sends a heartbeat ping event through the SDK context every 10 seconds on the given handler.
 * startPing sends one at once, and each run reschedules itself. stopPing removes the pending run,
 * which ends the cycle.
 */
package com.ximalaya.evtaria.sdk.connection.network.tasks

import android.os.Handler
import com.ximalaya.evtaria.sdk.connection.protocol.event.heartbeat.HeartBeatPingEvent
import com.ximalaya.evtaria.sdk.connection.protocol.event.system.HeartbeatPingPayload
import voice.client.sdk.core.context.SdkContext
import voice.client.sdk.core.log.Logs

class PingRunnable(
    private val sdkContext: SdkContext,
    private val handler: Handler
) : Runnable {

    companion object {
        private const val TAG = "PingRunnable"
        private const val INTERVAL = 10 * 1000L
    }

    private fun dlog(msg: String) {
        Logs.logger?.log("XY-Voice", "$TAG-$msg")
    }

    override fun run() {
        val event = HeartBeatPingEvent()
        event.payload = HeartbeatPingPayload()
        sdkContext.sendEvent(event)
        // Clearing before reposting keeps a single pending run even if run was also posted
        // elsewhere.
        handler.removeCallbacks(this)
        handler.postDelayed(this, INTERVAL)
    }

    fun startPing() {
        handler.removeCallbacks(this)
        handler.post(this)
    }

    fun stopPing() {
        handler.removeCallbacks(this)
    }

}
