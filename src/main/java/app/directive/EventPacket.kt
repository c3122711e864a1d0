/*
 * Event body plus an optional context map, serialized together as one JSON packet.
 */
package app.directive

import com.google.gson.JsonElement
import com.ximalaya.evtaria.sdk.connection.controller.ControllerContext as EventValue

data class EventPacket(
    val event: JsonElement,
    val context: Map<String, EventValue>?
)
