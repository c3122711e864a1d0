/*
 * Drives one shared audio player for knowledge-card speech and mirrors its playback on an icon: a
 * speaking animation while audio runs, a fixed drawable otherwise. initPlayer must run first,
 * because every other call goes through the nullable player and does nothing without it.
 * playTtsFile loads a source and clears the manual-stop flag. togglePlay records the icon, then
 * stops a started player or plays an initialized one, and the listener callbacks start or stop the
 * animation on that icon. release drops the player and both icons, so initPlayer is needed again
 * before further use.
 */
package app.knowledge

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import app.util4.LogUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer

object KnowledgeCardAudioPlayer : SimpleAudioPlayer.SimpleAudioListener {
    private var currentIcon: ImageView? = null
    private var playingAnimation: AnimationDrawable? = null
    /**
     * The icon whose animation is running; stopAnimation prefers it over currentIcon, so the icon
     * restored is the one that was animated even if togglePlay has since been given another.
     */
    private var animatingIcon: ImageView? = null

    private var audioPlayer: SimpleAudioPlayer? = null
    /**
     * Set by pausePlayback and cleared only by playTtsFile; while it is set, togglePlay just
     * records the icon and returns false.
     */
    private var isManuallyStopped = false

    @JvmStatic
    fun startSpeakingAnimation(icon: ImageView) {
        icon.setImageResource(R.drawable.sound_list)
        // Precondition: sound_list must inflate to an AnimationDrawable, or this cast throws
        // ClassCastException.
        playingAnimation = icon.drawable as AnimationDrawable
        animatingIcon = icon

        playingAnimation?.start()
    }

    fun initPlayer(context: Context) {
        audioPlayer = SimpleAudioPlayer(context)
        audioPlayer?.setAutoPlay(true)
        audioPlayer?.setListener(this)
    }

    /**
     * Returns true only when it acted: STARTED stops playback and sets the manual-stop flag,
     * INITIALIZED plays; any other state, a null player or a set flag returns false.
     */
    fun togglePlay(icon: ImageView): Boolean {
        // Recorded before the early return, so later start and stop callbacks target this icon
        // either way.
        currentIcon = icon
        if (isManuallyStopped) return false

        when (audioPlayer?.playerState) {
            StateTrackingMediaPlayer.PlaybackState.STARTED -> {
                pausePlayback()
                return true
            }

            StateTrackingMediaPlayer.PlaybackState.INITIALIZED -> {
                audioPlayer?.play()
                return true
            }

            else -> return false
        }
    }

    fun playTtsFile(ttsFilePath: String) {
        isManuallyStopped = false

        audioPlayer?.loadSource(ttsFilePath)
    }

    fun release() {
        audioPlayer?.release()
        currentIcon = null
        animatingIcon = null
        audioPlayer = null
    }

    private fun showPlayingAnimation() {
        // post defers the drawable change to the view's message queue, so it runs on the main
        // thread whichever thread the callback arrives on.
        currentIcon?.let { icon ->
            icon.post { startSpeakingAnimation(icon) }
        }
    }

    private fun stopAnimation() {
        playingAnimation?.stop()
        playingAnimation = null

        // Falls back to currentIcon when no animation was started, e.g. an error before start.
        val icon = animatingIcon ?: currentIcon
        animatingIcon = null
        icon?.post { icon.setImageResource(R.drawable.ic_physical_keyboard) }
    }

    fun pausePlayback() {
        isManuallyStopped = true

        audioPlayer?.stop()
    }

    override fun onAudioStart(id: String?) {
        LogUtil.logError("KnowledgeCardDialog", "SimplePlay onAudioStart()")
        showPlayingAnimation()
    }

    override fun onAudioPause(id: String?) {
        LogUtil.logError("KnowledgeCardDialog", "SimplePlay onAudioPause()")
        stopAnimation()
    }

    override fun onAudioComplete(id: String?) {
        LogUtil.logError("KnowledgeCardDialog", "SimplePlay onAudioComplete()")
        stopAnimation()
    }

    override fun onAudioError(id: String?) {
        LogUtil.logError("KnowledgeCardDialog", "SimplePlay onAudioError()")
        stopAnimation()
    }

    override fun onAudioLoad(id: String?) {
        LogUtil.logError("KnowledgeCardDialog", "SimplePlay onAudioLoad()")
    }

    override fun onAudioStop(id: String?) {
        LogUtil.logError("KnowledgeCardDialog", "SimplePlay onAudioStop()")
        stopAnimation()
    }

    override fun onProgress(
        playbackState: StateTrackingMediaPlayer.PlaybackState?,
        id: String?,
        position: Int,
        duration: Int
    ) {
    }

    @JvmStatic
    fun resetIcon() {
        // Only swaps currentIcon's drawable; a running animation and the player are left as they
        // are.
        currentIcon?.setImageResource(R.drawable.ic_physical_keyboard)
    }
}
