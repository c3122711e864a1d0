package tts

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer

/**
 * Plays the spoken (TTS) audio of the practice cards: one url, or several urls one after another.
 * One shared player, so a new play stops the clip before it. While audio plays the icon shows
 * playingRes (started when it is an animation list); when the audio ends, fails or is stopped
 * the icon gets idleRes, or without one the drawable it had before.
 */
object TtsPlayer : SimpleAudioPlayer.SimpleAudioListener {

    private var player: SimpleAudioPlayer? = null
    private val queue = ArrayDeque<String>()

    private var icon: ImageView? = null
    private var iconBefore: Drawable? = null
    private var playingRes = 0
    private var idleRes: Int? = null

    fun play(view: ImageView, url: String, @DrawableRes playingRes: Int) {
        play(view, listOf(url), playingRes, null)
    }

    fun play(view: ImageView, urls: List<String>, @DrawableRes playingRes: Int, @DrawableRes idleRes: Int?) {
        stop()
        if (urls.isEmpty()) return
        icon = view
        iconBefore = view.drawable
        this.playingRes = playingRes
        this.idleRes = idleRes
        queue.addAll(urls)
        val audioPlayer = player ?: SimpleAudioPlayer(view.context.applicationContext).also {
            it.setAutoPlay(true)
            it.setListener(this)
            player = it
        }
        audioPlayer.loadSource(queue.removeFirst())
    }

    fun stop() {
        queue.clear()
        player?.stop()
        resetIcon()
    }

    fun release() {
        stop()
        player?.release()
        player = null
    }

    private fun showPlaying() {
        val view = icon ?: return
        view.setImageResource(playingRes)
        (view.drawable as? AnimationDrawable)?.start()
    }

    private fun resetIcon() {
        val view = icon ?: return
        (view.drawable as? AnimationDrawable)?.stop()
        val res = idleRes
        if (res != null) view.setImageResource(res) else view.setImageDrawable(iconBefore)
        icon = null
        iconBefore = null
    }

    override fun onAudioLoad(source: String?) {
    }

    override fun onAudioStart(source: String?) {
        showPlaying()
    }

    override fun onAudioPause(source: String?) {
        resetIcon()
    }

    override fun onAudioStop(source: String?) {
        resetIcon()
    }

    override fun onAudioComplete(source: String?) {
        // The next url of the queue follows; the icon is reset after the last one.
        val next = queue.removeFirstOrNull()
        if (next != null) player?.loadSource(next) else resetIcon()
    }

    override fun onAudioError(source: String?) {
        queue.clear()
        resetIcon()
    }

    override fun onProgress(
        state: StateTrackingMediaPlayer.PlaybackState?,
        source: String?,
        currentPosition: Int,
        duration: Int
    ) {
    }
}
