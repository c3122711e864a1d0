package player

import app.preload2.PlaybackControls
import com.ximalaya.ting.kid.TingApplication

/**
 * The home page's shortcut to the shared player: whether a track is the one loaded now, and a
 * play/pause toggle for it.
 */
object PlayerHelper {

    fun isCurrentTrack(trackId: Long): Boolean =
        TingApplication.getTingApplication().playingInfo?.trackId == trackId

    fun togglePlay() {
        PlaybackControls.togglePlay(TingApplication.getTingApplication().playerHelper.playerHandle)
    }
}
