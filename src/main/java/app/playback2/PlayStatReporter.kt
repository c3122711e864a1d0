/*
 * Collects per-playback statistics from player callbacks and sends one "played" analytics event
 * when playback is paused, stopped, completed or fails. init attaches a state listener and a
 * progress listener to the player handle and registers a screen on/off receiver. All counters live
 * in this singleton's fields and are shared by those callbacks. onScheduled picks the current
 * media, progress ticks add to the counters and capture the start position once, and every
 * terminal callback goes through reset, which reports and then clears. Track durations are
 * mirrored in PlayStatCache so that reportPending can send them when playback starts with no
 * current media.
 */
package app.playback2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import analytics.ServiceManager

import app.util2.TimeFormatter
import app.util4.LogUtil
import net.dorraro.NetworkUtils
import listener.PlayerStateListener
import listener.ProgressListener

import com.ximalaya.ting.kid.domain.model.anaytics.Event
import com.ximalaya.ting.kid.domain.model.anaytics.PlaySource
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia

object PlayStatReporter {

    private var appContext: Context? = null
    private var accountService: AccountService? = null

    private var playerHandle: PlayerHandle? = null

    /**
     * Stays false until the first qualifying progress tick records startPosition, so the start
     * position is captured only once per playback.
     */
    private var isPlaying = false
    /**
     * Holds the last non-zero progress value; for DalteNixMedia it is divided by 1000 wherever it
     * is reported.
     */
    private var position = 0
    private var currentMedia: Media<*>? = null
    private var startPosition = 0
    private var startTime = 0L
    /**
     * playDuration counts every non-zero progress tick, while playCount counts only the ticks that
     * arrive while the screen is on.
     */
    private var playDuration = 0
    private var playCount = 0
    private var isScreenOff = false
    /**
     * For DalteNixMedia these entries are joined into the NextTime and NextAt props, and the list
     * is cleared after each end-of-play report.
     */
    private val records = mutableListOf<DalteNixPageInfo>()

    /**
     * When set, it supplies the root item and root page of the end-of-play event.
     */
    var playSource: PlaySource? = null

    /**
     * Must run before any playback callback, because reportPlayEnd dereferences accountService
     * with !! and the progress listener dereferences playerHandle with !!.
     */
    fun init(applicationContext: Context, playerHandle: XPlayerHandle) {
        appContext = applicationContext

        accountService = ServiceManager.getInstance().accountService

        this.playerHandle = playerHandle
        playerHandle.addPlayerStateListener(playerStateListener)
        playerHandle.addProgressListener(progressListener)

        registerScreenReceiver()
    }

    /**
     * With no current media the method returns early, so the counters and the cache are left
     * untouched; reporting comes before clearing because reportPlayEnd reads the counters.
     */
    fun reset() {
        if (currentMedia == null) {
            return
        }
        reportPlayEnd()

        playDuration = 0
        playCount = 0
        // Clearing the cache here keeps reportPending from sending the same duration a second
        // time.
        PlayStatCache.clear()

        currentMedia = null
        startPosition = 0
        isPlaying = false
    }

    /**
     * Sends the track duration left in PlayStatCache and returns early when that duration is zero
     * or negative or no track is cached; the cache is cleared only after a send.
     */
    fun reportPending() {
        val playDuration = PlayStatCache.getPlayDuration()
        if (playDuration <= 0) {
            return
        }
        val track = PlayStatCache.getTrack() ?: return
        reportTrack(track, playDuration)
        PlayStatCache.clear()
    }

