/*
 * Sends a heartbeat ping through ConnectionCore every 10 seconds on the given handler. startPing
 * drops any pending run and posts one immediately. Each run sends a fresh ping event and
 * reschedules itself, until stopPing removes the pending run.
 */
package com.ximalaya.evtaria.kid.connection.network.tasks

import android.os.Handler

import app.evtaria.ConnectionCore

import app.util.AppLogger as Log2

import com.ximalaya.evtaria.kid.connection.protocol.Event
import com.ximalaya.evtaria.kid.connection.protocol.event.heartbeat.HeartBeatPingEvent
import com.ximalaya.evtaria.kid.connection.protocol.event.system.HeartbeatPingPayload

class PingRunnable( private val sdkContext: ConnectionCore, private val handler: Handler) : Runnable {

    companion object {
        private const val TAG = "PingRunnable"
        private const val INTERVAL = 10000L
    }

    override fun run() {
        val pingEvent: Event<HeartbeatPingPayload> = HeartBeatPingEvent().apply {
            payload = HeartbeatPingPayload()
        }
        sdkContext.sendEvent(pingEvent)
        // Clearing before reposting leaves at most one pending ping, even if run was invoked
        // directly while another run was queued.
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

    private fun dlog(msg: String) {
        Log2.instance.d("PingRunnable", msg)
    }
}
