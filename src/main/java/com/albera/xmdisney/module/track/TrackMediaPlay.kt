package com.albera.xmdisney.module.track

import lib.trace.core.api.event.EventBuilder

/**
 * There is no try/catch here, so an exception from the event builder reaches the caller.
 */
fun trackPlayAudioFailed(message: String, id: String) {
    val eventNew = EventBuilder.Event()
    eventNew.eventId = 62026
    eventNew.category = "others"
    eventNew.put("c_message", message)
    eventNew.put("c_id", id)
    eventNew.send()
}