    /**
     * Takes the duration from the cache, but start position, start time and position still come
     * from the current fields; it adds no picture-book or play-source props.
     */
    private fun reportTrack(track: ConcreteTrack, playDuration: Int) {
        val vip = accountService?.getCurrentAccount()?.isVip ?: false

        Event()
                .setServiceId("played")
                .setPlayEndTime(TimeFormatter.formatDuration(getPlayEndTime(track).toLong()))
                .setPlayStartTime(TimeFormatter.formatDuration(startPosition.toLong()))
                .setStartAt(startTime)
                .setEndAt(System.currentTimeMillis())
                .setOffline(!NetworkUtils.isNetworkAvailable(appContext))
                .setPlayDuration(playDuration)
                .setTrackId(track.getTrackId())
                .setAlbumId(track.getAlbumId())
                .setPlayLocal(isPlayLocal(track))
                .setTrackDuration(getTrackDuration(track))
                .setIsVip(vip)
                .setPlayProgress(getPlayProgress(track).toString())
                .setIsFree(isFree(track))
                .send()
    }

    private fun reportPlayEnd() {
        val media = currentMedia ?: return
        val vip = accountService!!.getCurrentAccount()?.isVip ?: false

        val e = Event()
                .setServiceId("played")
                .setPlayEndTime(TimeFormatter.formatDuration(getPlayEndTime(media).toLong()))
                .setPlayStartTime(TimeFormatter.formatDuration(startPosition.toLong()))
                .setStartAt(startTime)
                .setEndAt(System.currentTimeMillis())
                .setOffline(!NetworkUtils.isNetworkAvailable(appContext))
                .setPlayDuration(playDuration)
                .setTrackId(getTrackId(media))
                .setAlbumId(getAlbumId(media))
                .setPlayLocal(isPlayLocal(media))
                .setTrackDuration(getTrackDuration(media))
                .setIsVip(vip)
                .setPlayProgress(getPlayProgress(media).toString())
                .setIsFree(isFree(media))

        // With records for pages 3 and 5, NextAt reads "3-<timestamp>&5-<timestamp>";
        // durationVideo carries playCount, the number of screen-on ticks.
        if (media is DalteNixMedia) {
            if (records.size != 0) {
                e.setProp("NextTime", getNextTime())
                        .setProp("NextAt", getNextAt())
            }
            e.setProp("durationVideo", playCount)
        }

        playSource?.run {
            e.setRootItem(getRootItem())
                    .setRootPage(rootPage)
        }

        e.send()

        records.clear()
    }

