/*
 * Keeps a shared audio player and a paged interactive stage in step, so the shown page and the
 * audio position match. Player callbacks drive the StageController: when a DalteNixMedia for the
 * current resId is set as the source, its stage data is loaded, a page limit from the media's
 * authorization, try-out and free flags is applied, and the stage moves to a fixed index or to the
 * screen at a target position. Stage callbacks go the other way: showing a screen seeks the player
 * to that screen's begin time unless a barrier pauses it, and a screen ending either turns the
 * page or pauses. Both listener sets and the public prepare, play and switch methods share many
 * boolean flags. A prepare call must set resId and fixedIndex before setupMedia can call
 * setSource, and setupMedia runs again once the player handle arrives.
 */
package com.ximalaya.ting.kid.daltenix

import android.content.Context
import android.text.TextUtils
import com.ximalaya.ting.android.interactiveplayerengine.model.Element
import com.ximalaya.ting.android.interactiveplayerengine.model.Screen
import com.ximalaya.ting.android.interactiveplayerengine.model.StageData
import com.ximalaya.ting.kid.domain.exception.ResNotOnSaleException
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.playerservice.model.SchedulingType
import com.ximalaya.ting.kid.xmplayeradapter.exception.LoadDalteNixError
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia
import app.image.ScreenImageHelper
import java.io.File
import okhttp3.OkHttpClient
import app.preload2.PlaybackControls
import listener.PlayerStateListener
import listener.ProgressListener
import stage.player.DownloadEnvironment
import stage.player.DownloadListener2
import stage.player.StageController
import stage.player.StageViewListener
import app.util2.Logger2
import app.util2.SignatureHasher

/**
 * Construction registers the controller with the view and waits for the player. Callers then use
 * one of the prepare methods, or syncWithPlayer to adopt media the player already holds.
 */
