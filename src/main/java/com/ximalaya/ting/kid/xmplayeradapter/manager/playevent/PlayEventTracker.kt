/*
 * Turns player callbacks into play-tracking events for ConcreteTrack media. It keeps the last
 * event and its play-duration counters in PlayEventStorageHelper. PlayerStateEventHelper calls
 * PlayEventListenerImpl, which routes each callback to handleResume, handlePlayPause,
 * handleProgress or reportHeartbeat; each of these reads the saved current event first. A session
 * is a uuid: 启播 creates one, while 暂停_播放 and 杀进程_续播 reuse the saved uuid. Events that carry
 * durations are built by createEventData, so they are dropped when storage has no duration record
 * for the uuid. Until attachPlayerHandle runs, speed falls back to 1 and the playing position is
 * null.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager.playevent

import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.util4.LogUtil
import java.util.UUID

object PlayEventTracker {

    /**
     * Set by attachPlayerHandle; while it is null, progress uses speed 1 and reported events get a
     * null playing position.
     */
    private var playerHandle: PlayerHandle? = null

    /* 播放状态监听 */
    private val playerStateHelper by lazy { PlayerStateEventHelper(playEventListener) }
    private val playEventListener = PlayEventListenerImpl()

    /**
     * Stores the handle and, on the first call, creates the state helper and hooks it to the
     * handle.
     */
    fun attachPlayerHandle(playerHandle: XPlayerHandle) {
        this.playerHandle = playerHandle
        playerStateHelper.attachPlayerHandle(playerHandle)
    }

    private class PlayEventListenerImpl : PlayerStateEventHelper.PlayEventListener {
        /**
         * Reports 切歌 for the outgoing track (current), not for next.
         */
        override fun onSoundSwitch(current: Media<*>?, next: Media<*>?) {
            if (current is ConcreteTrack) {
                PlayEventTracker.handlePlayPause(current, false)
            }
        }

        override fun onHeartBeatEvent(media: Media<*>?) {
            if (media is ConcreteTrack) {
                PlayEventTracker.reportHeartbeat(media)
            }
        }

        override fun onPlayPause(media: Media<*>?) {
            if (media is ConcreteTrack) {
                PlayEventTracker.handlePlayPause(media, true)
            }
        }

        /**
         * Start and resume share handleResume, which uses the saved event to decide between
         * opening a new session and continuing one.
         */
        override fun onPlayStart(media: Media<*>?) {
            if (media is ConcreteTrack) {
                PlayEventTracker.handleResume(media)
            }
        }

        override fun onPlayResume(media: Media<*>?) {
            if (media is ConcreteTrack) {
                handleResume(media)
            }
        }

        override fun onPlayComplete(media: Media<*>?) {

        }

        /**
         * PlayerStateEventHelper passes (position, duration), so progress holds the media
         * duration, which handleProgress divides by for its ratios; duration is not used.
         */
        override fun onProgressUpdate(media: Media<*>?, duration: Int, progress: Int) {
            if (media is ConcreteTrack) {
                PlayEventTracker.handleProgress(media, progress)
            }
        }

        override fun onPlayStop(media: Media<*>?) {
        }

    }

    fun reportHeartbeat(track: ConcreteTrack) {
        var playEventData = PlayEventStorageHelper.getCurrentPlayEvent()
        if (playEventData == null) {
            LogUtil.logDebug("PlayEventTrackHelper", "异常情况，没有记录开始事件")
            return
        }
        // Heartbeats are tracked but are not saved as the current event and do not reset the
        // duration, so they never change how a later resume is classified.
        val heartbeatEvent = createEventData(playEventData, track, "心跳")?: return
        heartbeatEvent.track()
    }

    /**
     * 处理进度
     *  @param track 媒体
     *  @param position 用于计算播放比例的媒体时长，秒
     */
    private fun handleProgress(track: ConcreteTrack, position: Int) {
        var playEventData = PlayEventStorageHelper.getCurrentPlayEvent()
        if (playEventData == null) {
            // 异常情况，没有记录启动事件
            return
        }

        // Passes the speed (1 without a handle or configuration) and a step of 1 to storage for
        // this uuid before the totals are read back.
        val rate = playerHandle?.configuration?.speed ?: 1f
        PlayEventStorageHelper.updatePlayDuration(playEventData.uuid, rate, 1)
        val durationData = PlayEventStorageHelper.getPlayDurationData(playEventData.uuid)
        if (durationData == null || position < 0) {
            return
        }

        // Example: totalPlayDuration 100 and position 200 give 0.5, which is at least 0.4, so 有效播放
        // is reported; reportValidPlay returns early once storage marks the uuid valid.
        if (durationData.totalPlayDuration > 4 * 60 || durationData.totalPlayDuration / position.toFloat() >= .4f) {
            // 有效播放，满足以下条件之一
            // 播放时长大于4分钟，或者 已播放时长/媒体时长 >= 40%
            reportValidPlay(playEventData, track)
        }

        // && binds before ||, so this reads as (position <= 600 and ratio >= 0.9) or total > 540;
        // for position 200, a total of 180 gives 0.9 and reports 完播, while position 1200 needs a
        // total above 540.
        if (position <= 10 * 60 && durationData.totalPlayDuration / position.toFloat() >= .9f ||
            durationData.totalPlayDuration > 9 * 60) {
            // 完播
            // 音频时长为 0~10 分钟时，累计播放时长 >= 90%
            // 或者累计播放时长大于9分钟
            reportComplete(playEventData, track)
        }


    }

    /**
     * 处理播放继续事件
     */
    private fun handleResume(track: ConcreteTrack) {
        var playEventData = PlayEventStorageHelper.getCurrentPlayEvent()
        if (playEventData == null || playEventData.event == null) {
            // 异常情况，没有记录开始事件
            // 正常情况下不会有
            reportStart(track)
            return
        }

        // The last saved event decides how a resume is reported. After 暂停_播放, 启播, 杀进程 or 杀进程_续播
        // the earlier session ended while playing, so it is closed with 杀进程 first. After 切歌 a new uuid
        // always starts. Saved types not listed here produce no event.
        when(playEventData.event) {
            "暂停_播放", "启播", "杀进程", "杀进程_续播" -> {
                // reportStop saves 杀进程 as the current event, but the trackId check below still
                // uses the data read before that save.
                reportStop(playEventData, track)

                // The same track keeps the old uuid and emits 杀进程_续播; a different track gets a
                // fresh uuid.
                if (playEventData.trackId == track.trackId) {
                    reportStopAndContinue(playEventData.uuid, track)
                } else {
                    // 新的媒体
                    reportStart(track)
                }
            }

            "切歌" -> {
                reportStart(track)
            }

            "暂停" -> {
                // After a pause, the same track continues its uuid with 暂停_播放.
                if (playEventData.trackId == track.trackId) {
                    reportPauseResume(playEventData.uuid, track)
                } else {
                    // 新的媒体
                    reportStart(track)
                }

            }
        }
    }

    private fun handlePlayPause(track: ConcreteTrack, isPause: Boolean) {
        var playEventData = PlayEventStorageHelper.getCurrentPlayEvent()
        if (playEventData == null) {
            // 异常情况，没有记录开始事件
            LogUtil.logDebug("PlayEventTrackHelper", "异常情况，没有记录开始事件")
            return
        }

        if (isPause) {
            reportPause(playEventData, track)
        } else {
            reportSoundSwitch(playEventData, track)
        }
    }

    /**
     * Tracks the event and saves it as the current event, which is what getCurrentPlayEvent
     * returns to every later handler.
     */
    private fun reportEvent(uuid: String, track: ConcreteTrack, eventType: String)  {
        var startEventData = PlayEventData.createTrackEvent(uuid, track, eventType)
        startEventData.track()
        PlayEventStorageHelper.savePlayEvent(startEventData)
    }

    private fun reportStart(track: ConcreteTrack) {
        // Each start gets a new random uuid, so storage keys for duration and for the valid and
        // complete marks differ from earlier sessions.
        reportEvent(UUID.randomUUID().toString(), track, "启播")
    }

    /* 中途暂停播放 */
    private fun reportPause(playEventData: PlayEventData, position: ConcreteTrack) {
        val pauseEvent = createEventData(playEventData, position, "暂停")
        if (pauseEvent == null) {
            // 没有统计到播放时长时不上报暂停
            return
        }

        pauseEvent.track()

        // 重置时长
        PlayEventStorageHelper.resetPlayDuration(playEventData.uuid)

        // 保存最后停止事件
        PlayEventStorageHelper.savePlayEvent(pauseEvent)
    }

    // 暂停后继续播放
    private fun reportPauseResume(uuid: String, track: ConcreteTrack) {
        reportEvent(uuid, track, "暂停_播放")
    }

    /* 播放完成事件 */
    private fun reportComplete(playEventData: PlayEventData, track: ConcreteTrack) {
        // Checked before the event is built, so saveReportedDuration in createEventData does not
        // run again once the uuid is marked complete.
        if (PlayEventStorageHelper.isPlayComplete(playEventData.uuid)) {
            return
        }

        val completeEvent = createEventData(playEventData, track, "完播")
        if (completeEvent == null) {
            return
        }

        completeEvent.track()
        PlayEventStorageHelper.markPlayComplete(playEventData.uuid)
    }

    /* 切歌 */
    private fun reportSoundSwitch(playEventData: PlayEventData, position: ConcreteTrack) {
        val listenEventData = createEventData(playEventData, position, "切歌")
        if (listenEventData == null) {
            return
        }

        PlayEventStorageHelper.resetPlayDuration(playEventData.uuid)
        listenEventData.track()
        // A saved 切歌 makes the next handleResume open a new uuid with 启播.
        PlayEventStorageHelper.savePlayEvent(listenEventData)
    }

    /* 杀进程 */
    private fun reportStop(eventData: PlayEventData, position: ConcreteTrack) {
        val stopEventData = createEventData(eventData, position, "杀进程")
        if (stopEventData == null) {
            return
        }

        stopEventData.track()
        PlayEventStorageHelper.resetPlayDuration(eventData.uuid)
        PlayEventStorageHelper.savePlayEvent(stopEventData)
    }

    /* 杀进程后继续播放 */
    private fun reportStopAndContinue(uuid: String, track: ConcreteTrack) {
        reportEvent(uuid, track, "杀进程_续播")
    }

    private fun reportValidPlay(playEventData: PlayEventData, position: ConcreteTrack) {
        if (PlayEventStorageHelper.isPlayValid(playEventData.uuid)) {
            return
        }

        val validEvent = createEventData(playEventData, position, "有效播放") ?: return
        validEvent.track()
        PlayEventStorageHelper.markPlayValid(validEvent.uuid)
    }

    private fun createEventData(
        playEventData: PlayEventData,
        track: ConcreteTrack,
        type: String
    ): PlayEventData? {

        // 计算播放时常
        val duration = PlayEventStorageHelper.getPlayDurationData(playEventData.uuid)
        // Returning null here is how every reporter drops its event when storage has no duration
        // for the uuid.
        if (duration == null) {
            LogUtil.logDebug("PlayEventTrackHelper", "异常情况，没有统计到播放时长")
            return null
        }

        // Records the totals being reported for this uuid before the event is built.
        PlayEventStorageHelper.saveReportedDuration(playEventData.uuid, duration.totalPlayDuration, duration.totalListenedDuration)
        return PlayEventData.createTrackReportEvent(
            playEventData.uuid, track, type, duration, playerHandle?.playingPosition)
    }
}
