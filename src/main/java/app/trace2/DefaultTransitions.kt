/*
 * Implements the player's ITrackPlayLog callbacks: play-limit events are sent directly, and
 * play-log events are handed to PlayEventTrace.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.xmplayeradapter.manager.playevent.ITrackPlayLog
import com.ximalaya.ting.kid.xmplayeradapter.manager.playevent.PlayEventData

class DefaultTransitions : ITrackPlayLog {
    /**
     * Sends duration, limit and message as strings under id 53758 with service id "others".
     */
    override fun trackPlayLimitEvent(duration: Int, limit: Int, message: String) {
        XmTraceApi.EventBuilder().setMetaId(53758)
                .putProp("duration", duration.toString())
                .putProp("c_message", message)
                .putProp("limit", limit.toString())
                .setServiceId("others")
                .send()
    }

    override fun trackPlayLogEvent(playEventData: PlayEventData) {
        PlayEventTrace.trackPlayEvent(playEventData)
    }
}
