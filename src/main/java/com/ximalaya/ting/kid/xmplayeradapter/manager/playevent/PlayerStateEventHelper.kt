/*
 * Turns PlayerHandle state and progress callbacks into PlayEventListener events and drives a
 * repeating heartbeat while media plays. attachPlayerHandle registers both listeners and starts a
 * background HandlerThread whose Handler posts the heartbeat runnable; until it is called,
 * heartbeat start and stop do nothing. Start and resume restart the heartbeat, while pause, stop
 * and error cancel it, and each beat reschedules itself after an interval read from remote config.
 * onPlayerStateChanged records the state that decides whether onPlayingMedia counts as a start,
 * and onScheduled reports as the previous media the one last recorded by onPlayingMedia or
 * onResumed.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager.playevent

import android.os.Handler
import android.os.HandlerThread
import analytics.GetConfigHolder
import app.util4.LogUtil
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import listener.PlayerStateListener
import listener.ProgressListener

/**
 * The listener may be null; every callback is then skipped, but heartbeat scheduling still runs.
 */
class PlayerStateEventHelper(private val listener: PlayEventListener?) {
    /**
     * Created by the first attachPlayerHandle call and bound to its own thread's looper, so
     * heartbeats run off the caller's thread.
     */
    private var heartBeatHandler: Handler? = null
    /**
     * Last media seen in onPlayingMedia or onResumed; it is passed as the previous media when the
     * next one is scheduled.
     */
    private var currentMedia: Media<*>? = null
    private var currentState: PlayerState? = null
    private var playerHandle: PlayerHandle? = null

    private val playerStateListener: PlayerStateListener = object : PlayerStateListener() {

        // Completion only notifies the listener; the heartbeat is not cancelled here.
        override fun onComplete(media: Media<*>?) {
            super.onComplete(media)
            LogUtil.logDebug(
                TAG,
                "onComplete"
            )
            try {
                listener?.onPlayComplete(media)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun onError(media: Media<*>?, error: PlayerError) {
            // An error cancels the pending heartbeat without notifying the listener.
            super.onError(media, error)
            try {
                stopHeartBeat()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun onPaused(media: Media<*>?, barrier: Barrier?) {
            super.onPaused(media, barrier)
            try {
                LogUtil.logDebug(
                    TAG,
                    "onPaused"
                )
                listener?.onPlayPause(media)
                stopHeartBeat()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun onPlayerStateChanged(state: PlayerState) {
            super.onPlayerStateChanged(state)
            LogUtil.logDebug(
                TAG,
                "onPlayerStateChanged $state"
            )
            currentState = state
        }

        override fun onPlayingMedia(media: Media<*>?) {
            super.onPlayingMedia(media)
            try {
                currentMedia = media
                LogUtil.logDebug(
                    TAG,
                    "onPlayingMedia"
                )
                // Start is reported only if the latest state from onPlayerStateChanged is playing;
                // otherwise neither the heartbeat nor the listener is touched.
                if (currentState?.isPlaying() == true) {
                    resetHeartBeat()
                    listener?.onPlayStart(media)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun onResumed(media: Media<*>?) {
            super.onResumed(media)
            try {
                currentMedia = media
                listener?.onPlayResume(media)
                resetHeartBeat()
                LogUtil.logDebug(
                    TAG,
                    "onResumed"
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun onScheduled(media: Media<*>?) {
            super.onScheduled(media)
            LogUtil.logDebug(
                TAG,
                "onScheduled"
            )
            try {
                // currentMedia still holds the media from before the switch, since it is only
                // updated in onPlayingMedia and onResumed.
                listener?.onSoundSwitch(currentMedia, media)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun onStopped(media: Media<*>?) {
            super.onStopped(media)
            try {
                listener?.onPlayStop(media)
                LogUtil.logDebug(
                    TAG,
                    "onStopped"
                )
                stopHeartBeat()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }
    private val progressListener: ProgressListener = object : ProgressListener {

        // Starts at -1 so the first 0 gets through, and only consecutive zero readings are
        // dropped; for example, the sequence 0, 0, 5 delivers 0 and 5.
        private var lastProgress = -1

        override fun onProgress(current: Int, max: Int) {
            if (lastProgress == 0 && current == 0){
                return
            }
            try {
                // Reports the handle's current media rather than media from the callback, and
                // lastProgress is only updated when the listener returns normally.
                listener?.onProgressUpdate(playerHandle?.currentMedia, current, max)
                lastProgress = current
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }
    /**
     * A single fixed Runnable instance, so removeCallbacks in stopHeartBeat can find the one that
     * was posted.
     */
    private var heartBeatRunnable = Runnable {
        onHeartBeat()
    }

    /**
     * 绑定PlayerHandle
     */
    fun attachPlayerHandle(handle: PlayerHandle?) {
        this.playerHandle = handle
        // Listeners are added on each call, and nothing here removes them from a previously
        // attached handle.
        handle?.addPlayerStateListener(playerStateListener)
        handle?.addProgressListener(progressListener)
        // The thread is created only once, so later attaches reuse the same handler.
        if (heartBeatHandler == null) {
            val heartBeatThread = HandlerThread("player_event_heart_beat")
            heartBeatThread.start()
            heartBeatHandler = Handler(heartBeatThread.looper)
        }
    }

    //获取心跳时间
    private fun getHeartBeatInterval(): Long {
        val playDurationConfig =
            GetConfigHolder.listener?.getConfigJson("playDurationReportConfig")
        // heartbeatInterval is in seconds and is converted to milliseconds: 60 gives 60000 ms, and
        // a missing config or key gives 120000 ms. It is read again each time a beat is scheduled.
        return playDurationConfig?.optLong("heartbeatInterval", 120L)?.times(1000L) ?: 120 * 1000L
    }

    //心跳事件
    private fun onHeartBeat() {
        LogUtil.logDebug(
            TAG,
            "心跳事件"
        )
        try {
            // Runs on the heartbeat thread, so the listener's onHeartBeatEvent is called there.
            val currentMedia = playerHandle?.currentMedia
            listener?.onHeartBeatEvent(currentMedia)
            // Rescheduling makes the beat repeat; if the listener throws, this line is skipped and
            // beats stop until the next start or resume.
            startHeartBeat()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun resetHeartBeat() {
        // Removing before posting keeps repeated starts or resumes from leaving earlier beats
        // queued alongside the new one.
        stopHeartBeat()
        startHeartBeat()
    }

    private fun stopHeartBeat() {
        heartBeatHandler?.removeCallbacks(heartBeatRunnable)
    }

    private fun startHeartBeat() {
        heartBeatHandler?.postDelayed(heartBeatRunnable, getHeartBeatInterval())
    }

    companion object {
        private const val TAG = "PlayerStateEventAdapter"
    }

    /**
     * Callbacks come from the player listeners above, except onHeartBeatEvent, which runs on the
     * heartbeat thread.
     */
    interface PlayEventListener {
        fun onSoundSwitch(preMedia: Media<*>?, curMedia: Media<*>?)
        /**
         * Receives onProgress's current and max values, in that order.
         */
        fun onProgressUpdate(media: Media<*>?, duration: Int, netDuration: Int)
        fun onPlayStart(media: Media<*>?)
        fun onPlayPause(media: Media<*>?)
        fun onPlayResume(media: Media<*>?)
        fun onPlayStop(media: Media<*>?)
        fun onPlayComplete(media: Media<*>?)
        fun onHeartBeatEvent(media: Media<*>?)
    }
}
