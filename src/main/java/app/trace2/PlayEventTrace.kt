/*
 * Turns a player PlayEventData record into one XmTraceApi event under the "play" service.
 * trackPlayEvent first maps the event name to an id through getEventCode and drops unmapped names.
 * It then copies the record's fields as strings, formats durations with three decimals, and adds a
 * vipType read from AccountManager at send time.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.xmplayeradapter.manager.playevent.PlayEventData

object PlayEventTrace {
    fun trackPlayEvent(playEventData: PlayEventData) {
        val eventCode = getEventCode(playEventData.event)

        // getEventCode returns -1 for unknown names, so those events are not sent.
        if (eventCode <= 0) {
            return
        }
        val builder = XmTraceApi.EventBuilder().setMetaId(eventCode)
                .setServiceId("play")
                .putProp("event", playEventData.event)
                .putProp("isfree", playEventData.isfree.toString())
                .putProp("isPaidTrack", playEventData.isPaidTrack.toString())
                .putProp("isPaidAlbum", playEventData.isPaidAlbum.toString())
                .putProp("isDownload", playEventData.isDownload)
                .putProp("beforeTodayTotalListenedDuration", playEventData.beforeTodayTotalListenedDuration?.let {
                    // Nullable fields go through ?.let, so a null value is passed to putProp as
                    // null instead of being formatted.
                    formatInt(it)
                })
                .putProp("beforeTodayTotalPlayDuration", playEventData.beforeTodayTotalPlayDuration?.let { formatFloat(it) })
                .putProp("impl", "tingKid")
                .putProp("albumId", playEventData.albumId.toString())
                .putProp("trackId", playEventData.trackId.toString())
                .putProp("playedSecs", playEventData.playedSecs?.toString())
                .putProp("contentType", playEventData.contentType)
                .putProp("startTime", playEventData.startTime?.toString())
                .putProp("endTime", playEventData.endTime?.toString())
                .putProp("trackDuration", playEventData.trackDuration.toString())
                .putProp("playDuration", playEventData.playDuration?.let { formatLong(it) })
                .putProp("listenedDuration", playEventData.listenedDuration?.let {
                    formatLong(it)
                })
                .putProp("uuid", playEventData.uuid)
                .putProp("totalPlayDuration", playEventData.totalPlayDuration?.let {
                    formatLong(it)
                })
                .putProp("totalListenedDuration", playEventData.totalListenedDuration?.let {
                    formatLong(it)
                })
                .putProp("isAutoplay", playEventData.isAutoNext?.toString())
        val account = AccountManager.getInstance().account
        // vipType is "1" only for a logged-in VIP account; no account, or a non-VIP account, gives
        // "-1".
        val vipType = if (account != null && account.isVip) {
            "1"
        } else {
            "-1"
        }
        builder.putProp("vipType", vipType)
        builder.send()
    }

    /**
     * @return -1 means not report
     */
    fun getEventCode(event: String): Int {
        // Several names share an id: three map to 63529 and three to 63530, and the raw name is
        // also sent under "event".
        return when (event) {
            "杀进程_续播" -> 63529
            "启播" -> 63529
            "暂停_播放" -> 63529
            "杀进程" -> 63530
            "切歌" -> 63530
            "暂停" -> 63530
            "心跳" -> 63528
            "完播" -> 63531
            "有效播放" -> 63933
            else -> -1
        }
    }

    fun formatFloat(value: Float): String {
        // Dividing by 1.0f converts the value to Float before formatting. Every duration, whatever
        // its type, is therefore rendered with three decimals in the default locale, e.g. 12
        // becomes "12.000".
        return String.format("%.3f", value / 1.0f)
    }

    fun formatInt(value: Int): String {
        return String.format("%.3f", value / 1.0f)
    }

    fun formatLong(value: Long): String {
        return String.format("%.3f", value / 1.0f)
    }
}
