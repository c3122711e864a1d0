/*
 * Drives muted autoplay of album videos in the home list through one ExoPlayer held in the
 * companion and shared by every instance. attach() registers a listener that refreshes each
 * HomeAlbumVideoAdapter when playback starts or stops. It also adds a state listener on the app's
 * player service that mutes the video once that player is in progress. Scroll-idle and
 * page-visible events call updatePlayback, which keeps the current video if its item is shown
 * enough, and otherwise asks a shown adapter to play or pauses. detach() removes the listeners,
 * and release() frees the shared player.
 */
package home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.HomeAlbumVideoAdapter
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager
import com.ximalaya.ting.kid.domain.model.album.AlbumVideoComponent
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import listener.PlayerStateListener
import app.util3.ViewUtils

class AlbumVideoManager(private val delegateManager: DelegateAdapterManager<RecyclerView.ViewHolder>) : AbsHomeItemManager() {

    companion object {

        /**
         * Shared by every AlbumVideoManager; getOrCreatePlayer creates it lazily and release sets
         * it back to null, so the next access builds a fresh player.
         */
        private var player: ExoPlayer? = null
        /**
         * The component the adapters last asked to play; isPlayingComponent compares it by
         * identity, and it is cleared on detach and when a less-shown item pauses playback.
         */
        var currentComponent: AlbumVideoComponent? = null

        /**
         * Builds the player only on first use or after release, with audio tracks disabled,
         * single-item repeat and playWhenReady on, so playback starts as soon as media is set.
         */
        fun getOrCreatePlayer(): ExoPlayer {
            if (null == player) {
                player = ExoPlayer.Builder(TingApplication.getAppContext()).build()
                // Runs after the assignment above, so the player?. call inside setAudioMuted
                // reaches the new player.
                setAudioMuted(true)
                player?.repeatMode = Player.REPEAT_MODE_ONE
                player?.playWhenReady = true
            }
            return player!!
        }

        /**
         * True only for the same instance as currentComponent, not an equal copy, and only while
         * the player is actually playing.
         */
        fun isPlayingComponent(item: AlbumVideoComponent) =
            item === currentComponent && player?.isPlaying == true

        /**
         * Stops and releases the player for every instance; a later getOrCreatePlayer builds a new
         * one, and listeners added to the old one are not carried over.
         */
        fun release() {
            player?.stop()
            player?.release()
            player = null
        }

        /**
         * Each call builds parameters from defaults, so any other track selection settings on the
         * player are replaced; with no player yet it does nothing.
         */
        fun setAudioMuted(muted: Boolean) {
            player?.trackSelectionParameters = TrackSelectionParameters.Builder(TingApplication.getApp())
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, muted)
                .build()
        }
    }

    /**
     * True only between attach and detach; while false, scroll and visibility events do not touch
     * playback.
     */
    private var attached = false
    /**
     * Last value from onVisibilityChanged; while false, forEachAdapter skips every adapter unless
     * told not to check it.
     */
    private var visible = true
    /**
     * Last seen isInProgress of the player service state, kept so that only changes are acted on.
     */
    private var playing = false

    /**
     * Any start or stop of video playback redraws every HomeAlbumVideoAdapter so their play state
     * matches the player.
     */
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            forEachAdapter { _, adapter -> adapter.refreshList() }
        }
    }

    private val stateListener = object : PlayerStateListener() {
        override fun onPlayerStateChanged(state: PlayerState?) {
            super.onPlayerStateChanged(state)
            if (null == state) {
                return
            }
            // Repeated states with the same isInProgress are ignored; for example, the sequence
            // false, true, true mutes once, at the second state.
            if (playing == state.isInProgress) {
                return
            }

            playing = state.isInProgress
            // Only the switch into progress acts: the video's audio track is disabled and all
            // adapters show muted, even while the page is hidden; switching out of progress
            // changes nothing.
            if (playing) {
                setAudioMuted(true)
                setMuted(true)
            }
        }
    }

    /**
     * Only a scroll that comes to rest re-evaluates playback; dragging and settling leave the
     * player as it is.
     */
    override fun onScrollStateChanged(state: Int) {
        if (!attached) {
            return
        }

        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        updatePlayback()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    /**
     * The flag is stored before the attached check so forEachAdapter sees it even while detached.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        this.visible = visible
        if (!attached) {
            return
        }

        val player = getOrCreatePlayer()
        if (visible) {
            // Removing first keeps the listener from being registered twice when visibility turns
            // true repeatedly.
            player.removeListener(playerListener)
            player.addListener(playerListener)
            // Playback is re-evaluated 500 ms later on the main thread; the posted task is not
            // cancelled, so if the page is hidden meanwhile it still runs and finds no adapters,
            // because visible is false.
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                updatePlayback()
            }, 500)
        } else {
            // Hiding the page mutes the player but does not pause it.
            player.removeListener(playerListener)
            setAudioMuted(true)
            setMuted(true)
        }
    }

    /**
     * Calls callback with the index of each delegate that is a HomeAlbumVideoAdapter and skips
     * other delegate types; nothing runs when there are no delegates, or when checkVisible is true
     * and the page is hidden.
     */
    fun forEachAdapter(checkVisible: Boolean = true, callback: (index: Int, adapter: HomeAlbumVideoAdapter) -> Unit) {
        val delegates = delegateManager.delegates
        if (delegates.isEmpty) {
            return
        }

        if (checkVisible && !visible) {
            return
        }

        for (i in 0 until delegates.size()) {
            val adapter = delegates.get(i)
            if (adapter !is HomeAlbumVideoAdapter) {
                continue
            }
            callback(i, adapter)
        }
    }

    /**
     * Passes false so the mute flags on every video item and the adapters' mute icons are updated
     * even while the page is hidden.
     */
    fun setMuted(muted: Boolean) {
        forEachAdapter(false) { _, adapter ->
            val videoAdapter = adapter.getVideoAdapter()
            videoAdapter?.data?.forEach {
                it.isMute = muted
            }
            videoAdapter?.setMuteIcons(muted)
        }
    }

    /**
     * Does nothing until the shared player exists. A first pass keeps things as they are when the
     * player is playing and the adapter holding currentComponent gets 67 or more from
     * getVisiblePercent. Otherwise a second pass goes over adapters in index order. It starts
     * playback in a shown adapter when the player is not playing, and pauses when it reaches a
     * less-shown adapter while playing.
     */
    fun updatePlayback() {
        if (null == player) {
            return
        }

        var hasPlayingItem = false
        if (player?.isPlaying == true) {
            // player处于播放状态
            forEachAdapter { _, adapter ->
                if (adapter.containsComponent(currentComponent)) {
                    // 找到了当前正在播放视频所在位置
                    // 看是否有可见项
                    val y = adapter.getViewHolder()?.itemView?.let { ViewUtils.getVisiblePercent(it) } ?: 0
                    // y is 0 when the adapter has no view holder or item view, so such an adapter
                    // never counts as shown.
                    if (y >= 67) {
                        // 当前正在播放的视频窗口可见，无需处理
                        hasPlayingItem = true
                    }
                }
            }
        }

        if (hasPlayingItem) {
            return
        }

        // 遍历全部视频列表，看是否有新的可见项
        forEachAdapter { _, adapter ->
            val y = adapter.getViewHolder()?.itemView?.let { ViewUtils.getVisiblePercent(it) } ?: 0
            val currentPlayer = player ?: return@forEachAdapter
            // Example: with the player paused, an adapter at 80 plays currentComponent here, or
            // previews its first item if currentComponent is null; an adapter at 40 reached while
            // playing pauses instead.
            if (y >= 67) {
                // 可见项
                if (!currentPlayer.isPlaying) {
                    // 暂停状态，播放当前项
                    if (null != currentComponent) {
                        // 播放持有component的项目
                        adapter.playComponent(currentComponent)
                    } else {
                        // 没有指定播放component，播放第一个
                        adapter.previewFirst()
                    }
                }
            } else {
                // 非可见项
                if (currentPlayer.isPlaying) {
                    // 播放状态，暂停播放
                    currentComponent = null
                    // currentComponent is cleared first, so a later shown adapter previews its own
                    // first item instead of resuming the old component.
                    player?.pause()
                }
            }
        }
    }

    /**
     * Handle from the player service that holds stateListener until released.
     */
    private var playerHandle: PlayerHandle? = null

    /**
     * Creates the shared player if needed and registers the refresh listener once. The state
     * listener is added only when the player service reports it is ready, and a handle from an
     * earlier attach is released first.
     */
    fun attach() {
        attached = true
        getOrCreatePlayer().run {
            removeListener(playerListener)
            addListener(playerListener)
        }
        PlayerHelper
            .getInstance()
            .whenPlayerReady {
                playerHandle?.release()
                playerHandle = it
                it.addPlayerStateListener(stateListener)
            }
    }

    /**
     * Clears the shared currentComponent for all instances and drops both listeners, but does not
     * pause or release the shared player.
     */
    fun detach() {
        attached = false
        currentComponent = null
        player?.removeListener(playerListener)
        // Each whenPlayerReady call hands a new handle, so the one that holds stateListener is kept.
        playerHandle?.release()
        playerHandle = null
    }

    override fun onChildViewAttachedToWindow(view: View) {
    }

    override fun onChildViewDetachedFromWindow(view: View) {
    }
}
