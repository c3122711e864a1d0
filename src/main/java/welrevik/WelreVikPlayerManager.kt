/*
 * Plays short pre-patch and post-patch audio clips through a lazily built MiniPlayer alongside the
 * main player. The clip player pauses the main player when a clip starts, and resumes it only
 * after the pre-patch clip ends. Callers set the patch beans, get the main handle through
 * initPlayerHandle and attach playerStateListener through registerPlayerStatusListener before
 * playing. Each clip loads and starts on a new thread, and a failure there is handled like a
 * completed clip. A pause of the main player starts a ten-second timer; once it fires,
 * playPostPatch does nothing until the flag is reset.
 */
package welrevik

import android.text.TextUtils
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikPatchBean
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.xmplayeradapter.MiniPlayer
import app.util5.Logger2
import listener.PlayerStateListener
import app.storage3.MmkvUtil
import app.util3.DateTimeUtils

object WelreVikPlayerManager {

    private val TAG = "WelreVikPlayerManager"
    /**
     * 音频播放器
     */
    private var soundPlayer: MiniPlayer? = null
    /**
     * 主播放器引用
     */
    private var playerHandle: PlayerHandle? = null
    /**
     * 前贴片信息
     */
    private var preBean: WelreVikPatchBean? = null
    /**
     * 后贴片信息
     */
    private var postBean: WelreVikPatchBean? = null
    /**
     * 当前正在播放的音源：1-前贴片 2-后贴片
     */
    private var currentSource: Int = -1

    /**
     * Each callback from the clip player is passed on to these listeners in list order; onComplete
     * reaches them through onSoundComplete, also on the failure path.
     */
    private val playerStatusListeners = ArrayList<MiniPlayer.PlayerStatusListener>()
    /**
     * 播放器监听器，专用于获取本次播放的各种状态
     */
    private val playerStateListener = object : PlayerStateListener() {
        // Each pause restarts the window: the pending runnable is cancelled before a new one is
        // posted, so only the latest pause counts. Example: pauses at 0 s and 4 s give a timeout
        // at 14 s.
        override fun onPaused(media: Media<*>?, barrier: Barrier?) { //播放暂停
            super.onPaused(media, barrier)
            clearTimeoutFlag()
            HandlerManager.postOnBackgroundThreadDelay(timeoutRunnable, 1000 * 10) //超时处理
        }

        override fun onPlayerStateChanged(playerState: PlayerState?) {
            super.onPlayerStateChanged(playerState)
            // A stopped main player cancels the timeout and releases the clip player, so a running
            // clip stops with it.
            if (playerState?.isStopped() == true) {
                clearTimeoutFlag()
                if (soundPlayer != null) {
                    releasePlayer()
                }
            }
        }

        // A new main media item drops the timeout and any clip in progress in the same way as a
        // stop.
        override fun onMediaChanged(media: Media<*>?) {
            super.onMediaChanged(media)
            clearTimeoutFlag()
            if (soundPlayer != null) {
                releasePlayer()
            }
        }
    }

    private val timeoutRunnable = Runnable {
        //超时处理
        markTimeoutFired()
    }

    /**
     * Set by timeoutRunnable on the background handler and read by playPostPatch; true means the
     * post patch is skipped.
     */
    private var timeoutFired = false

    /**
     * Set by the listener's onError when MiniPlayer catches a load or start failure itself.
     */
    @Volatile
    private var soundFailed = false

    fun startMiniPlayer() {
        soundPlayer?.start()
    }

    fun unregisterStatusListener() {
        Logger2.log(TAG, "unregisterXmPlayerStatusListener")
    }

    /**
     * Synchronized with an early return so concurrent callers build only one MiniPlayer; after
     * releasePlayer nulls it, the next playAudioUrl builds a fresh one.
     */
    @Synchronized
    fun initSoundPlayer() {
        if (soundPlayer != null) return
        Logger2.log(TAG, "initSoundPlayer")
        soundPlayer = MiniPlayer()
        soundPlayer?.setListener(object : MiniPlayer.PlayerStatusListener {
            override fun onStart() {
                //break main player
                playerHandle?.pause()

                Logger2.log(TAG, "mPlayerStatusListeners onStart " + playerStatusListeners.size)
                for (listener in playerStatusListeners) {
                    listener.onStart()
                }
            }

            override fun onPause() {
                Logger2.log(TAG, "mPlayerStatusListeners onPause " + playerStatusListeners.size)
                for (listener in playerStatusListeners) {
                    listener.onPause()
                }
            }

            override fun onStop() {
                Logger2.log(TAG, "mPlayerStatusListeners onStop " + playerStatusListeners.size)
                for (listener in playerStatusListeners) {
                    listener.onStop()
                }
            }

            override fun onComplete() {
                onSoundComplete()
            }

            override fun onError(e: Exception?, what: Int, extra: Int): Boolean {
                // A playback error (e null) returns false, so MediaPlayer goes on to onComplete.
                if (e != null) soundFailed = true
                return false
            }

            override fun onProgress(currentPosition: Int) {
                Logger2.log(
                    TAG,
                    "mPlayerStatusListeners onProgress " + playerStatusListeners.size + ", " + currentPosition
                )
                for (listener in playerStatusListeners) {
                    listener.onProgress(currentPosition)
                }
            }
        })
        // Full volume on both channels.
        soundPlayer?.setVolume(1.0f, 1.0f)
    }