    /**
     * Its only job is to keep isScreenOff in step with the screen; registerScreenReceiver
     * registers it on the application context.
     */
    private class ScreenReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            var action = intent.action
            if (Intent.ACTION_SCREEN_ON == action) {
                isScreenOff = false
            } else if (Intent.ACTION_SCREEN_OFF == action) {
                isScreenOff = true
            }
        }
    }

    /**
     * ExemplaryCourseMedia reports its position as the track id, and unknown media types give -1.
     */
    private fun getTrackId(media: Media<*>): Long {
        return when (media) {
            is ConcreteTrack -> media.getTrackId()
            is DalteNixMedia -> media.getResourceId()
            is ExemplaryCourseMedia -> media.position
            else -> -1
        }
    }

    private fun getAlbumId(media: Media<*>): Long {
        return when (media) {
            is ConcreteTrack -> media.getAlbumId()
            is DalteNixMedia -> media.getMediaId().getResId().groupId
            is ExemplaryCourseMedia -> (media.getMediaId() as ExemplaryCourseMedia.Id).resId.groupId
            else -> -1L
        }
    }

    /**
     * Unknown media types report a duration of 0.
     */
    private fun getTrackDuration(media: Media<*>): Int {
        return (when (media) {
            is ConcreteTrack -> media.getTrackDuration()
            is DalteNixMedia -> media.getDalteNixDuration()
            is ExemplaryCourseMedia -> media.duration
            else -> 0
        }).toInt()
    }

    /**
     * The end time is never earlier than startPosition. For example, DalteNixMedia with position
     * 45000 and startPosition 30 gives 45, while a track with position 20 and startPosition 30
     * gives 30.
     */
    private fun getPlayEndTime(media: Media<*>): Int {
        return when (media) {
            is DalteNixMedia ->
                    if (position / 1000 > startPosition) position / 1000 else startPosition
            else -> if (position > startPosition) position else startPosition
        }
    }

    private fun getPlayProgress(media: Media<*>): Int {
        return when (media) {
            is DalteNixMedia -> position / 1000
            else -> position
        }
    }

    /**
     * Free means type 0 for tracks, VIP type 0 for picture books and the available flag for
     * courses; any other media type counts as not free.
     */
    private fun isFree(media: Media<*>) = when (media) {
        is ConcreteTrack -> media.getType() == 0
        is DalteNixMedia -> media.getDalteNixVipType() == 0
        is ExemplaryCourseMedia -> media.available
        else -> false
    }

    /**
     * Only a ConcreteTrack whose source is 1 or 2 counts as local.
     */
    private fun isPlayLocal(media: Media<*>): Boolean {
        return if (media is ConcreteTrack) {
            media.getSource() == 1 || media.getSource() == 2
        } else {
            false
        }
    }

    private fun registerScreenReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        appContext?.registerReceiver(ScreenReceiver(), filter)
    }

    /**
     * Builds "page-timestamp" pairs joined by "&", and deleteCharAt removes the trailing "&". The
     * caller invokes it only when records is non-empty, because on an empty builder the index
     * would be -1.
     */
    private fun getNextAt(): String {
        return with(StringBuilder()) {
            records.forEach {
                append(it.page).append("-").append(it.timestamp).append("&")
            }
            deleteCharAt(length - 1)
            toString()
        }
    }

    /**
     * Same format as getNextAt, but each entry's position is divided by 1000 and then formatted as
     * a duration.
     */
    private fun getNextTime(): String {
        return with(StringBuilder()) {
            records.forEach {
                append(it.page).append("-").append(TimeFormatter.formatDuration(it.position / 1000L)).append("&")
            }
            deleteCharAt(length - 1)
            toString()
        }
    }

    private val progressListener = object : ProgressListener {
        override fun onProgress(progress: Int, bufferPercent: Int) {
            // A zero or negative progress keeps the last position, so the reported end time and
            // progress are not lost.
            if (progress > 0) {
                position = progress
            }
            if (progress != 0) {
                playDuration++
                if (!isScreenOff) {
                    playCount++
                }
                // The cache grows together with playDuration, so reportPending can still send this
                // time if reset never runs.
                PlayStatCache.increasePlayDuration()
            }

            // Record the start position once per playback
            if (startPosition == 0 && !isPlaying && currentMedia != null) {
                // Picture books wait for a non-zero progress
                if (currentMedia is DalteNixMedia && progress == 0) {
                    return
                }
                // The start comes from the player's init position, not from progress. For picture
                // books it is scaled after logging, so the log shows the unscaled value, for
                // example 30000 logged and then stored as 30.
                startPosition = playerHandle!!.getInitPosition()
                isPlaying = true
                LogUtil.i("PlayingStatisticsService", "play start time: $startPosition")
                if (currentMedia is DalteNixMedia) {
                    startPosition /= 1000
                }
            }
        }
    }

    /**
     * onScheduled sets the media, onPlayStart begins a new session, and paused, stopped, complete
     * and error all end it through reset.
     */
    private val playerStateListener = object : PlayerStateListener() {
        override fun onScheduled(m: Media<*>?) {
            currentMedia = m
            position = 0
            if (m is ConcreteTrack) {
                // Only ConcreteTrack is cached, so reportPending can only ever send tracks.
                PlayStatCache.setTrack(m)
            }
        }

        override fun onPaused(m: Media<*>?, b: Barrier?) {
            reset()
        }

        // With media present the counters restart for a new session; with no media, any cached
        // track time is sent instead.
        override fun onPlayStart() {
            if (currentMedia != null) {
                playDuration = 0
                playCount = 0
                startPosition = 0
                startTime = System.currentTimeMillis()
                isPlaying = false
            } else {
                startTime = System.currentTimeMillis()
                reportPending()
            }
        }

        override fun onStopped(m: Media<*>?) {
            reset()
        }

        override fun onComplete(m: Media<*>?) {
            reset()
        }

        override fun onError(m: Media<*>?, e: PlayerError) {
            reset()
        }

    }
}
