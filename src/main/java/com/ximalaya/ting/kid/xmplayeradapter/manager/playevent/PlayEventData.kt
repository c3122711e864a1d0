/*
 * Builds and sends playback analytics records, one PlayEventData per play event such as start,
 * pause, switch, completion or heartbeat. Companion factories fill a record either from a
 * ConcreteTrack or from raw ids. Start variants stamp startTime and leave the duration fields
 * null. Report variants stamp endTime and copy counters from a PlayDurationData, with history
 * taken from PlayEventStorageHelper or passed in by the caller. track() then logs the record and
 * hands it to TrackLogProvider unless remote config turns reporting off.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager.playevent

import androidx.annotation.Keep

import analytics.GetConfigHolder

import app.util4.LogUtil

import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

import tracklog.TrackLogProvider

import kotlin.math.max

@Keep
data class PlayEventData(
    // 唯一标识，用于区分不同播放记录
    var uuid: String,
    var event: String,
    var trackId: Long,
    var albumId: Long,
    var trackDuration: Long = 0,
    var isAutoNext: Int? = null,
    var startTime: Long? = null,
    var endTime: Long? = null,
    var playDuration: Long? = null,//每次play stop的播放时长
    var totalListenedDuration: Long? = null,//累计收听时长
    var totalPlayDuration: Long? = null,//累计播放时长
    var listenedDuration: Long? = null,
    var contentType: String = "track",
    var playedSecs: Long? = null,
    var beforeTodayTotalPlayDuration: Float? = null, //历史累计播放时长
    var beforeTodayTotalListenedDuration: Int? = null, //历史累计收听时长
    var isDownload: String? = "0",
    var isPaidAlbum: Boolean,
    var isPaidTrack: Boolean,
    var isfree: Boolean
) {
    /**
     * The EVENT_ constants are the labels stored in the event field.
     */
    companion object {

        const val EVENT_PLAY_START = "启播"
        const val EVENT_PLAY_RESUME = "暂停_播放"
        const val EVENT_PLAY_KILL_PROCESS = "杀进程"
        const val EVENT_PLAY_KILL_PROCESS_START = "杀进程_续播"
        const val EVENT_PLAY_SWITCH = "切歌"
        const val EVENT_PLAY_PAUSE = "暂停"
        const val EVENT_PLAY_COMPLETE = "完播"
        const val EVENT_HEART_BEAT = "心跳"
        const val EVENT_VALID_PLAY = "有效播放"

        /**
         * Start-type record: startTime is the current time and every duration field stays null.
         * isDownload falls back to "0" when the track has no download extra, and isPaidTrack and
         * isfree are always opposites.
         */
        internal fun createTrackEvent(
            uuid: String,
            track: ConcreteTrack,
            event: String
        ) = with(track) {
            PlayEventData(
                uuid = uuid,
                event = event,
                trackId = trackId,
                albumId = albumId,
                trackDuration = duration,
                startTime = System.currentTimeMillis(),
                isDownload = getExtra("track_type_download") ?: "0",
                isPaidAlbum = isSpecialCategory(),
                isPaidTrack = !isFreeType(),
                isfree = isFreeType()
            )
        }

        /**
         * End-type record: Int and Float counters are widened with toLong. isAutoNext comes from
         * the current scheduling type, and playedSecs stays null when startPlayedSecs is null.
         */
        internal fun createTrackReportEvent(
            uuid: String,
            track: ConcreteTrack, event: String, playDurationData: PlayDurationData,
            startPlayedSecs: Int?
        ) = with(playDurationData) {
            // History is read from storage for this uuid and fills the beforeToday fields below.
            val history = getAccumulatedPlayDuration(uuid)
            val trackDuration = track.duration
            PlayEventData(
                uuid = uuid,
                trackId = track.trackId,
                event = event,
                albumId = track.albumId,
                trackDuration = trackDuration,
                playDuration = playDuration.toLong(),
                isAutoNext = getPlayerType(),
                endTime = System.currentTimeMillis(),
                totalPlayDuration = totalPlayDuration.toLong(),
                listenedDuration = listenedDuration.toLong(),
                totalListenedDuration = totalListenedDuration.toLong(),
                beforeTodayTotalPlayDuration = history.totalPlayDuration,
                beforeTodayTotalListenedDuration = history.totalListenedDuration,
                playedSecs = startPlayedSecs?.toLong(),
                isDownload = track.getExtra("track_type_download") ?: "0",
                isPaidAlbum = track.isSpecialCategory(),
                isPaidTrack = !track.isFreeType(),
                isfree = track.isFreeType()
            )
        }

        /**
         * Report record for callers without a ConcreteTrack. trackDuration is fixed at 100,
         * isDownload at "0", and all three paid flags derive from isPaidAlbum. The history totals
         * come from the caller's reportedDuration instead of being read from storage.
         */
        internal fun createReportEvent(
            uuid: String,
            albumId: Long,
            trackId: Long,
            event: String,
            playDurationData: PlayDurationData,
            reportedDuration: PlayDurationData,
            startPlayedTime: Int?,
            isPaidAlbum: Boolean,
            playerType: Int
        ) = with(playDurationData) {
            return@with PlayEventData(
                uuid = uuid,
                trackId = trackId,
                event = event,
                albumId = albumId,
                trackDuration = 100,
                playDuration = playDuration.toLong(),
                isAutoNext = playerType,
                startTime = null,
                endTime = System.currentTimeMillis(),
                totalPlayDuration = totalPlayDuration.toLong(),
                listenedDuration = listenedDuration.toLong(),
                totalListenedDuration = totalListenedDuration.toLong(),
                beforeTodayTotalPlayDuration = reportedDuration.totalPlayDuration,
                beforeTodayTotalListenedDuration = reportedDuration.totalListenedDuration,
                playedSecs = startPlayedTime?.toLong(),
                isDownload = "0",
                isPaidAlbum = isPaidAlbum,
                isPaidTrack = isPaidAlbum,
                isfree = !isPaidAlbum
            )
        }

        /**
         * Keeps stored entries for this uuid except the one under the current key. It then takes
         * the maximum of each counter separately, not the sum. Example: entries with play 30f/45f
         * and listened 20/10 give 45f and 20; with no match both are zero.
         */
        fun getAccumulatedPlayDuration(uuid: String) =
            PlayEventStorageHelper.getReportedDuration().filter { (key, value) ->
                uuid == value.uuid && key != PlayDurationData.getCurrentKey()
            }.run {
                var totalPlayDuration = 0f
                var totalListenedDuration = 0
                forEach {
                    totalPlayDuration = max(totalPlayDuration, it.value.totalPlayDuration)
                    totalListenedDuration = max(totalListenedDuration, it.value.totalListenedDuration)
                }
                return@run PlayDurationData(uuid = uuid, totalPlayDuration = totalPlayDuration, totalListenedDuration = totalListenedDuration)
            }

        /**
         * A non-positive scheduling type is mapped to 4. Example: 0 or -1 gives 4, while 2 stays
         * 2.
         */
        fun getPlayerType(): Int {
            val mode = PlayerHelper.getInstance().schedulingType
            return if (mode <= 0) 4 else mode
        }

        /**
         * Start-type record built from ids alone, with the same fixed trackDuration and isDownload
         * as createReportEvent.
         */
        internal fun createBasicEvent(uuid: String, albumId: Long, trackId: Long, event: String, isPaid: Boolean): PlayEventData {
            return PlayEventData(
                uuid = uuid, trackId = trackId, event = event,
                albumId = albumId, trackDuration = 100,
                startTime = System.currentTimeMillis(),
                isDownload = "0",
                isPaidAlbum = isPaid,
                isPaidTrack = isPaid,
                isfree = !isPaid
            )
        }
    }

    /**
     * Always logs first. Reporting is skipped only when the config explicitly holds
     * enableReport=false. A missing listener, missing config or missing key yields null or true,
     * and the record is still sent.
     */
    fun track() {
        LogUtil.logDebug("PlayEventData", toString())
        val enableReport =
            GetConfigHolder.listener?.getConfigJson("playDurationReportConfig")
                ?.optBoolean("enableReport", true)

        if (enableReport != false) {
            TrackLogProvider.get()?.trackPlayLogEvent(this)
        }
    }

    /**
     * Written by hand so string fields appear quoted; track() prints this form in its debug log.
     */
    override fun toString(): String {
        return "PlayEventData(uuid='$uuid', event='$event', trackId=$trackId, albumId=$albumId, " +
            "trackDuration=$trackDuration, isAutoNext=$isAutoNext, startTime=$startTime, endTime=$endTime, " +
            "playDuration=$playDuration, totalListenedDuration=$totalListenedDuration, " +
            "totalPlayDuration=$totalPlayDuration, listenedDuration=$listenedDuration, " +
            "contentType='$contentType', playedSecs=$playedSecs, " +
            "beforeTodayTotalPlayDuration=$beforeTodayTotalPlayDuration, " +
            "beforeTodayTotalListenedDuration=$beforeTodayTotalListenedDuration, isDownload=$isDownload, " +
            "isPaidAlbum=$isPaidAlbum, isPaidTrack=$isPaidTrack, isfree=$isfree)"
    }
}
