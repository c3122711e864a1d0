package com.ximalaya.ting.kid.container.player

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.collection.AddCollectTask
import app.collection.RemoveCollectTask
import app.player.popup.PlayerPopupManager
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.knowledge.PlayerKnowledgeInfo
import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
import com.ximalaya.ting.kid.domain.model.reading.PlayerReadingComponentInfo
import com.ximalaya.ting.kid.domain.model.track.PlayInfo
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.SchedulingType
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import listener.ProgressListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.playerservice.model.Timer
import kotlin.jvm.internal.Lambda

abstract class BaseKidTrackPlayerFragment : UpstairsFragment() {

    // State the track player pages share. The pages read and write it only through the
    // accessors below.
    private var contentRoot: View? = null
    private var playerHandle: PlayerHandle? = null
    private var popupManager: PlayerPopupManager? = null
    private var currentTrack: ConcreteTrack? = null
    private var currentAlbum: AlbumDetail? = null
    private var playInfo: PlayInfo? = null
    private var playExtendInfo: PlayExtendInfo? = null
    private var knowledgeInfo: PlayerKnowledgeInfo? = null
    private var readingComponentInfo: PlayerReadingComponentInfo? = null
    private var playMode: PlayMode? = null
    private var trackDuration = 0
    private var trackProgress = 0
    private var seeking = false
    private var firstShow = true
    private var pageLoaded = false
    private var albumLoaded = false
    private var extendInfoLoaded = false
    private var knowledgeLoaded = false
    private var hasKnowledgeCards = false
    private var hasCustomBackground = false
    private var playingReported = false
    private var playing = false
    private var loading = false
    private var sampleMode = false
    private var liveMode = false
    private var trackPlayable = true
    private var accompanyPageOpened = false
    private var listenRightsStatus = 0

    private val viewModel: PlayerPageViewModel by lazy {
        ViewModelProvider(this).get(PlayerPageViewModel::class.java)
    }

    /** Hands each progress tick of the player to onPlayProgress. */
    private val progressListener = ProgressListener { position, duration -> onPlayProgress(position, duration) }

    private val playerHandleListener = PlayerHelper.OnPlayerHandleCreatedListener { handle ->
        playerHandle = handle
        popupManager?.setPlayerHandle(handle)
        handle.addProgressListener(progressListener)
        onPlayerConnected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tingApplication.playerHelper.whenPlayerReady(playerHandleListener)
    }

    override fun onDestroy() {
        // Releasing the handle drops the listeners added to it.
        playerHandle?.release()
        playerHandle = null
        super.onDestroy()
    }

    /** The page's own view, set before super.onCreateView; the base page shows it as its content. */
    fun setContentRoot(root: View) {
        contentRoot = root
    }

    override fun getCustomContentView(): View? = contentRoot

    /** Called once the player handle is there; the pages register their player listeners here. */
    open fun onPlayerConnected() {
    }

    /** A progress tick of the playing media, in ms. */
    open fun onPlayProgress(playProgress: Int, duration: Int) {
    }

    /** The album of the current track has been loaded. */
    open fun onAlbumDetailLoaded(albumDetail: AlbumDetail) {
        currentAlbum = albumDetail
        setAlbumLoaded(true)
    }

    open fun hideTopCards() {
    }

    /** Called without an argument once new card data has arrived, which also loads the barrage. */
    open fun refreshTopCard(isLoadDanMu: Boolean = true) {
    }

    fun playerHandle(): PlayerHandle? = playerHandle

    fun popupManager(): PlayerPopupManager? = popupManager

    fun setPopupManager(manager: PlayerPopupManager?) {
        popupManager = manager
    }

    fun viewModel(): PlayerPageViewModel = viewModel

    fun currentTrack(): ConcreteTrack? = currentTrack

