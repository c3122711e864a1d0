package lib.base.extension.module.widget.play

import android.graphics.drawable.Drawable
import android.view.View
import app.preload2.PlaybackControls
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.widget.play.VideoPlayingView
import androidx.core.graphics.drawable.toBitmap
import coil.target.Target
import listener.MediaCacheListener

/**
 * Hides the seek position hint.
 */
class SeekHintHideTask(private val view: VideoPlayingView) : Runnable {
    override fun run() {
        view.seekHintText?.visibility = View.INVISIBLE
    }
}

/**
 * Takes the command panel away after a while without touches.
 */
class CommandPanelHideTask(private val view: VideoPlayingView) : Runnable {
    override fun run() {
        view.resetToNormal()
    }
}

/**
 * Takes the lock button away a while after the screen was locked.
 */
class LockHideTask(private val view: VideoPlayingView) : Runnable {
    override fun run() {
        view.hideCommandPanel()
    }
}

class BrightnessHideTask(private val view: VideoPlayingView) : Runnable {
    override fun run() {
        view.brightnessView?.visibility = View.INVISIBLE
    }
}

class VolumeHideTask(private val view: VideoPlayingView) : Runnable {
    override fun run() {
        view.volumeView?.visibility = View.INVISIBLE
    }
}

/**
 * Shows the loaded cover on the turning disc, or on the cover image when there is no disc.
 */
class CoverLoadCallback(private val view: VideoPlayingView) : Target {
    override fun onSuccess(result: Drawable) {
        val disc = view.rotateCover
        if (disc != null) {
            disc.setCoverImage(result.toBitmap())
        } else {
            view.coverImage?.setImageDrawable(result)
        }
    }
}

/**
 * Takes the player handle made for the view: registers the view's listeners on it, binds the
 * surface and loads the view's media.
 */
class PlayerHandleListener(private val view: VideoPlayingView) : PlayerHelper.OnPlayerHandleCreatedListener {
    override fun onPlayerHandleCreated(playerHandle: PlayerHandle) {
        view.playerHandle = playerHandle
        playerHandle.addPlayerStateListener(view.playerEventListener)
        playerHandle.addProgressListener(view.progressListener)
        playerHandle.addMediaCacheListener(object : MediaCacheListener() {
            override fun onPercent(percent: Int) {
                view.bufferingListener.onBufferingUpdate(percent)
            }
        })
        view.bindSurface()
        view.reloadMedia()
        view.refreshState()
    }
}

/**
 * The buttons of the video view: play or pause, audio or video, full screen, lock, back, going on
 * over mobile data and retrying after an error. Each reports to the view's action listener.
 */
class ClickHandler(private val view: VideoPlayingView) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener = view.actionListener
        when (v.id) {
            R.id.btn_play -> {
                // The handle comes once the view is attached; before that the tap only shows the panel.
                val handle = runCatching { view.playerHandle }.getOrNull()
                val playing = PlaybackControls.isPlaying(handle)
                PlaybackControls.togglePlay(handle)
                if (playing) listener?.onActionPause() else listener?.onActionPlay()
                view.showCommandPanel()
            }
            R.id.btn_to_audio -> {
                view.isAudioMode = true
                view.refreshState()
                listener?.onActionSwitchToAudio()
            }
            R.id.btn_to_video -> {
                view.isAudioMode = false
                view.refreshState()
                listener?.onActionSwitchToVideo()
            }
            R.id.btn_full_screen -> listener?.onActionFullScreen()
            R.id.btn_lock -> {
                if (view.mode == VideoPlayingView.ControlMode.LOCK || view.mode == VideoPlayingView.ControlMode.DEEP_LOCK) {
                    view.showCommandPanel()
                    listener?.onActionUnlock()
                } else {
                    view.lock()
                    listener?.onActionLock()
                }
            }
            R.id.btn_back -> listener?.onActionClose()
            R.id.btn_mobile_data -> {
                view.playingMonitor.onMobileDataAllowed()
                view.removeBarrier("BARRIER_MOBILE_DATA_COURSE")
                view.mobileDataView?.visibility = View.INVISIBLE
            }
            R.id.layout_error -> view.reloadMedia()
        }
    }
}
