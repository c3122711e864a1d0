/*
 * Reports listening time per account, child, track and album through the account service. Each
 * progress tick adds one to pendingPlayTime. A report is sent every reportIntervalSeconds ticks
 * and again on pause, stop, completion or error, and each successful send zeroes the counter. The
 * interval comes from the "PLAYING_STAT_FREQ" environment value through an env listener. init must
 * run before any callback, because sendPlayingStat reads the lateinit services.
 */
package app.playback2

import analytics.ServiceManager

import com.ximalaya.ting.kid.domain.model.userdata.PlayingStat
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Env
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia

import listener.EnvListener
import listener.PlayerStateListener
import listener.ProgressListener

/**
 * 听课时长上报器
 */
class PlayingStatUploader private constructor() {

    companion object {
        @JvmStatic
        val instance: PlayingStatUploader
            get() = InstanceHolder.instance
    }

    /**
     * The holder object creates the singleton on the first access to instance.
     */
    private object InstanceHolder {
        val instance = PlayingStatUploader()
    }

    private lateinit var serviceManager: ServiceManager
    private lateinit var accountService: AccountService
    private lateinit var playerHandle: XPlayerHandle

    private var currentMedia: Media<*>? = null
    /**
     * Counted in progress ticks, with a default of 60 that the env listener can replace.
     */
    private var reportIntervalSeconds = 60

    private var pendingPlayTime = 0

    private val playerStateListener = object : PlayerStateListener() {

        // Any unsent time from the previous media is dropped here rather than reported.
        override fun onScheduled(m: Media<*>?) {
            currentMedia = m
            pendingPlayTime = 0
        }

        override fun onStopped(m: Media<*>?) {
            sendPlayingStat()
        }

        override fun onComplete(m: Media<*>?) {
            sendPlayingStat()
        }

        override fun onPaused(m: Media<*>?, b: Barrier?) {
            sendPlayingStat()
        }

        override fun onError(m: Media<*>?, e: PlayerError?) {
            sendPlayingStat()
        }

    }

    private val progressListener = object : ProgressListener {
        override fun onProgress(progress: Int, duration: Int) {
            pendingPlayTime++

            if (pendingPlayTime % reportIntervalSeconds == 0) {
                sendPlayingStat()
            }
        }
    }

    private val envListener = object : EnvListener() {
        override fun onEnvChanged(key: String?, env: Env) {
            when (key) {
                "PLAYING_STAT_FREQ" -> {
                    var time = 60
                    try {
                        // A missing value, null, or non-numeric text leaves the fallback of 60;
                        // the catch swallows any parsing failure.
                        time = env.getString(key)?.toInt() ?: 60
                    } catch (ignore: Throwable) { }
                    reportIntervalSeconds = time
                }
            }
        }
    }

    fun init(playerHandle: XPlayerHandle, serviceManager: ServiceManager) {
        this.serviceManager = serviceManager
        this.accountService = serviceManager.accountService
        this.playerHandle = playerHandle
        playerHandle.addPlayerStateListener(playerStateListener)
        playerHandle.addProgressListener(progressListener)
        playerHandle.addEnvListener(envListener)
    }

    /**
     * Releases the player handle itself, not just the listeners added in init.
     */
    fun release() {
        playerHandle.release()
    }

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

    private fun sendPlayingStat() {
        val media = currentMedia
        val account = accountService.getCurrentAccount()
        val child = accountService.getSelectedChild()
        // Returns without zeroing the counter, so time that could not be sent carries over to the
        // next attempt.
        if (account == null || child == null
                || pendingPlayTime == 0 || media == null) {
            return
        }
        accountService.sendPlayingStat(
                PlayingStat(
                        account.getId(),
                        child.getId(),
                        getTrackId(media),
                        getAlbumId(media),
                        pendingPlayTime)
        )
        pendingPlayTime = 0
    }
}