class DalteNixController(
    private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val dalteNixView: DalteNixView
)  {

    //region fields

    private var released = false
    
    /**
     * Assigned in the whenPlayerReady callback; guarded methods return early until then.
     */
    private lateinit var playerHandle: PlayerHandle

    /**
     * Set by the prepare methods or restoreFromPlayer; player callbacks for media with a different
     * resId are ignored.
     */
    private lateinit var resId: ResId
    
    /**
     * Exposes resId as null before the first assignment instead of throwing the lateinit
     * exception.
     */
    val resId2: ResId?
        get() = if (::resId.isInitialized) resId else null
    
    /**
     * The last source of any media type; onPlayRequested reloads when this is not a DalteNixMedia.
     */
    private var sourceMedia: Media<*>? = null

    /**
     * Set only when a matching, non-blacklisted source arrives or on restore; while it is null,
     * canShowPage returns false and refreshScreen refuses.
     */
    private var currentMedia: DalteNixMedia? = null

    /**
     * Language flag passed into the next DalteNixMedia.Id built by setupMedia.
     */
    private var isZh = true
    
    /**
     * Screen index to open. It stays -1 until a prepare call, and while it is below zero
     * setupMedia returns before setting a source.
     */
    private var fixedIndex = -1
    
    /**
     * A value above zero makes onSourceSet find the screen at this player position instead of
     * using fixedIndex; prepareByIndex resets it to 0.
     */
    private var targetPosition = -1
    
    /**
     * False from setupMedia until a matching onSourceSet, so progress, playing, completion and
     * screen-end events from stale media do not drive the stage.
     */
    private var mediaReady = false
    
    /**
     * The last screen that began loading; on the first matching onPlayingMedia, the player seeks
     * to its begin time.
     */
    private lateinit var initScreen: Screen

    /**
     * Set by the first matching onPlayingMedia or by restoreFromPlayer; progress ticks reach the
     * stage only after that.
     */
    private var restored = false

    /**
     * Set by syncWithPlayer. The next onScreenShowed keeps the player's current position instead
     * of seeking to the screen start, then clears it.
     */
    private var syncPending = false

    private var fromStart = false

    /**
     * True when a screen ended with auto paging off and the player was paused to wait for the
     * user. Cleared when a new screen starts loading or the player prepares.
     */
    private var pagingPending = false

    /**
     * Set after a screen error, so the next play request re-shows the current screen instead of
     * simply playing.
     */
    private var pageLoading = false

    /**
     * Last screen that began loading; refreshScreen reloads at its index.
     */
    private var displayScreen: Screen? = null

    /**
     * Set when the stage reports no screen; the next play request or page switch prepares again.
     */
    private var needsPrepare = false
    
    /**
     * startPlayback refuses to run until a prepare or sync call has set this.
     */
    private var prepared = false

    /**
     * Makes startPlayback run its hook only once.
     */
    private var started = false

    /**
     * After refreshScreen, onSourceSet seeks one unit past the begin of the fixedIndex screen, and
     * progress ticks at position 0 are dropped.
     */
    private var screenEnding = false

    private var interactionLocked = false

    /**
     * Replaced on every setup or restore by resetBookPlayer, which releases the previous instance
     * first.
     */
    private lateinit var bookPlayer: StageController

    /**
     * While true, a screen end neither turns the page nor pauses, and onSourceSet stops after
     * loading the stage without navigating.
     */
    private var inBackground = false

    /**
     * Notified on each matching, non-blacklisted source before the stage is loaded.
     */
    private var changedListener: DalteNixView.OnDalteNixChangedListener? = null

    /**
     * Runs instead of loading when the media is in the album blacklist; the default does nothing.
     */
    private var blackListAction: () -> Unit = {}

    /**
     * Set when the complete view is shown because playback is not allowed; onScreenShowed then
     * ignores screens until setupMedia clears it.
     */
    private var playingComplete = false

    /**
     * Set when onScreenShowed paused for a barrier; the next play request re-shows the current
     * screen.
     */
    private var pausedByBarrier = false

    /**
     * Set just before re-showing a screen, so the next onScreenShowed skips the barrier check and
     * seeks; cleared there afterwards.
     */
    private var barrierPending = false

    /**
     * Set on a pause with the anti-addiction barrier and cleared on any resume; switchToPage
     * prepares again while it is set.
     */
    private var antiAddictionBlocked = false

    /**
     * True between a screen showing and ending; progress ticks reach the stage only while it is
     * set.
     */
    private var screenShown = false

    private var autoPageTurningEnabled = true

    /**
     * Makes the book loading view hide only on the first screen after each setup.
     */
    private var loadingHidden = false

    private val emptyListener = EmptyScreenListener()

    /**
     * Gives the stage controller its HTTP client, the image URLs to fetch per screen, and cache
     * naming and location.
     */
    private val resourceProvider = object : DownloadEnvironment {
        override fun getOkHttpClient(): OkHttpClient = this@DalteNixController.okHttpClient
        // Only PICTURE elements count, matched case-insensitively by uppercasing. Each URL goes
        // through the scaled-URL builder at scale 1f.
        override fun getResourceUrls(screen: Screen): Array<String> {
            return screen.elements
                .filter { it.type.uppercase() == PICTURE }
                .map { ScreenImageHelper.getInstance()
                    .buildScaledImageUrl(it.url, 1f, false) }
                .toTypedArray()
        }

        // Cache file names come from hashing the URL, so one URL always maps to the same entry.
        override fun toCacheKey(url: String) = SignatureHasher.hash(url)
        // Cached files live under "book" in the app cache directory.
        override fun getCacheDir() = File(context.cacheDir, "book")
        override fun getAppVersion() = 20 * 1024 * 1024
    }

    //endregion
    
    //region listeners

    // region stage view listeners

    private val stageViewListener = object : StageViewListener {
        
        // Only logs; navigation waits until the player's onSourceSet has loaded the stage.
        override fun onStageLoaded(stage: StageData) {
            if (released) {
                return
            }
            Logger2.debug(TAG, "onStagePrepared")
        }

        // Records the screen for refresh and for the first seek, clears the error flag, hides the
        // book loading view once per setup, and shows the per-screen loading view.
        override fun onScreenLoading(screen: Screen) {
            if (released) {
                return
            }
            displayScreen = screen
            initScreen = screen
            pageLoading = false
            Logger2.debug(TAG, "onShowScreenStart: $screen")
            dalteNixView.setScreenOn(true)
            screenShown = true
            pagingPending = false
            if (!loadingHidden) {
                loadingHidden = true
                dalteNixView.hideBookLoadingView()
            }
            updatePageIndicator()
            dalteNixView.showScreenLoadingView(screen)
        }

        // onScreenShowed does the release check itself.
        override fun onScreenShow(screen: Screen, displayElements: List<Element>) {
            onScreenShowed(screen)
        }

        // Shows the Chinese text of the first TEXT element as the subtitle for that screen;
        // nothing happens when there is no such element or its text is empty.
        override fun onElementsShow(screenIndex: Int, displayElements: List<Element>) {
            if (released) {
                return
            }
            val textElement = findTextElement(displayElements)
            if (textElement == null) {
                return
            }
            if (TextUtils.isEmpty(textElement.chineseText)) return
            Logger2.debug(TAG, "subtitles: ${textElement.chineseText}")
            dalteNixView.showSubtitles(screenIndex, textElement.chineseText)
        }
        
        // Returns the first match in list order, comparing the type case-insensitively.
        private fun findTextElement(elements: List<Element>): Element? {
            elements.forEach {
                if (it.type.uppercase() == TEXT) {
                    return it
                }
            }
            return null
        }

        override fun onEmptyStage() {
            if (released) {
                return
            }
            dalteNixView.showBookLoadingErrorView()
        }

        // The mediaReady check runs before the release check, so screen ends from a stage loaded
        // for stale media are dropped.
        override fun onScreenEnd(screen: Screen) {
            Logger2.debug(TAG, "onScreenComplete: $screen")
            if (!mediaReady) {
                return
            }
            if (released) {
                return
            }
            dalteNixView.setScreenOn(false)
            screenShown = false
            // canShowPage may show the complete view and pause by itself. For example, with
            // try-out free media and freePageCounts 3, the end of screen 2 asks for page 3, which
            // is refused.
            val nextPageIndex = screen.screenIndex + 1
            if (!canShowPage(nextPageIndex)) {
                return
            }
            // On the last screen nothing is done, so the player is left running.
            if (screen.screenIndex == bookPlayer.screenCount - 1) {
                return
            }

            // With auto paging in the foreground, the player pauses and the view moves to the next
            // item.
            if (isAutoPageTurningEnabled() && !isInBackground()) {
                Logger2.debug(TAG, "pause for paging...")
                playerHandle.pause()
                if(screen.screenIndex < bookPlayer.screenCount) {
                    dalteNixView.setCurrentItem(screen.screenIndex + 1)
                }
                return
            }
            // With auto paging off, the player is paused and pagingPending marks that
            // turnToNextPage or onPlayRequested should continue. In the background nothing is
            // done.
            Logger2.debug(TAG, "pause for screen ending")
            if (!isInBackground()) {
                pagingPending = true
                playerHandle.pause()
            }
        }

        // pageLoading makes the next play request re-show the current screen.
        override fun onScreenError(screen: Screen?, msg: String) {
            if (released) {
                return
            }
            pageLoading = true
            Logger2.debug(TAG, "onShowScreenFail: $screen")
            dalteNixView.setScreenOn(false)
            updatePageIndicator()
            dalteNixView.showScreenErrorView(screen, msg)
        }

        // No matching screen: the next play request or page switch runs prepareByIndex again.
        override fun onNoScreenFound() {
            Logger2.debug(TAG, "onStageComplete")
            if (released) {
                return
            }
            needsPrepare = true
        }
    }

    // endregion

    // region progress listener

    private val progressListener = object : ProgressListener {
        // Forwards positions to the stage only for ready, restored media while a screen is shown.
        // Position 0 is dropped while in the background or after a refresh.
        override fun onProgress(position: Int, totalTime: Int) {
            if (!mediaReady) {
                return
            }
            if (!restored) {
                return
            }
            if (!screenShown) return
            if ((isInBackground() || screenEnding) && position == 0) return
            Logger2.debug(TAG, "update position: $position, inbackground: ${isInBackground()}, this: $this@DalteNixController")
            bookPlayer.onTick(position)
        }
    }

    // endregion

    // region player state listener
    private val playerListener = object : PlayerStateListener() {
        
        // Acts once per restore cycle. The first play of the matching media seeks to the begin of
        // the last screen that started loading, so audio starts where the page is.
        override fun onPlayingMedia(media: Media<*>?) {
            if (!mediaReady) {
                return
            }
            dalteNixView.setPlayPauseButtonSelected(false)
            dalteNixView.hideDalteNixDetail()
            val currentMedia = media

            if (currentMedia !is DalteNixMedia) {
                return
            }
            if (currentMedia.mediaId.resId != resId) {
                return
            }
            if (restored) {
                return
            }
            restored = true
            if (this@DalteNixController::initScreen.isInitialized) {
                playerHandle.seekTo(getScreenPositionOf(initScreen))
            }
        }

        // The anti-addiction flag is cleared on any resume, before the mediaReady check.
        override fun onResumed(media: Media<*>?) {
            antiAddictionBlocked = false
            if (!mediaReady) return
            dalteNixView.setPlayPauseButtonSelected(false)
        }

        // A selected play/pause button stands for the paused state here and in the other
        // callbacks.
        override fun onPaused(media: Media<*>?, error: Barrier?) {
            dalteNixView.setPlayPauseButtonSelected(true)
            if (error != null && "BARRIER_ANTI_ADDICTION" == error.type) {
                // 请控制播放时长
                antiAddictionBlocked = true
            }
        }

        override fun onPrepared(media: Media<*>?) {
            pagingPending = false
            dalteNixView.hideDalteNixDetail()
        }

        // Main entry after setSource. It records the source, filters on the current resId, checks
        // the blacklist, then loads the stage, applies the page limit and navigates.
        override fun onSourceSet(media: Media<*>?) {
            Logger2.debug(TAG, "onSourceSet: $media")
            sourceMedia = media
            dalteNixView.hidePlayingCompleteView()
            if (media !is DalteNixMedia) return
            if (!this@DalteNixController::resId.isInitialized) return
            val currentMedia = media
            val incomingResId = currentMedia.mediaId.resId
            if (incomingResId != this@DalteNixController.resId) {
                return
            }

            // For blacklisted media, mediaReady stays false, so later player callbacks are ignored
            // too.
            if (currentMedia.dalteNixDetail.inAlbumBlackList) {
                getBlackListAction().invoke()
                return
            }

            changedListener?.onDalteNixChanged(currentMedia)

            mediaReady = true
            this@DalteNixController.currentMedia = currentMedia
            dalteNixView.setLanguageSwitchEnabled(currentMedia.dalteNix.isMultiLanguageSupport)
            dalteNixView.setLanguage(currentMedia.dalteNix.isZh)
            // If the stage fails to load, the error view shows and the stage is not attached to
            // the view.
            try {
                bookPlayer.loadStage(media.dalteNixData)
            } catch (t: Throwable) {
                t.printStackTrace()
                dalteNixView.hideBookLoadingView()
                dalteNixView.showBookLoadingErrorView()
                return
            }
            dalteNixView.setInteractivePlayer(bookPlayer)
            // Authorized gives no limit. Try-out gives freePageCounts when free and no limit
            // otherwise. Anything else gives freePageCounts. Example: try-out, free,
            // freePageCounts 5 gives a limit of 5.
            dalteNixView.setPageLimit(
                if (currentMedia.isDalteNixAuthorized) Int.MAX_VALUE
                else if (currentMedia.isDalteNixTryOut) if (currentMedia.isFree) currentMedia.freePageCounts else Int.MAX_VALUE
                else currentMedia.freePageCounts
            )
            dalteNixView.onDalteNixSchedule(currentMedia)
            // After a refresh, targetPosition becomes one unit past the screen's begin, so the
            // position branch below runs. Example: begin 12000 gives targetPosition 12001.
            if (screenEnding) {
                val screen: Screen? = bookPlayer.getScreen(fixedIndex)
                Logger2.debug(TAG, "screen: $screen")
                if (screen != null) {
                    targetPosition = getScreenPositionOf(screen) + 1
                    playerHandle.seekTo(targetPosition)
                }
            }
            // In the background the stage is loaded, but no screen is opened.
            if (isInBackground()) {
                return
            }
            // Position path: authorized or try-out media schedule HEAD and open the found screen.
            // Other media, or no screen at that position, open screen 0 and show the complete
            // view.
            if (targetPosition > 0) {
                val screen: Screen? = bookPlayer.findScreenAt(targetPosition)
                Logger2.debug(TAG, "prepareByIndex screen: $screen")
                if (screen != null) {
                    if (currentMedia.isDalteNixAuthorized || currentMedia.isDalteNixTryOut) {
                        playerHandle.schedule(SchedulingType.HEAD)
                        setFixedIndex(screen.screenIndex)
                    } else {
                        Logger2.debug(TAG, "fixedIndex:$fixedIndex")
                        setFixedIndex(0)
                        showPlayingComplete()
                    }
                } else {
                    setFixedIndex(0)
                    showPlayingComplete()
                }
            } else {
                // Index path: the same rules apply, using fixedIndex.
                if (currentMedia.isDalteNixAuthorized || currentMedia.isDalteNixTryOut) {
                    playerHandle.schedule(SchedulingType.HEAD)
                    Logger2.debug(TAG, "fixedIndex222:$fixedIndex")
                    setFixedIndex(fixedIndex)
                } else {
                    Logger2.debug(TAG, "fixedIndex111:$fixedIndex")
                    setFixedIndex(0)
                    showPlayingComplete()
                }
            }
        }

        // playingComplete makes onScreenShowed ignore screens. The non-null assertion relies on
        // onSourceSet having set currentMedia just before.
        private fun showPlayingComplete() {
            playingComplete = true
            dalteNixView.showPlayingCompleteView(getCurrentMedia()!!)
        }

        // The view gets its starting item before the stage moves, so both point to the same index.
        private fun setFixedIndex(index: Int) {
            Logger2.debug(TAG, "setFixedIndex: $index")
            dalteNixView.initTargetPosition(index)
            bookPlayer.goToScreen(index)
        }

        // Shows the complete view only for ready DalteNixMedia; no stage flags change.
        override fun onComplete(media: Media<*>?) {
            if (!mediaReady) return
            if (media !is DalteNixMedia) return
            val currentMedia = media
            dalteNixView.setPlayPauseButtonSelected(true)
            dalteNixView.showPlayingCompleteView(currentMedia)
        }

        // Load errors replace the book loading view with the error view. A not-on-sale error shows
        // the not-on-shelf view for every groupId.
        override fun onError(media: Media<*>?, error: PlayerError?) {
            if (error?.error is LoadDalteNixError) {
                dalteNixView.hideBookLoadingView()
                dalteNixView.showBookLoadingErrorView()
            } else if (error?.error is ResNotOnSaleException) {
                val resNotFound = error.error as ResNotOnSaleException
                if (resNotFound.resId.groupId == 0L) {
                    dalteNixView.showMediaNotOnShelfView()
                } else {
                    dalteNixView.showMediaNotOnShelfView()
                }
            }
            dalteNixView.setPlayPauseButtonSelected(true)
        }

        // Any state change re-checks the mobile-data barrier view.
        override fun onPlayerStateChanged(status: PlayerState?) {
            this@DalteNixController.updateDataUsageView()
        }
    }

    // endregion

    //endregion

    init {
        // setupMedia in the ready callback does nothing until a prepare call has set fixedIndex to
        // zero or more. It then covers prepare calls made before the player was ready.
        dalteNixView.setController(this)
        ScreenImageHelper.getInstance().initScreenSize(context)
        dalteNixView.setPageIndicator(0, 0)

        PlayerHelper.getInstance().whenPlayerReady {
            playerHandle = it!!
            it.addProgressListener(progressListener)
            it.addPlayerStateListener(playerListener)
            setupMedia()
            dalteNixView.setPlayPauseButtonSelected(
                    !it.playerState.isInProgress
            )
        }
    }

    fun prepareByIndex(resId: ResId, targetIndex: Int) {
        // Uses the language currently selected in the view.
        prepareByIndexAndLanguage(resId, targetIndex, dalteNixView.language)
    }

    /**
     * Resetting targetPosition to 0 makes onSourceSet take the fixedIndex path.
     */
    fun prepareByIndexAndLanguage(resId: ResId, targetIndex: Int, zh: Boolean) {
        Logger2.debug(TAG, "prepareByIndex: $resId, $targetIndex")
        prepared = true
        this.resId = resId
        fixedIndex = targetIndex
        targetPosition = 0
        isZh = zh
        setupMedia()
    }

    fun prepareByPosition(resId: ResId, position: Int, fromStart: Boolean) {
        prepareByPositionAndLanguage(resId, position, fromStart, dalteNixView.language)
    }

    fun prepareByPositionAndLanguage(
        resId: ResId,
        position: Int,
        fromStart: Boolean,
        zh: Boolean
    ) {
        // fixedIndex 0 lets setupMedia proceed. A position above zero selects the screen lookup;
        // position 0 opens screen 0.
        Logger2.debug(TAG, "prepareByPosition: $resId, $position, $fromStart")
        prepared = true
        this.fromStart = fromStart
        targetPosition = position
        fixedIndex = 0
        this.resId = resId
        isZh = zh
        setupMedia()
    }

    /**
     * 判断是否可以展示此页
     */
    fun canShowPage(pageIndex: Int): Boolean {
        // Only try-out free media are limited: an index above freePageCounts - 1 is refused unless
        // authorized, and refusal also shows the complete view and pauses. Example: freePageCounts
        // 3 allows indices 0 to 2.
        val media = currentMedia ?: return false
        if (media.isDalteNixTryOut) {
            if (media.isFree && pageIndex > media.freePageCounts - 1) {
                if (media.isDalteNixAuthorized) {
                    return true
                }
                Logger2.debug(TAG, "showPlayingCompleteView...")
                dalteNixView.showPlayingCompleteView(media)
                playerHandle.pause()
                return false
            }
        }
        return true
    }

    fun getScreenAt(index: Int): Screen? {
        // Returns null when there is no stage yet or when getScreen throws.
        if (!::bookPlayer.isInitialized) return null
        return try {
            bookPlayer.getScreen(index)
        } catch (e: Throwable) {
            null
        }
    }

    fun getScreenCount(): Int {
        if (!::bookPlayer.isInitialized) return 0
        return bookPlayer.screenCount
    }

    fun pause() {
        if (!::playerHandle.isInitialized) return
        Logger2.debug(TAG, "pause!")
        playerHandle.pause()
    }

    /**
     * Any exception, including a null currentMedia or a missing player, is swallowed.
     */
    fun showCompleteAndStop() {
        try {
            dalteNixView.showPlayingCompleteView(currentMedia!!)
            playerHandle.stop()
        } catch (e: Throwable) {
        }
    }

    fun startPlayback() {
        // Runs the onStartPlayback hook at most once, and only after a prepare or sync call.
        if (!prepared) {
            Logger2.error(TAG, "prepare picture book before start!")
            return
        }
        if (started) {
            return
        }
        started = true
        onStartPlayback()
    }

    fun onStartPlayback() {
        // default do nothing
    }

    fun reloadMedia() {
        setupMedia()
    }

    /**
     * The order matters. A foreign source reloads; a stage with no screens prepares again; a
     * pending page, error or barrier re-shows the current screen with barrierPending set, so
     * onScreenShowed seeks instead of pausing. Otherwise it plays.
     */
    fun onPlayRequested() {
        if (!::playerHandle.isInitialized) return
        if (sourceMedia != null && sourceMedia !is DalteNixMedia) {
            reloadMedia()
            return
        }
        if (needsPrepare) {
            needsPrepare = false
            prepareByIndex(resId, bookPlayer.currentIndex)
        } else if (pagingPending || pageLoading) {
            pausedByBarrier = false
            barrierPending = true
            bookPlayer.goToScreen(bookPlayer.currentIndex)
        } else if (pausedByBarrier) {
            pausedByBarrier = false
            barrierPending = true
            bookPlayer.goToScreen(bookPlayer.currentIndex)
        } else {
            PlaybackControls.play(playerHandle)
        }
    }

    /**
     * Enabling auto paging turns the page at once if a screen end is already waiting.
     */
    fun setAutoPageTurningEnabled(enable: Boolean) {
        autoPageTurningEnabled = enable
        Logger2.debug(TAG, "autoPageTurningEnabled: $autoPageTurningEnabled")
        if (autoPageTurningEnabled) {
            turnToNextPage()
        }
    }

    /**
     * Reopening the current index only resumes, and not while barrier-paused. Afterwards an active
     * anti-addiction barrier forces a resume and returns; otherwise a cleared block triggers a
     * full prepare.
     */
    fun switchToPage(index: Int) {
        if (needsPrepare) {
            needsPrepare = false
            prepareByIndex(resId, index)
        } else if (index == bookPlayer.currentIndex) {
            if (!pausedByBarrier) {
                playerHandle.resume()
            }
        } else {
            bookPlayer.goToScreen(index)
        }
        if (::playerHandle.isInitialized) {
            val barriers = playerHandle.barriers
            if (barriers.firstOrNull { it.type == "BARRIER_ANTI_ADDICTION" } != null) {
                playerHandle.resume()
                return
            }
            if (antiAddictionBlocked) {
                // 防沉迷已经解除，更新资源
                prepareByIndex(resId, index)
            }
        }
    }

    fun setInteractionLocked(locked: Boolean) {
        interactionLocked = locked
    }

    fun getCurrentMedia(): DalteNixMedia? {
        return currentMedia
    }

    fun setChangedListener(listener: DalteNixView.OnDalteNixChangedListener) {
        changedListener = listener
    }

    fun setBlackListAction(action: () -> Unit) {
        blackListAction = action
    }

    fun release() {
        // The flag is set first, so stage callbacks arriving afterwards return early.
        released = true
        if (::playerHandle.isInitialized) {
            playerHandle.pause()
            playerHandle.release()
        }
        if (::bookPlayer.isInitialized) {
            bookPlayer.release()
        }
    }

    private fun setupMedia() {
        // screenEnding, the loading view and needsPrepare are reset before the guards, so they
        // change even when no source is set.
        screenEnding = false
        dalteNixView.showBookLoadingView()
        needsPrepare = false
        if (fixedIndex < 0) return
        if (!::playerHandle.isInitialized) return
        updateDataUsageView()
        resetBookPlayer()
        dalteNixView.reset()
        loadingHidden = false
        playingComplete = false
        mediaReady = false
        // mediaReady stays false until onSourceSet accepts the new source; any exception here
        // shows the error view.
        try {
            Logger2.debug(TAG, "setup media: $resId")
            val dalteNixMediaId = DalteNixMedia.Id(resId, false, isZh)

            playerHandle.setSource(DalteNixMedia(dalteNixMediaId))
        } catch (e: Throwable) {
            dalteNixView.showBookLoadingErrorView()
        }
    }

    /**
     * 数据流量view展示
     */
    private fun updateDataUsageView() {
        // Shows the data-usage view when paused, or in isStateA, with a mobile-data barrier, and
        // hides it while in progress; other states leave it unchanged.
        if (!::playerHandle.isInitialized) {
            return
        }
        val snapshot = playerHandle.snapshot ?: return
        if (snapshot.playerState.isPaused || snapshot.playerState.isStateA) {
            Logger2.debug(TAG, "barrier:" + snapshot.barrier)
            if (snapshot.barrier != null && snapshot.barrier.type == "BARRIER_MOBILE_DATA") {
                dalteNixView.showDataUsageView()
            }
        } else if (snapshot.playerState.isInProgress) {
            dalteNixView.hideDataUsageView()
        }
    }

    fun resetBookPlayer() {
        // The previous controller is released before a new one is built with the same listener and
        // resource provider.
        if (::bookPlayer.isInitialized) {
            bookPlayer.release()
        }
        bookPlayer = StageController(stageViewListener, resourceProvider)
    }

    fun syncWithPlayer() {
        // Adopts media the player already holds, without calling setSource.
        Logger2.debug(TAG, "syncWithPlayer")
        prepared = true
        syncPending = true
        isZh = dalteNixView.language
        restoreFromPlayer()
    }

    private fun restoreFromPlayer() {
        // Marks the media ready and restored, so progress ticks flow at once. Empty stage data
        // returns after the stage has been reset, leaving the loading view as it was.
        if (!syncPending) {
            return
        }
        if (!::playerHandle.isInitialized) {
            return
        }
        val media = playerHandle.currentMedia
        if (media == null || media !is DalteNixMedia) {
            return
        }
        updateDataUsageView()
        loadingHidden = false
        mediaReady = true
        restored = true
        resId = media.mediaId.resId
        currentMedia = media
        resetBookPlayer()
        if (media.dalteNixData.isNullOrEmpty()) return
        try {
            bookPlayer.loadStage(media.dalteNixData)
        } catch (t: Throwable) {
            t.printStackTrace()
            dalteNixView.hideBookLoadingView()
            dalteNixView.showBookLoadingErrorView()
            return
        }
        dalteNixView.setInteractivePlayer(bookPlayer)
        dalteNixView.setPageLimit(
            if (currentMedia!!.isDalteNixAuthorized) Int.MAX_VALUE
            else if (currentMedia!!.isDalteNixTryOut) if (currentMedia!!.isFree) currentMedia!!.freePageCounts else Int.MAX_VALUE
            else currentMedia!!.freePageCounts
        )
        dalteNixView.setLanguageSwitchEnabled(media.dalteNix.isMultiLanguageSupport)
        dalteNixView.setLanguage(media.dalteNix.isZh)
        // An idle, stopped or completed player shows the complete view; otherwise the stage opens
        // the screen at the current playing position.
        val playerState = playerHandle.playerState
        if (playerState.isFirstStateOrdinal || playerState.isStopped || playerState.isCompleted) {
            seekToScreen(null)
        } else {
            seekToScreen(bookPlayer.findScreenAt(playerHandle.playingPosition))
        }
    }

    private fun seekToScreen(screen: Screen?) {
        // With no screen, the complete view is shown if there is media, and the stage does not
        // move.
        if (screen == null) {
            if (currentMedia != null) {
                dalteNixView.showPlayingCompleteView(currentMedia!!)
            }
            return
        }
        bookPlayer.goToScreen(screen.screenIndex)
        dalteNixView.setCurrentItem(screen.screenIndex)
    }

    /**
     * 刷新重试
     *
     * @return 本次请求是否合法
     */
    fun refreshScreen(zh: Boolean): Boolean {
        // Reloads the displayed screen's index in the given language. screenEnding is set after
        // the prepare call because setupMedia clears it.
        if (currentMedia == null) return false
        if (displayScreen == null) return false
        prepareByIndexAndLanguage(resId, displayScreen!!.screenIndex, zh)
        screenEnding = true
        return true
    }

    private fun getScreenPositionOf(screen: Screen): Int {
        // The begin of the screen's display time, truncated to Int, is the player position for
        // that screen.
        return screen.displayTime.begin.toInt()
    }

    fun getPlayingPosition(): Int {
        return playerHandle.playingPosition
    }

    fun isAutoPageTurningEnabled() = autoPageTurningEnabled

    fun setInBackground(inBackground: Boolean) {
        this.inBackground = inBackground
    }

    private fun updatePageIndicator() {
        // Shows a 1-based page number; for example, index 0 of 10 screens shows 1 of 10.
        dalteNixView.setPageIndicator(bookPlayer.currentIndex + 1, bookPlayer.screenCount)
    }

    fun isInBackground(): Boolean {
        return inBackground
    }

    /**
     * 翻到下一页
     */
    private fun turnToNextPage() {
        // Advances only when a screen end left pagingPending set, and clears any barrier pause
        // first.
        if (!::playerHandle.isInitialized) return
        if (pagingPending) {
            pausedByBarrier = false
            bookPlayer.goToScreen(bookPlayer.currentIndex + 1)
        }
    }

    private fun onScreenShowed(screen: Screen) {
        Logger2.debug(TAG, "onScreenShowed: $screen")
        // Ignored after release or once the complete view is up.
        if (released || playingComplete) return
        if (dalteNixView.isPlayingCompleteViewShowing) return
        pageLoading = false
        dalteNixView.setScreenOn(true)
        screenShown = true
        updatePageIndicator()
        // barrierIndex only records whether a barrier whose type is in Barrier.barrierTypes was
        // found; its position is not used afterwards.
        var barrierIndex = -1
        val barriers = playerHandle.barriers
        val iterator: Iterator<Barrier> = barriers.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val barrier = iterator.next()
            val key = barrier
            if (Barrier.barrierTypes.contains(key.type)) {
                barrierIndex = index
                break
            }
            index++
        }
        // A barrier without a pending retry pauses and shows the content without seeking, so the
        // position is kept for the retry.
        if (barrierIndex != -1 && !barrierPending) {
            pausedByBarrier = true
            playerHandle.pause()
            Logger2.debug(TAG, "paused by barriers....")
            dalteNixView.showScreenContent(screen.screenIndex)
            return
        }
        dalteNixView.showScreenContent(screen.screenIndex)
        barrierPending = false
        // A stopped, idle or failed player is scheduled at HEAD again before the seek.
        val snapshot = playerHandle.snapshot
        if (snapshot.playerState.isStopped ||
            snapshot.playerState.isFirstStateOrdinal ||
            snapshot.playerState.isError
        ) {
            playerHandle.schedule(SchedulingType.HEAD)
        }
        var screenPosition = getScreenPositionOf(screen)
        // After a sync, the player's own position is kept instead of pulling the audio back to the
        // screen start.
        if (syncPending) {
            syncPending = false
            screenPosition = playerHandle.playingPosition
        }
        Logger2.debug(TAG, "seek to: $screenPosition")
        playerHandle.seekTo(screenPosition)
    }

    fun getBlackListAction(): () -> Unit {
        return blackListAction
    }

    /**
     * Implements DownloadListener2 with empty callbacks.
     */
    class EmptyScreenListener : DownloadListener2 {
        override fun onError(screen: Screen, msg: String) {
        }

        override fun onDownloaded(screen: Screen) {
        }
    }

    companion object {

        private const val TAG = "DalteNixController"

        /**
         * Compared against element types after uppercasing, so any letter case matches.
         */
        private const val TEXT = "TEXT"
        private const val PICTURE = "PICTURE"
    }
}
