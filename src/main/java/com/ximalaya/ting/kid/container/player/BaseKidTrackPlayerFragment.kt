package com.ximalaya.ting.kid.container.player

import com.ximalaya.ting.kid.R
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
import app.knowledge.TrackKnowledgeViewModel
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
import app.knowledge.KnowledgeHelper
import com.ximalaya.ting.kid.domain.service.ContentService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.service.EntryDetailChangeListener
import skin.AppSkinHelper
import android.graphics.Color
import com.ximalaya.ting.kid.domain.model.palypage.PlayActivityInfo
import app.navigation.Navigator
import com.ximalaya.ting.kid.domain.exception.BusinessException
import com.ximalaya.ting.kid.domain.model.ResId
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ximalaya.ting.kid.util.GetMainColorUtil
import kotlin.jvm.internal.Lambda
import app.core.PlayPageHelper
import com.ximalaya.ting.kid.xmplayeradapter.share.PlayingShareTipsService

abstract class BaseKidTrackPlayerFragment : UpstairsFragment(), PlayingShareTipsService.OnShareTipsListener {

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

    private val knowledgeViewModel: TrackKnowledgeViewModel by lazy {
        ViewModelProvider(this).get(TrackKnowledgeViewModel::class.java)
    }

    /** Hands each progress tick of the player to onPlayProgress. */
    private val progressListener = ProgressListener { position, duration -> onPlayProgress(position, duration) }

    private val playerHandleListener = PlayerHelper.OnPlayerHandleCreatedListener { handle ->
        playerHandle = handle
        popupManager?.setPlayerHandle(handle)
        handle.addProgressListener(progressListener)
        onPlayerConnected()
    }

    /** The pages observe their track with the view's lifecycle, so the handle is asked for once the view is there. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tingApplication.playerHelper.whenPlayerReady(playerHandleListener)
    }

    /** A page removed from the back stack keeps no view (nor onDestroy): its listeners, added for the view, go with it. */
    override fun onDestroyView() {
        // Releasing the handle drops the listeners added to it.
        playerHandle?.release()
        playerHandle = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        PlayingShareTipsService.getInstance().removeTrackListener(this)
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
        cardShowing = false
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

    /** Where the page was opened from: the entry type its arguments carry. */
    fun pageSource(): Int = viewModel.entry

    /** Knowledge cards of the album: the list, the unread count and its reset. */
    fun knowledgeViewModel(): TrackKnowledgeViewModel = knowledgeViewModel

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

    /** The album shown, as the player popups read it. */
    val albumDetail: AlbumDetail?
        get() = currentAlbum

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

    /** A login, logout or VIP change may change what the account can hear: rights are checked again. */
    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            postToUi { refreshAlbumState() }
        }

