/*
 * Sends recorder status reports both as analytics event 61915 and to the RecorderTrace log. The
 * success, failed and unknown helpers all go through trace with the matching TrackState status.
 */
package com.albera.xmdisney.module.track

import app.util4.LogUtil as ErrorLogger
import core.kid.base.analytics.tracker.EventTracker.TrackEvent

object TrackRecorder {
    fun traceSuccess(message: String?) {
        trace(TrackState.STATUS_SUCCESS, message)
    }

    fun traceFailed(message: String?) {
        trace(TrackState.STATUS_FAILED, message)
    }

    fun traceUnknown(message: String?) {
        trace(TrackState.STATUS_UNKNOWN, message)
    }

    /**
     * Null or blank messages are dropped before logging, and exceptions from building or sending
     * the event are printed, not rethrown.
     */
    fun trace(status: String, message: String?) {
        if (message.isNullOrBlank()) {
            return
        }
        ErrorLogger.log(TAG, "status = $status , message = $message")
        try {
            val event = TrackEvent()
            event.eventId = 61915
            event.category = "others"
            event.put("c_status", status)
            event.put("c_message", message)
            event.send()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inside this object it shadows the package-level TAG, so these logs use RecorderTrace rather
     * than traceLoading.
     */
    private const val TAG = "RecorderTrace"
}
