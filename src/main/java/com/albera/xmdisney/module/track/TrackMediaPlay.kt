/*
 * Sends event 62026 when audio playback fails, with the message in c_message and the id in c_id.
 */
package com.albera.xmdisney.module.track

import core.kid.base.analytics.tracker.EventTracker.TrackEvent

fun trackPlayAudioFailed(message: String, id: String) {
    val eventNew = TrackEvent()
    eventNew.eventId = 62026
    eventNew.category = "others"
    eventNew.put("c_message", message)
    eventNew.put("c_id", id)
    eventNew.send()
}