    /**
     * The handle arrives asynchronously; until the callback runs, playerHandle is null and pause,
     * resume and registerPlayerStatusListener do nothing.
     */
    fun initPlayerHandle() {
        PlayerHelper.getInstance().whenPlayerReady {
            onPlayerHandle(it)
        }
    }

    fun isPlaying(): Boolean {
        return soundPlayer?.isPlaying() == true
    }

    private fun onPlayerHandle(playerHandle: PlayerHandle) {
        this.playerHandle = playerHandle
    }

    //播放完成
    fun onSoundComplete() {
        Logger2.log(TAG, "onSoundComplete")
        when (currentSource){
            1 -> {
                //主播放器
                Logger2.log(TAG, "start play main player")
                playerHandle?.resume()
            }
        }
        Logger2.log(TAG, "mPlayerStatusListeners onComplete " + playerStatusListeners.size)
        for (listener in playerStatusListeners) {
            listener.onComplete()
        }
    }

    fun pauseMiniPlayer() {
        soundPlayer?.pause()
    }

    /**
     * Example: main player paused at 0 s and playPostPatch called at 12 s returns at once; called
     * at 5 s, it cancels the pending timer so the timer cannot fire during the clip. With no
     * postBean, the timer is still cancelled but nothing plays.
     */
    fun playPostPatch() {
        if (timeoutFired) return //超时了
        HandlerManager.removeCallbacks(timeoutRunnable)
        //播放后贴片
        postBean?.run {
            currentSource = 2
            playAudioUrl(audioStickerAudioUrl)
        }
    }

    /**
     * 播放前贴片
     */
    fun playPrePatch() {
        // Resets any earlier timeout so that this playback cycle can reach the post patch again.
        timeoutFired = false
        //播放前贴片
        preBean?.run {
            currentSource = 1
            playAudioUrl(audioStickerAudioUrl)
        }
    }

    // 在子线程中播放贴片音频
    fun playAudioUrl(
        audioUrl: String?
    ) {
        // A null or empty URL returns before any player is built, even though the caller has
        // already set currentSource.
        if (TextUtils.isEmpty(audioUrl)) return

        // The player is built on the calling thread before the worker thread starts using it.
        initSoundPlayer()

        // Data source and start run on a new thread. A failure ends the patch as if it had
        // completed.
        Thread {
            playSoundInBackground(audioUrl)
        }.start()
    }

    private fun playSoundInBackground(url: String?) {
        // Reset before each attempt so that an earlier failure does not end this clip.
        soundFailed = false
        try {
            soundPlayer?.setDataSource(url)
            soundPlayer?.seekTo(0)
            soundPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            soundFailed = true
        }
        // MiniPlayer hands its own failures to onError instead of throwing. A player released
        // meanwhile (page left, main media stopped or changed) resumes nothing.
        if (soundFailed && soundPlayer != null) {
            onSoundComplete()
        }
    }

    //监听主播放器状态
    fun registerPlayerStatusListener() {
        Logger2.log(TAG, "registerXmPlayerStatusListener")
        // Has effect only after initPlayerHandle's callback has stored the handle.
        playerHandle?.addPlayerStateListener(playerStateListener)
    }

    /**
     * Stops before releasing; nulling the field makes the next play build a new player and makes
     * playSoundInBackground skip its completion call.
     */
    fun releasePlayer() {
        if (soundPlayer != null) {
            soundPlayer?.stop()
            soundPlayer?.release()
            soundPlayer = null
        }
    }

    private fun markTimeoutFired() {
        timeoutFired = true
    }

    fun clearTimeoutFlag() {
        timeoutFired = false
        HandlerManager.removeCallbacks(timeoutRunnable)
    }

    fun saveUnlockFreeAdClick(){
        // Stores today's date from DateTimeUtils under this key in the default key-value store,
        // replacing any earlier value.
        MmkvUtil.getDefault().putString("is_click_unlock_free_ad", DateTimeUtils.getTodayDate())
    }

    /**
     * Replaces the previous bean; the new one is used at the next playPostPatch.
     */
    fun setPostPatch(postBean: WelreVikPatchBean) {
        WelreVikPlayerManager.postBean = postBean
    }

    /**
     * Replaces the previous bean; the new one is used at the next playPrePatch.
     */
    fun setPrePatch(preBean: WelreVikPatchBean) {
        WelreVikPlayerManager.preBean = preBean
    }

}