        override fun onAccountStateChanged() {
            postToUi { refreshAlbumState() }
        }
    }

    fun accountListener(): AccountListener = accountListener

    /** The SVIP rights of the account changed: rights are checked again. */
    private val rightsListener = EntryDetailChangeListener { postToUi { refreshAlbumState() } }

    fun rightsListener(): EntryDetailChangeListener = rightsListener

    fun tingService(): ContentService = contentService2

    /**
     * A track plays when it is free, covered by the album's access flag or a running time-limited
     * listen, or when the play info loaded for it says the account is authorized or it is a sample.
     * The info of the track before says nothing of it: until its own info arrives, the player's
     * refusal (a VIP or payment error) decides.
     */
    fun isTrackAccessible(track: ConcreteTrack): Boolean {
        if (track.isFreeType || track.isFreeTrial || track.isPrivilegeActive) return true
        val info = playInfo ?: return false
        return info.trackId != track.trackId || info.isAuthorized || info.isSample
    }

    /** False once the player reported an error for the current track, or its rights are missing. */
    fun isPlaybackAllowed(): Boolean = trackPlayable

    /** Rights of the current track are evaluated again, e.g. after the album or account changed. */
    open fun refreshAlbumState() {
        val track = currentTrack ?: return
        setTrackPlayable(isTrackAccessible(track))
    }

    /** The play info of the current track arrived: it is kept and the track's rights follow it. */
    open fun updatePlayInfo(info: PlayInfo) {
        playInfo = info
        refreshAlbumState()
    }

    /** A track the account may not hear: playback pauses and the album's payment is offered. */
    open fun handleTrackUnavailable(track: ConcreteTrack) {
        setTrackPlayable(false)
        playerHandle?.pause()
        popupManager?.handlePayment(currentAlbum)
    }

    /**
     * The start position for [track]: where the player stands when it already holds that track,
     * else where the play record the page was opened with stopped, if it is that track's, else its start.
     */
    fun sourceConfig(track: ConcreteTrack?): Int {
        val handle = playerHandle ?: return 0
        if (track == null) return 0
        if (handle.currentMedia != track) return viewModel.playRecord?.takeIf { it.trackId == track.trackId }?.breakSecond ?: 0
        return handle.snapshot?.offset ?: 0
    }

    /** Hands [track] to the player and starts it, unless the account may not hear it. */
    fun playTrack(track: ConcreteTrack?) {
        track ?: return
        if (!isTrackAccessible(track)) {
            handleTrackUnavailable(track)
            return
        }
        playerHandle?.setSource(track, sourceConfig(track))
        playerHandle?.resume()
    }

    /** A new track starts with its own state: playable until told otherwise, not yet reported. */
    open fun onTrackSwitched(track: ConcreteTrack) {
        setTrackPlayable(true)
        setPlayingReported(false)
        setSampleMode(false)
        setExtendInfoLoaded(false)
        setKnowledgeLoaded(false)
    }

    fun updateTimer(timer: Timer?) {
        popupManager?.timerPopup?.setSelectedTimer(timer)
    }

    open fun onPlayStarted() {
        setPlaying(true)
    }

    open fun onPlayPaused() {
        setPlaying(false)
    }

    /** The player dropped its source and stands idle. */
    open fun onPlayerReset() {
        setPlaying(false)
    }

    /** The whole play list has been played. */
    open fun handleAllComplete() {
        setPlaying(false)
    }

    /** Whether a play page skin (decoration type 3) is in use. */
    fun hasSkin(): Boolean = AppSkinHelper.getSavedSkinParams(3) != null

    /** The top cards (reading, knowledge) belong to album tracks, not to live sources. */
    fun hasTopCard(): Boolean = !liveMode

    fun isKnowledgeExpanded(): Boolean = KnowledgeHelper.isKnowledgeOpen()

    /** The current track plays from a download on the device. */
    fun isLocalPlay(): Boolean = currentTrack?.isDownloaded == true

    /** The play page skin hides the album cover. */
    fun isCoverHidden(): Boolean = !AppSkinHelper.isAlbumCoverDisplayed()

    /** The top bar colour the play page skin sets, or null without one. */
    fun getTopBarColor(): Int? = parseColorOrNull(AppSkinHelper.getSavedSkinParams(3)?.resourceConfig?.playTopColor)

    /** The colour of the collapsed top bar: the play page skin's colour, or null without a skin. */
    fun getCollapsedBarColor(): Int? = parseColorOrNull(AppSkinHelper.getSavedSkinParams(3)?.resourceConfig?.playerSkinColor)

    /** The two background colours of an activity banner; one that does not parse is transparent. */
    fun getActivityGradientColors(info: PlayActivityInfo): IntArray =
        intArrayOf(parseColorOrNull(info.normalBgColourOne) ?: 0, parseColorOrNull(info.normalBgColourTwo) ?: 0)

    private fun parseColorOrNull(color: String?): Int? {
        if (color.isNullOrBlank()) return null
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private val addCollectTask by lazy { PlayerStoreFactory() }
    private val removeCollectTask by lazy { PlayerControllerFactory() }
    private var subscribed = false

    /** The album's subscription as the page shows it; the pages draw their collect button here. */
    open fun updateSubscribeState(subscribed: Boolean) {
        this.subscribed = subscribed
    }

    /** Subscribes to the album shown, or cancels the subscription; a refused change keeps the state. A guest logs in first, as on the album page. */
    fun onCollectClick() {
        val album = currentAlbum ?: return
        if (!accountService.hasLogin()) {
            Navigator.openLoginDefault()
            return
        }
        val subscribe = !subscribed
        val task = if (subscribe) addCollectTask.setResId(ResId(4, album.id)) else removeCollectTask.setResId(ResId(4, album.id))
        task.subscribe({
            album.isSubscribed = subscribe
            updateSubscribeState(subscribe)
            showToast(if (subscribe) R.string.txt_subscribe_published else R.string.txt_unsubscribe_suc)
        }, { e: Throwable ->
            if (e is BusinessException) showToast(e.message)
        })
    }

    fun onAlbumInfoClick() {
        val album = currentAlbum ?: return
        Navigator.openAlbumDetail(this, album.id)
    }

    /** The more-functions sheet; its timer item opens the timer popup. */
    fun onMoreClick() {
        popupManager?.showMoreFunctionDialog(currentAlbum, currentTrack) { onTimerClick() }
    }

    /**
     * Opens the barrage dialog of the track on its first tab; [afterOpen], when given, runs once
     * the dialog is shown.
     */
    fun onBarrageClick(afterOpen: (() -> Unit)?) {
        popupManager?.showCommentDialog(currentAlbum, currentTrack, playExtendInfo, 0)
        afterOpen?.invoke()
    }

    fun goBack() {
        finish()
    }

    /**
     * The seek bar track: a translucent line under the played part, both in the skin's colour when
     * a skin is used, else white.
     */
    fun seekBarProgressDrawable(): Drawable {
        val played = (if (hasSkin()) AppSkinHelper.getFontAndIconColorInt() else null) ?: Color.WHITE
        val radius = BaseUtil.dp2px(requireContext(), 2f).toFloat()
        val track = GradientDrawable().apply {
            cornerRadius = radius
            setColor(GetMainColorUtil.withAlpha(played, 0.3f))
        }
        val progress = ClipDrawable(GradientDrawable().apply {
            cornerRadius = radius
            setColor(played)
        }, Gravity.START, ClipDrawable.HORIZONTAL)
        return LayerDrawable(arrayOf<Drawable>(track, progress)).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
        }
    }

    /** Tints the icons and labels of an interaction area with the theme colour. */
    fun applyInteractColor(area: View, color: Int) {
        when (area) {
            is ImageView -> area.setColorFilter(color)
            is TextView -> area.setTextColor(color)
            is ViewGroup -> for (i in 0 until area.childCount) applyInteractColor(area.getChildAt(i), color)
        }
    }

    /** Undoes [applyInteractColor]: icons lose their tint, labels turn white again. */
    fun resetInteractColor(area: View) {
        when (area) {
            is ImageView -> area.clearColorFilter()
            is TextView -> area.setTextColor(Color.WHITE)
            is ViewGroup -> for (i in 0 until area.childCount) resetInteractColor(area.getChildAt(i))
        }
    }

    /** The extra play info (cards, entries, comments) of the current track is there. */
    open fun onExtendInfoLoaded() {
        setExtendInfoLoaded(true)
    }


    private var cardShowing = false

    /** An expanded top card now covers the stage; [isLoadDanMu] is kept for the pages. */
    open fun showTopCard(isLoadDanMu: Boolean) {
        cardShowing = true
    }

    fun isCardShowing(): Boolean = cardShowing

    /** The page's content is there: the loading view goes. */
    fun hideLoadingView() {
        scheduleFinishLoading()
    }

    private var statusBarColorRes = -1

    override fun getStatusBarColor(): Int = if (statusBarColorRes != -1) statusBarColorRes else super.getStatusBarColor()

    fun setStatusBarColor(colorRes: Int) {
        statusBarColorRes = colorRes
        applyStatusBarStyle()
    }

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

    /** Back by 15 s, not before the start. */
    fun onRewindClick() {
        val handle = playerHandle ?: return
        handle.seekTo(Math.max((handle.snapshot?.offset ?: 0) - SEEK_STEP_SECONDS, 0))
    }

    /** On by 15 s, not past the end. */
    fun onFastForwardClick() {
        val handle = playerHandle ?: return
        val snapshot = handle.snapshot ?: return
        handle.seekTo(Math.min(snapshot.offset + SEEK_STEP_SECONDS, snapshot.duration))
    }

    /** The timer popup shows the remaining time when a timer is already running. */
    fun onTimerClick() {
        popupManager?.showTimerPopup(playerHandle?.timer != null, currentAlbum, currentTrack)
    }

    fun statusBarHeight(): Int = BaseUtil.getStatusBarHeight(requireContext())

    /** m:ss under an hour, h:mm:ss from an hour on; negative values count as 0. */
    fun formatTime(secs: Int): String {
        val totalSeconds = Math.max(secs, 0)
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
            val content = if (count == 1) getString(R.string.string_7f120512) else getString(R.string.string_7f120513, count)
            mBaseActivity.showToastMessage(content)
        }
    }

    private var pageDelegate: PlayPageHelper? = null

    /** The helper that acts for this page, set when the page's views are made. */
    fun setPageDelegate(delegate: PlayPageHelper) {
        pageDelegate = delegate
    }

    fun pageDelegate(): PlayPageHelper? = pageDelegate

    /** The tell-story entry shows for albums on the tell-story list; pages with one show it here. */
    open fun setTellStoryVisibility(visibility: Int) {
    }

    /** A track has played long enough to be worth sharing; pages with a share tip show it here. */
    override fun onShareTipsShow() {
    }

    /** A top card was opened or folded: the stage is laid out again; false leaves the barrage as it is. */
    fun handleShowDanMuUi(isLoadDanMu: Boolean) {
        refreshTopCard(isLoadDanMu)
    }

    private var specialState = false

    /** Set while a track picked from the play list takes over from the one playing. */
    fun setSpecialState(special: Boolean) {
        specialState = special
    }

    fun isSpecialState(): Boolean = specialState

    /** The stage entry hides the top cards of the stage when they show (a folded reading card too), or shows the track's again. */
    fun onStageEntryClick() {
        val readingCardShown = view?.findViewById<View>(R.id.topReadingCardLayout)?.visibility == View.VISIBLE
        if (isCardShowing() || readingCardShown) hideTopCards() else refreshTopCard(false)
    }

    companion object {
        private const val SEEK_STEP_SECONDS = 15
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
