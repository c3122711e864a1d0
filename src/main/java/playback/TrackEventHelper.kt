/*
 * Keeps a bounded queue of click-trail events parsed from JSON messages and hands the most recent
 * ones to a multi-click report just before a track plays. Two parsers turn incoming messages into
 * JSON objects carrying a metaId and pass them to addEvent, which keeps at most ten entries by
 * dropping the oldest. trackFiveClickEvent, called from AlbumPlayHelper.playTrack, drains the
 * queue newest first through pollEventJson.
 */
package playback

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentLinkedDeque
import app.trace2.reportMultiClickSlide
import app.util4.JsonUtil
import app.util4.LogUtil

/**
 * 点击轨迹事件的收集与上报。
 * 事件队列最多保留 10 条，满时丢弃最早的事件；上报时从队尾依次取出。
 */
object TrackEventHelper {

    var trackEventEnabled: Boolean = false
    var beforePlayEnabled: Boolean = false
    /**
     * The oldest events sit at the head and the newest at the tail; the deque is thread-safe, so
     * single offers and polls need no extra locking.
     */
    private var pendingEvents = ConcurrentLinkedDeque<JsonObject>()

    fun checkAndAddH5TrackEvent(message: String?) {
        // Only messages whose sourceKey is the before-playback key, with a positive metaId and a
        // properties string, are queued; anything else returns with no change.
        if (message.isNullOrBlank()) return
        val json = JsonUtil.fromJson(message, JsonElement::class.java)?.asJsonObject
        if (json?.get("sourceKey")?.asString != "SourceBeforePlayBack") return
        val metaId = json.get("metaId")?.asInt ?: 0
        if (metaId <= 0) return
        val sourceValue = json.get("sourceValue")?.asString
        val propsStr = json.get("properties")?.asString ?: return
        // Every backslash is removed from the properties string before it is parsed as a JSON
        // object, including any backslash inside a value.
        val cleaned = propsStr.replace("\\", "")
        LogUtil.logInfo("PlayerTrackEventHelper", "checkAndAddH5TrackEvent —— properties=$cleaned")
        val eventJson = JsonUtil.fromJson(cleaned, JsonElement::class.java)?.asJsonObject ?: return
        // A missing sourceValue is added as a JSON null.
        eventJson.addProperty("metaId", metaId)
        eventJson.addProperty("sourceValue", sourceValue)
        addEvent(eventJson)
    }

    fun addMetaTrackEvent(message: String?) {
        if (message.isNullOrBlank()) return
        val root = JsonUtil.fromJson(message, JsonElement::class.java)?.asJsonObject
        val metaId = root?.get("metaId")?.asInt ?: 0
        if (metaId <= 0) return
        // Without a props object, the event is an empty object holding only metaId.
        val props: JsonObject = root?.getAsJsonObject("props") ?: JsonObject()
        props.addProperty("metaId", metaId)
        addEvent(props)
    }

    fun addEvent(event: JsonObject?) {
        // Example: with ten events queued, the loop removes the head once, the size drops to nine,
        // and the new event becomes the tenth.
        if (pendingEvents.size < 10) {
            pendingEvents.offerLast(event)
            LogUtil.logDebug("PlayerTrackEventHelper", "addClickTrackEvent")
            flushEvents()
        } else {
            for (i in 0 until 10) {
                pendingEvents.pollFirst()
                if (pendingEvents.size < 10) break
            }
            pendingEvents.offerLast(event)
            LogUtil.logDebug("PlayerTrackEventHelper", "addClickTrackEvent")
            flushEvents()
        }
    }

    private fun flushEvents() {
    }

    fun pollEventJson(): String? {
        // Takes from the tail, so the newest event comes first; an empty queue gives null.
        val obj = pendingEvents.pollLast() ?: return null
        return JsonUtil.toJson(obj)
    }

    /** 播放前上报：最近的 10 条事件（不足时为 null）及专辑、曲目信息 */
    fun trackFiveClickEvent(
        albumId: Long,
        albumName: String,
        badgeText: String?,
        trackId: Long,
        trackName: String?,
        link: String?
    ) {
        LogUtil.logDebug("PlayerTrackEventHelper", "trackFiveClickEventBeforePlay")
        // Arguments are evaluated left to right, so with queued events A, B, C the report gets C,
        // B, A and then seven nulls, and the queue is left empty.
        reportMultiClickSlide(
            pollEventJson(), pollEventJson(), pollEventJson(), pollEventJson(), pollEventJson(),
            pollEventJson(), pollEventJson(), pollEventJson(), pollEventJson(), pollEventJson(),
            albumId, albumName, badgeText, trackId, trackName, link
        )
        flushEvents()
    }
}
