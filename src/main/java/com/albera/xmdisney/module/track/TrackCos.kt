/*
 * Reports a COS upload outcome as analytics event 61918 with c_type Cos. It attaches the current
 * bucket name from CosServiceManager and the upload details as JSON text.
 */
package com.albera.xmdisney.module.track

import com.albera.xmdisney.module.cos.CosServiceManager
import core.kid.base.analytics.tracker.EventTracker.TrackEvent
import org.json.JSONObject

fun trackCosUploadEvent(status: String, message: String?, uploadContent: JSONObject) {
    try {
        val event = TrackEvent()
        event.eventId = 61918
        event.category = "others"
        event.put("c_type", "Cos")
        event.put("c_status", status)
        // A null message or bucket name is sent as an empty string, and any exception while
        // building or sending is printed instead of thrown.
        event.put("c_message", message ?: "")
        val bucketName = CosServiceManager.bucketName
        event.put("bucketName", bucketName ?: "")
        event.put("cos_file_message", uploadContent.toString())
        event.send()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
