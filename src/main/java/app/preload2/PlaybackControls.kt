package app.preload2

import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.model.SchedulingType

/**
 * Play, pause and speed controls shared by the screens that drive a PlayerHandle. A null handle
 * counts as not playing and ignores commands.
 */
object PlaybackControls {

    /**
     * Playing means in progress: loading, playing or moving to the next media. A toggle pauses it.
     */
    @JvmStatic
    fun isPlaying(handle: PlayerHandle?): Boolean =
        handle?.playerState?.isInProgress == true

    @JvmStatic
    fun isPlayerPlaying(handle: PlayerHandle?): Boolean = isPlaying(handle)

    @JvmStatic
    fun getPlayState(handle: PlayerHandle?): Boolean = isPlaying(handle)

    @JvmStatic
    fun isNotPlaying(handle: PlayerHandle?): Boolean = !isPlaying(handle)

    /**
     * Stopped, or idle with nothing set.
     */
    @JvmStatic
    fun isPlaybackStopped(handle: PlayerHandle?): Boolean {
        val state = handle?.playerState ?: return true
        return state.isStateF || state.isStateN
    }

    /**
     * In progress but neither playing a patch or the media nor resumed: the media is on its way.
     */
    @JvmStatic
    fun isLoading(handle: PlayerHandle?): Boolean {
        val state = handle?.playerState ?: return false
        return state.isInProgress && !state.isStateWOrZ && !state.isStateD
    }

    /**
     * The cover disc turns while a patch or the media plays.
     */
    @JvmStatic
    fun shouldScheduleDisc(handle: PlayerHandle?): Boolean =
        handle?.playerState?.isStateWOrZ == true

    /**
     * As the media session does it: an error retries, all complete starts again from the head,
     * paused or stopped resumes. Other states ignore it.
     */
    @JvmStatic
    fun play(handle: PlayerHandle?) {
        val state = handle?.playerState ?: return
        when {
            state.isStateH -> handle.retry()
            state.isFirstStateOrdinal -> handle.schedule(SchedulingType.HEAD)
            state.isStateB || state.isStateF -> handle.resume()
        }
    }

    @JvmStatic
    fun togglePlay(handle: PlayerHandle?) {
        if (handle == null) {
            return
        }
        if (isPlaying(handle)) {
            handle.pause()
        } else {
            play(handle)
        }
    }

    @JvmStatic
    fun togglePlaying(handle: PlayerHandle?) = togglePlay(handle)

    @JvmStatic
    fun togglePlayback(handle: PlayerHandle?) = togglePlay(handle)

    @JvmStatic
    fun getPlaybackSpeed(handle: PlayerHandle?): Float = handle?.configuration?.speed ?: 1.0f

    @JvmStatic
    fun getSpeed(handle: PlayerHandle?): Float = getPlaybackSpeed(handle)

    @JvmStatic
    fun setPlaybackSpeed(handle: PlayerHandle?, speed: Float) {
        val configuration = handle?.configuration ?: return
        configuration.setSpeed(speed)
        handle.configuration = configuration
    }
}