    /** A track of another album than the one shown loads that album; onAlbumDetailLoaded gets it. */
    fun setCurrentTrack(track: ConcreteTrack?) {
        currentTrack = track
        if (track != null && track.albumId != currentAlbum?.id) {
            setAlbumLoaded(false)
            viewModel.loadAlbumDetail(track.albumId) { album ->
                if (album != null && album.id == currentTrack?.albumId) onAlbumDetailLoaded(album)
            }
        }
    }

    fun currentAlbum(): AlbumDetail? = currentAlbum

    /** The play mode the page last showed; the play list gets this one. */
    fun playMode(): PlayMode? = playMode

    fun updatePlayModeView(mode: PlayMode) {
        playMode = mode
    }

    fun playInfo(): PlayInfo? = playInfo

    fun setPlayInfo(info: PlayInfo?) {
        playInfo = info
    }

    fun playExtendInfo(): PlayExtendInfo? = playExtendInfo

    fun setPlayExtendInfo(info: PlayExtendInfo?) {
        playExtendInfo = info
    }

    fun knowledgeInfo(): PlayerKnowledgeInfo? = knowledgeInfo

    fun setKnowledgeInfo(info: PlayerKnowledgeInfo?) {
        knowledgeInfo = info
    }

    fun readingComponentInfo(): PlayerReadingComponentInfo? = readingComponentInfo

    fun setReadingComponentInfo(info: PlayerReadingComponentInfo?) {
        readingComponentInfo = info
    }

    fun trackDuration(): Int = trackDuration

    fun setTrackDuration(duration: Int) {
        trackDuration = duration
    }

    fun trackProgress(): Int = trackProgress

    fun setTrackProgress(progress: Int) {
        trackProgress = progress
    }

    fun isSeeking(): Boolean = seeking

    fun setSeeking(seeking: Boolean) {
        this.seeking = seeking
    }

    fun isFirstShow(): Boolean = firstShow

    fun setFirstShow(firstShow: Boolean) {
        this.firstShow = firstShow
    }

    fun isPageLoaded(): Boolean = pageLoaded

    fun setPageLoaded(loaded: Boolean) {
        pageLoaded = loaded
    }

    fun isAlbumLoaded(): Boolean = albumLoaded

    fun setAlbumLoaded(loaded: Boolean) {
        albumLoaded = loaded
    }

    fun isExtendInfoLoaded(): Boolean = extendInfoLoaded

    fun setExtendInfoLoaded(loaded: Boolean) {
        extendInfoLoaded = loaded
    }

    fun isKnowledgeLoaded(): Boolean = knowledgeLoaded

    fun setKnowledgeLoaded(loaded: Boolean) {
        knowledgeLoaded = loaded
    }

    fun hasKnowledgeCards(): Boolean = hasKnowledgeCards

    fun setHasKnowledgeCards(has: Boolean) {
        hasKnowledgeCards = has
    }

    fun hasCustomBackground(): Boolean = hasCustomBackground

    fun setHasCustomBackground(has: Boolean) {
        hasCustomBackground = has
    }

    fun isPlayingReported(): Boolean = playingReported

    fun setPlayingReported(reported: Boolean) {
        playingReported = reported
    }

    fun isPlaying(): Boolean = playing

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun isLoading(): Boolean = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun isSampleMode(): Boolean = sampleMode

    fun setSampleMode(sampleMode: Boolean) {
        this.sampleMode = sampleMode
    }

    fun isLiveMode(): Boolean = liveMode

    fun setLiveMode(liveMode: Boolean) {
        this.liveMode = liveMode
    }

    fun isTrackPlayable(): Boolean = trackPlayable

    fun setTrackPlayable(playable: Boolean) {
        trackPlayable = playable
    }

    fun isAccompanyPageOpened(): Boolean = accompanyPageOpened

    fun setAccompanyPageOpened(opened: Boolean) {
        accompanyPageOpened = opened
    }

    fun listenRightsStatus(): Int = listenRightsStatus

    fun setListenRightsStatus(status: Int) {
        listenRightsStatus = status
    }

    /** While the user drags, the pages leave the thumb alone; letting go seeks the player there. */
    private val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            seeking = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            seeking = false
            playerHandle?.seekTo(seekBar.progress)
        }
    }

    fun seekBarChangeListener(): SeekBar.OnSeekBarChangeListener = seekBarChangeListener

    /** The play/pause button is selected while playing; the pages read that state back from it. */
    fun updatePlayPauseButton(button: View, playing: Boolean) {
        button.isSelected = playing
    }

    fun updateBackwardButton(button: View, available: Boolean) {
        button.isEnabled = available
    }

    fun updateForwardButton(button: View, available: Boolean) {
        button.isEnabled = available
    }

    fun onTrackBackwardClick() {
        playerHandle?.schedule(SchedulingType.BACKWARD)
    }

    fun onTrackForwardClick() {
        playerHandle?.schedule(SchedulingType.FORWARD)
    }

    /** The timer popup shows the remaining time when a timer is already running. */
    fun onTimerClick() {
        popupManager?.showTimerPopup(playerHandle?.timer != null, currentAlbum, currentTrack)
    }

    fun statusBarHeight(): Int = BaseUtil.getStatusBarHeight(requireContext())

    /** m:ss under an hour, h:mm:ss from an hour on; negative values count as 0. */
    fun formatTime(ms: Int): String {
        val totalSeconds = Math.max(ms, 0) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds)
        else String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Called by the player popups after a timer is set. Only type 1 timers show a toast; a count
     * of 1 uses the singular string, other counts the formatted one.
     */
    fun showTimerToast(timer: Timer?) {
        if (timer != null && timer.type == 1) {
            val count = timer.value
            val content = if (count == 1) getString(2131887378) else getString(2131887379, count)
            mBaseActivity.showToastMessage(content)
        }
    }

    /**
     * Each call builds a new task, so nothing is shared between invocations.
     */
    object PlayerStoreFactory : Lambda<AddCollectTask>(0), Function0<AddCollectTask> {
        override fun invoke() = AddCollectTask()
    }
    object PlayerControllerFactory : Lambda<RemoveCollectTask>(0), Function0<RemoveCollectTask> {
        override fun invoke() = RemoveCollectTask()
    }
    class ViewModelFactoryProvider(
            private val fragment: Fragment,
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            // The owner's own default factory wins, so view models are built the way that owner
            // sets up. The fragment's factory is used only when the owner has none.
            val storeOwner = viewModelLazy.value as? HasDefaultViewModelProviderFactory
            return storeOwner?.defaultViewModelProviderFactory ?:
            fragment.defaultViewModelProviderFactory
        }
    }
    class DefaultFactoryProvider2(
            private val fragment: Fragment,
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            // Same lookup as ViewModelFactoryProvider: the owner's default factory first, then the
            // fragment's.
            val storeOwner = viewModelLazy.value as? HasDefaultViewModelProviderFactory
            return storeOwner?.defaultViewModelProviderFactory ?:
            fragment.defaultViewModelProviderFactory
        }
    }
    class StoreOwnerProvider(
            private val provider: Function0<*>
    ) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
        /**
         * Throws ClassCastException if the wrapped provider returns anything that is not a
         * ViewModelStoreOwner.
         */
        override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
    }
    class FragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
        override fun invoke(): Fragment = fragment
    }
    class ViewModelStoreProvider (
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
        /**
         * Reading the lazy value resolves the owner on first use. Later calls reuse that owner's
         * store.
         */
        override fun invoke() = viewModelLazy.value.viewModelStore
    }
    class CreationExtrasProvider(
            private val provider: Function0<*>?,
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
        // Explicit extras first, then the owner's defaults, else empty extras.
        override fun invoke(): CreationExtras {
            // A null from the provider falls through to the owner's defaults. A non-null value of
            // another type throws ClassCastException.
            return provider?.invoke() as CreationExtras?
                    ?: (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
        }
    }
}
