/*
 * Plays a picture book inside a BookView pager, with overlay controls on top, and links the pager,
 * the buttons and the host screen to a DalteNixController. The host calls init() to create the
 * controller, then prepare, start and the setter methods. The controller calls back through the
 * DalteNixView methods (showScreenContent, showSubtitles, showPlayingCompleteView and the loading,
 * error and data-usage views) to change what is visible. Taps and page events go the other way, to
 * the controller, to the ActionListener and to the HostSupport. Control visibility is tracked in
 * controlsState and hidden later by a posted runnable; simple mode swaps the control group, the
 * timeouts and the end-of-book panels. Preferences hold the auto-turn and language choices, while
 * the companion flags are shared by every instance in the process. hostSupport, actionListener and
 * analyticSupport must be assigned before the callbacks that use them fire.
 */
package com.ximalaya.ting.kid.daltenix.widget

import adapter.PictureBookAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.Toast
import app.daltenix.binding.DalteNixViewBinding
import com.ximalaya.ting.android.interactiveplayerengine.model.Screen
import com.ximalaya.ting.kid.bookview.BookView
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.book.DalteNix
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo
import com.ximalaya.ting.kid.domain.service.AuthorizationCenter
import com.ximalaya.ting.kid.daltenix.DalteNixController
import com.ximalaya.ting.kid.daltenix.DalteNixDetailView
import com.ximalaya.ting.kid.daltenix.DalteNixView
import com.ximalaya.ting.kid.daltenix.PlayingCompleteViewActionSupport
import com.ximalaya.ting.kid.daltenix.R
import com.ximalaya.ting.kid.widget.AspectRatioFrameLayout
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia
import com.ximalaya.ting.kid.xmplayeradapter.share.PlayingShareTipsService
import app.util2.Logger2
import okhttp3.OkHttpClient
import stage.player.StageProvider

/**
 * Besides being the DalteNixView the controller talks to, the class acts as the action target of
 * its own complete views and listens for authorization changes and share-tip events.
 */
class KidDalteNixView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AspectRatioFrameLayout(context, attrs), DalteNixView, PlayingCompleteViewActionSupport,
    AuthorizationCenter.OnAuthorizationChangedListener, PlayingShareTipsService.OnShareTipsListener {

    /**
     * Must be set before any detail, data-usage, payment, VIP or share callback runs, because
     * reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var hostSupport: HostSupport
    /**
     * Read only in onPageSelected, when the user moves to a page other than the target.
     */
    lateinit var analyticSupport: AnalyticSupport
    private lateinit var binding: DalteNixViewBinding
    /**
     * Assigned by init() or setController(). Some handlers check isInitialized first, but most
     * call it directly and so need it set beforehand.
     */
    lateinit var dalteNixController: DalteNixController
    /**
     * Read only when setInteractivePlayer builds the PictureBookAdapter, so setSubtitleEnabled or
     * setSimpleModeEnabled must come before that call to take effect.
     */
    private var subtitleEnabled = true
    /**
     * Starts as a no-op. init() wires the controller's black-list action to call whatever lambda
     * is stored here at that moment.
     */
    var triggerBlackListListener: () -> Unit = {}
    /**
     * Holds "auto_turn_page" (read with default true) and "language" (read with default false).
     */
    private val prefs = context.getSharedPreferences("picture_book_configs", Context.MODE_PRIVATE)
    /**
     * One editor is reused for every write; commit() writes synchronously on the calling thread.
     */
    private val prefsEditor = prefs.edit()
    /**
     * 1 means the controls are shown and 2 means they are hidden; isControlsShowing only tests for
     * 1.
     */
    private var controlsState = 1
    /**
     * Rechecks isIdleForAutoHide when it fires. If the view is not idle, the controls stay up and
     * nothing reposts the runnable; only a later showControls, setPlayPauseButtonSelected(false)
     * or share hint schedules it again.
     */
    val hideControlsRunnable = Runnable {
        if (isIdleForAutoHide) {
            hideControls()
        }
    }
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so attach and
     * detach must pair up.
     */
    val muteStateReceiver = MuteStateReceiver()
    /**
     * Stays null until the first showPlayingCompleteView call needs it; it is then inflated from
     * its stub and reused.
     */
    private var singleCompleteView: SingleBookPlayingCompleteView? = null
    /**
     * Stays null until the first multi-record completion; it is then inflated from its stub and
     * reused.
     */
    private var serialCompleteView: SerialBookPlayingCompleteView? = null
    /**
     * Obtained from hostSupport on the first detail click and added to the container only once.
     */
    lateinit var dalteNixDetailView: DalteNixDetailView
    lateinit var actionListener: ActionListener
    /**
     * Gates setMuted; it is turned on by setSimpleModeEnabled(true) or setMuteEnabled(true).
     */
    private var muteEnabled = false
    /**
     * Selects the 5 s rather than the 2 s hide timeout, the simple control group and the inline
     * end-of-book panels.
     */
    private var simpleModeEnabled = false
    private var simpleModeActionListener: DalteNixView.SimpleModeActionListener? = null
    /**
     * Keeps showHintOnce to a single display for this instance.
     */
    var hintShown = false
    /**
     * Posted to the message queue and cleared by clearPendingViews.
     */
    var pendingAction: Runnable? = null

    init {
        // Inflates the layout straight into this FrameLayout, so every child is reached through
        // binding.
        binding = DalteNixViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Registered once per construction and removed in onDetachedFromWindow.
        AuthorizationCenter.getInstance().addOnAuthorizationChangedListener(this)
        binding.bookView.setBookViewListener(object : BookView.BookViewListener {

            override fun onPageLimit(position: Int) {
                Logger2.log("KidDalteNixView", "onPageLimit: $position")
                // Stays true until reset() is called; while it is set, onPageSelected returns
                // early and stops switching the controller's page.
                pageLimitReached = true
                dalteNixController.canShowPage(position)
            }

            override fun onPageSelected(view: View, position: Int) {
                Logger2.log("KidDalteNixView", "onPageSelected: $position")
                // Once the page limit has been hit, selections move the pager only and do not
                // change the controller's page.
                if (pageLimitReached) return
                dalteNixController.switchToPage(position)
                // setCurrentItem stores targetPosition before moving the pager, so a page change
                // it starts matches here and is not reported. Example: after setCurrentItem(3),
                // onPageSelected(3) reports nothing; a swipe to 4 then reports page 3.
                if (targetPosition != position) {
                    targetPosition = position
                    // currentPosition still holds the page being left, so its displayTime begin
                    // and end are reported. Nothing is sent if that screen or its displayTime is
                    // null.
                    dalteNixController.getScreenAt(currentPosition)?.displayTime?.let {
                        analyticSupport.onUserPaging(
                            currentPosition,
                            it.begin,
                            it.end
                        )
                    }
                }
                // Updated after the report, so the next report describes this page.
                currentPosition = position
            }

            override fun onPageExitSoon(view: View, position: Int) {
                // Playback is paused before the page leaves the screen.
                dalteNixController.pause()
            }

            override fun onPageExited(view: View, position: Int) {

            }

            override fun onPageEntering(view: View, position: Int) {
                Logger2.log("KidDalteNixView", "onPageEntering: $position")
                // The indicator counts from 1: position 0 of 12 screens is shown as page 1 of 12.
                setPageIndicator(position + 1, dalteNixController.getScreenCount())
                dalteNixController.canShowPage(position)
            }

            override fun onSingleTap() {
                // If the controls are showing but not idle (for example, a payment panel is up), a
                // tap shows them again and restarts the hide timer.
                if (isControlsShowing && isIdleForAutoHide) {
                    hideControls()
                } else {
                    showControls()
                }
                (binding.bookView.findViewWithPosition(binding.bookView.currentPage) as PageView?)?.let {
                    if (it.isImageVisible()) {
                        it.refreshScreen()
                    }
                }
            }

            override fun onDoubleTap() {
                // Double-tap does nothing while both the small payment panel and the simple-mode
                // group are visible.
                if (binding.grpPaymentSmall.visibility == View.VISIBLE && binding.grpSimpleMode.visibility == View.VISIBLE) {
                    return
                }
                if (::dalteNixController.isInitialized) {
                    // Uses the same selected-means-play mapping as togglePlayback, but does not
                    // notify actionListener.
                    if (binding.btnPlayPause.isSelected) {
                        dalteNixController.onPlayRequested()
                    } else {
                        dalteNixController.pause()
                    }
                }
            }

            override fun onScrollEnd() {
                Logger2.log("KidDalteNixView", "onScrollEnd")
                // Reaching the end of the scroll hands completion to the controller.
                dalteNixController.showCompleteAndStop()
            }
        })
        binding.btnBack.setOnClickListener { onBackButtonClick(context, it) }
        // The button starts from the stored preference, which is true when nothing has been
        // stored.
        binding.btnAutoTurnPage.isSelected = isAutoTurnPageEnabled()
        binding.btnAutoTurnPage.setOnClickListener { onAutoTurnPageClick(it) }
        binding.btnLanguage.setOnClickListener { onLanguageClick(it) }
        binding.grpShare.setOnClickListener { onShareBookClick(it) }
        binding.btnDetail.setOnClickListener { onDalteNixDetailClick2(it) }
        binding.dalteNixDetailContainer.setOnClickListener { onEmptyClick(it) }
        binding.grpDalteNixDetail.setOnClickListener { onDetailCloseClick(it) }
        binding.btnPlayPause.setOnClickListener { onPlayPauseClick(it) }
        binding.btnPlayPauseSmall.setOnClickListener { onPlayStateClick(it) }
        binding.grpError.setOnClickListener { onRetryClick(it) }
        binding.grpLoading.setOnClickListener { onControlsTapClick(it) }
        binding.btnMute.setOnClickListener { onMuteClick(it) }
        binding.btnCollect.setOnClickListener { onCollectionClick(it) }
        binding.lottieShareCat.setOnClickListener { onShareButtonClick(it) }
        binding.grpShareSmall.setOnClickListener { onShareAndRefreshClick(it) }
        binding.btnFullScreen.setOnClickListener { onFullscreenClick(it) }
        binding.btnBuyVipSmall.setOnClickListener { onBuyVipClick(it) }
        binding.btnPaymentSmall.setOnClickListener { onPaymentClick(it) }
        binding.btnReplaySmall.setOnClickListener { onReplayClick(it) }
        binding.btnNextSmall.setOnClickListener { onPlayNextClick(it) }
        binding.btnFreeFlow.setOnClickListener { onFreeFlowButtonClick(it) }
        binding.btnAllowOnce.setOnClickListener { onDataUsageAllowButtonClick(it) }
        binding.btnAllowAlways.setOnClickListener { onDataUsageAllowAlwaysButtonClick(it) }
        // simpleModeEnabled is still false here and actionListener is unset, so this only shows
        // grpAction and schedules a 2 s hide.
        showControls()
    }

    /**
     * Registered on the detail container so taps on it are consumed and do nothing.
     */
    private fun onEmptyClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // do nothing.
    }

    /**
     * Same behaviour as onPlayStateClick: the controls are refreshed first, then playback is
     * toggled from the large button's selected state.
     */
    private fun onPlayPauseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showControls()
        togglePlayback()
    }

    private fun onPlayStateClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showControls()
        togglePlayback()
    }

    /**
     * The reload is left to the controller, which then drives the loading and error views again.
     */
    private fun onRetryClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showControls()
        dalteNixController.reloadMedia()
    }

    private fun onControlsTapClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showControls()
    }

    private fun onMuteClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Reads the button before it changes. Example: with the button selected (muted),
        // soundEnabled becomes true, muteUserChanged becomes true and setMuted(false) unmutes. If
        // muteEnabled is false, the flag still flips but the button does not change.
        soundEnabled = !binding.btnMute.isSelected
        if (soundEnabled) {
            muteUserChanged = true
        }
        setMuted(!binding.btnMute.isSelected)
        // The cast requires the current media id to be a DalteNixMedia.Id; any other id type
        // throws ClassCastException.
        if (simpleModeActionListener != null && dalteNixController.getCurrentMedia() != null) {
            // The listener gets the button state after setMuted, which stays as it was when muting
            // is disabled.
            simpleModeActionListener?.onToggleMute(binding.btnMute.isSelected, ((dalteNixController.getCurrentMedia()?.mediaId) as DalteNixMedia.Id)
                .resId)
        }
    }

    private fun onCollectionClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (simpleModeActionListener != null && dalteNixController.getCurrentMedia() != null) {
            // The local selection flips before the listener is told, so the UI does not wait for a
            // result.
            binding.btnCollect.isSelected = !binding.btnCollect.isSelected
            simpleModeActionListener?.onToggleCollection(binding.btnCollect.isSelected, ((dalteNixController.getCurrentMedia()?.mediaId) as DalteNixMedia.Id)
                .resId)
        }
    }

    /**
     * Does nothing unless a simple-mode listener is set and a media is loaded.
     */
    private fun onShareButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (simpleModeActionListener != null && dalteNixController.getCurrentMedia() != null) {
            simpleModeActionListener?.onShareClicked(((dalteNixController.getCurrentMedia()?.mediaId) as DalteNixMedia.Id)
                .resId)
        }
    }

    private fun onShareAndRefreshClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (simpleModeActionListener != null && dalteNixController.getCurrentMedia() != null) {
            simpleModeActionListener?.onShareClicked(((dalteNixController.getCurrentMedia()?.mediaId) as DalteNixMedia.Id)
                .resId)
            // Exceptions from pause are swallowed so the share callback already made is not
            // affected.
            try {
                dalteNixController.pause()
            } catch (ignore: Throwable) {
            }
        }
    }

    private fun onFullscreenClick(@Suppress("UNUSED_PARAMETER") view: View) {
        hideControls()
        // Clearing the shared soundEnabled flag makes canMute return false afterwards, so later
        // calls to setSimpleModeEnabled or showHintOnce will neither mute nor show the hint.
        soundEnabled = false
        setMuted(false)
        if (simpleModeActionListener != null && dalteNixController.getCurrentMedia() != null) {
            simpleModeActionListener?.onFullscreenClicked((dalteNixController.getCurrentMedia()?.mediaId as DalteNixMedia.Id)
                .resId)
        }
    }

    private fun onBuyVipClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Relies on getCurrentMedia returning the same object on each of its calls.
        if (dalteNixController.getCurrentMedia() != null && dalteNixController.getCurrentMedia()!!.dalteNix != null) {
            onBuyVip(dalteNixController.getCurrentMedia()!!.dalteNix)
        }
    }

    private fun onPaymentClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (dalteNixController.getCurrentMedia() != null && dalteNixController.getCurrentMedia()!!.dalteNix != null) {
            onPayment(dalteNixController.getCurrentMedia()!!.dalteNix)
        }
    }

    private fun onReplayClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (dalteNixController.getCurrentMedia() != null && dalteNixController.getCurrentMedia()!!.dalteNix != null) {
            // Replays the current record from position 0.
            onReplay(
                (dalteNixController.getCurrentMedia()!!.mediaId as DalteNixMedia.Id).resId,
                0,
                dalteNixController.getCurrentMedia()!!.dalteNix
            )
        }
    }

    private fun onPlayNextClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (dalteNixController.getCurrentMedia() != null && dalteNixController.getCurrentMedia()!!.dalteNix != null) {
            // Moves to the next record in the list, wrapping to the first one (see getNextResId).
            onPlayNext(
                getNextResId(dalteNixController.getCurrentMedia()!!.dalteNix),
                0,
                dalteNixController.getCurrentMedia()!!.dalteNix
            )
        }
    }

    /**
     * Only forwards the click; the free-flow logic belongs to the listener.
     */
    private fun onFreeFlowButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        actionListener.onFreeFlowClick()
    }

    /**
     * Allows data use once; the listener decides what happens next.
     */
    private fun onDataUsageAllowButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        actionListener.onDataUsageAllowClick()
    }

    /**
     * Allows data use permanently; the listener decides what happens next.
     */
    private fun onDataUsageAllowAlwaysButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        actionListener.onDataUsageAllowAlwaysClick()
    }

    private fun onBackButtonClick(context: Context, @Suppress("UNUSED_PARAMETER") view: View) {
        // Sends a complete BACK press (down, then up) through the Activity, so it is handled like
        // the hardware key. Nothing happens when the context is not an Activity.
        if (context is Activity) {
            context.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            context.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
    }

    private fun onAutoTurnPageClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The listener receives the selection before the toggle, and the stored value is then set
        // to its opposite. Example: selected true leads to a listener call with true, then
        // auto-turn is disabled.
        actionListener.onAutoTurnPageConfigChanged(binding.btnAutoTurnPage.isSelected)
        setAutoTurnPageEnabled(!binding.btnAutoTurnPage.isSelected)
        showControls()
    }

    private fun onLanguageClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // A selected button means English is active (setLanguage stores !isZh), so a click while
        // selected asks for Chinese and a click while unselected asks for English.
        switchLanguage(binding.btnLanguage.isSelected)
        showControls()
    }

    private fun onShareBookClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (dalteNixController.getCurrentMedia() != null && dalteNixController.getCurrentMedia()!!.dalteNix != null) {
            try {
                actionListener.onShareClick(dalteNixController.getCurrentMedia()!!.dalteNix)
                // Pausing comes after the share callback; exceptions from either are swallowed.
                dalteNixController.pause()
            } catch (ignore: Throwable) {
            }
        }
    }

    private fun onDalteNixDetailClick2(@Suppress("UNUSED_PARAMETER") view: View) {
        actionListener.onDalteNixDetailClick()
        // The detail view is created and attached once; later clicks only reload it.
        if (!::dalteNixDetailView.isInitialized) {
            dalteNixDetailView = hostSupport.getDalteNixDetailView()
            binding.dalteNixDetailContainer.addView(
                dalteNixDetailView as View,
                FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            )
        }
        // When resId2 is null, the listener has already been notified but the panel is not shown.
        dalteNixController.resId2?.let {
            dalteNixDetailView.load(it)
            showDetailPanel()
        }
    }

    private fun onDetailCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        hideDalteNixDetail()
    }

    private fun setAutoTurnPageEnabled(enabled: Boolean) {
        // Stores the setting, shows a toast, updates the button and, if a controller exists,
        // passes the value on.
        prefsEditor.putBoolean("auto_turn_page", enabled).commit()
        Toast.makeText(
            context,
            if (enabled) R.string.tips_auto_turn_page else R.string.tips_manual_turn_page,
            Toast.LENGTH_SHORT
        ).show()
        binding.btnAutoTurnPage.isSelected = enabled
        if (::dalteNixController.isInitialized) {
            dalteNixController.setAutoPageTurningEnabled(enabled)
        }
    }

    fun isAutoTurnPageEnabled(): Boolean {
        // Returns true when nothing has been stored.
        return prefs.getBoolean("auto_turn_page", true)
    }

    private fun setupSerialPlayingCompleteView(media: DalteNixMedia) {
        // A ViewStub can be inflated only once, so the null check makes later calls reuse the same
        // view.
        if (serialCompleteView == null) {
            serialCompleteView =
                binding.stubSerialBookPlayingCompleteView.inflate() as SerialBookPlayingCompleteView
            serialCompleteView!!.playingCompleteViewActionSupport = this
        }
        // setData runs on every call, so the reused view always shows the latest media.
        serialCompleteView!!.setData(media.dalteNix)
    }

    private fun setupSinglePlayingCompleteView(media: DalteNixMedia) {
        if (singleCompleteView == null) {
            singleCompleteView =
                binding.stubSingleBookPlayingCompleteView.inflate() as SingleBookPlayingCompleteView
            singleCompleteView!!.playingCompleteViewActionSupport = this
        }
        singleCompleteView!!.setData(media.dalteNix)
    }

    /**
     * Inflates the view if needed, refreshes its data, then makes it visible.
     */
    fun showSerialCompleteView(media: DalteNixMedia) {
        setupSerialPlayingCompleteView(media)
        serialCompleteView!!.visibility = View.VISIBLE
    }

    /**
     * Inflates the view if needed, refreshes its data, then makes it visible.
     */
    fun showSingleCompleteView(media: DalteNixMedia) {
        setupSinglePlayingCompleteView(media)
        singleCompleteView!!.visibility = View.VISIBLE
    }

    fun switchLanguage(isZh: Boolean) {
        if (::dalteNixController.isInitialized) {
            // The callback, the stored preference, the toast and the button change only when the
            // controller accepts the switch; otherwise nothing changes.
            if (dalteNixController.refreshScreen(isZh)) {
                actionListener.onLanguageChanged(isZh)
                prefsEditor.putBoolean("language", isZh).commit()
                Toast.makeText(
                    context,
                    if (isZh) R.string.tips_language_zh else R.string.tips_language_en,
                    Toast.LENGTH_SHORT
                ).show()
                binding.btnLanguage.isSelected = !isZh
            }
        }
    }

    fun setMuted(muted: Boolean) {
        // Does nothing until muting has been enabled, so the button and the system volume stay as
        // they are.
        if (!muteEnabled) {
            return
        }
        if (!muted) {
            // Unmuting also hides both mute hint texts.
            binding.txtMuteTips.visibility = View.INVISIBLE
            binding.txtMuteTips2.visibility = View.INVISIBLE
        }
        binding.btnMute.isSelected = muted
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Changes the device-wide STREAM_MUSIC mute state, not a player-local volume, and plays
        // the system feedback sound.
        audioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            if (muted) AudioManager.ADJUST_MUTE else AudioManager.ADJUST_UNMUTE,
            AudioManager.FLAG_PLAY_SOUND
        )
    }

    fun getShareInfo(): ScreenShotAlbumShareInfo? {
        // Built from the current book's detail, with an empty first argument and a null last one;
        // returns null when no book is loaded.
        return if (dalteNixController.getCurrentMedia() != null && dalteNixController.getCurrentMedia()!!.dalteNix != null) {
            val dalteNixDetail =
                dalteNixController.getCurrentMedia()!!.dalteNix.dalteNixDetail
            ScreenShotAlbumShareInfo(
                "",
                dalteNixDetail.title,
                dalteNixDetail.playCount.toLong(),
                dalteNixDetail.shareUrl,
                null
            )
        } else null
    }

    /**
     * Reveals the fullscreen and mute buttons that the loading view had hidden.
     */
    override fun hideBookLoadingView() {
        binding.grpLoading.visibility = View.INVISIBLE
        binding.btnFullScreen.visibility = View.VISIBLE
        binding.btnMute.visibility = View.VISIBLE
    }

    override fun hideDataUsageView() {
        // Returns early when the view is already hidden, so the buttons are not changed again.
        if (binding.grpDataUsage.visibility == View.INVISIBLE) {
            return
        }
        binding.grpDataUsage.visibility = View.INVISIBLE
        // The buttons come back only when the payment panel is not showing; mute and play come
        // back only when there is also no error view.
        if (binding.grpPaymentSmall.visibility != View.VISIBLE) {
            binding.btnFullScreen.visibility = View.VISIBLE
            if (binding.grpError.visibility != View.VISIBLE) {
                binding.btnMute.visibility = View.VISIBLE
                binding.btnPlayPauseSmall.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns early if the panel is already GONE; otherwise it fades the panel and slides both the
     * button and the container right by the container's width over 300 ms.
     */
    override fun hideDalteNixDetail() {
        if (binding.grpDalteNixDetail.visibility == GONE) {
            return
        }
        val alpha = AlphaAnimation(1f, 0f)
        alpha.duration = 300
        binding.grpDalteNixDetail.startAnimation(alpha)
        val translate = TranslateAnimation(
            0f,
            binding.dalteNixDetailContainer.width.toFloat(),
            0f,
            0f
        )
        translate.duration = 300
        binding.btnSlideOut.startAnimation(translate)
        val translate2 = TranslateAnimation(
            0f,
            binding.dalteNixDetailContainer.width.toFloat(),
            0f,
            0f
        )
        translate2.duration = 300
        binding.dalteNixDetailContainer.startAnimation(translate2)
        // The visibility is set straight away, without waiting for the animations to end.
        binding.grpDalteNixDetail.visibility = GONE
    }

    override fun hidePlayingCompleteView() {
        // Turns scrolling back on after showPlayingCompleteView had disabled it.
        binding.bookView.isScrollEnabled = true
        binding.grpActionSmall.visibility = View.INVISIBLE
        if (singleCompleteView != null) {
            singleCompleteView!!.visibility = INVISIBLE
        }
        if (serialCompleteView != null) {
            serialCompleteView!!.visibility = INVISIBLE
        }
    }

    override fun init(okHttpClient: OkHttpClient) {
        // The controller gets this view as its callback target. setController then pushes the
        // stored auto-turn setting, and the black-list action is routed through
        // triggerBlackListListener.
        dalteNixController = DalteNixController(context, okHttpClient, this)
        setController(dalteNixController)
        dalteNixController.setBlackListAction {
            triggerBlackListListener.invoke()
        }
    }

    override fun initTargetPosition(position: Int) {
        // Setting both fields to the same value stops the first matching onPageSelected from
        // reporting analytics.
        targetPosition = position
        currentPosition = position
    }

    /**
     * Only visibility counts; a view that was inflated but is hidden returns false.
     */
    override fun isPlayingCompleteViewShowing(): Boolean {
            if (serialCompleteView != null && serialCompleteView!!.visibility == VISIBLE) {
                return true
            }
            return singleCompleteView != null && singleCompleteView!!.visibility == VISIBLE
    }

    fun canMute(): Boolean {
        // Returns false on any device whose Build.BRAND is "vivo"; elsewhere it returns the shared
        // soundEnabled flag.
        if (Build.BRAND == "vivo") {
            return false
        }
        return soundEnabled
    }

    fun showControls() {
        // Each call restarts the hide timer: 5 s in simple mode, 2 s otherwise.
        controlsState = 1
        if (simpleModeEnabled) {
            binding.grpSimpleMode.visibility = View.VISIBLE
            // The actionListener is notified only in simple mode, and only once it has been
            // assigned.
            if (::actionListener.isInitialized) {
                actionListener.onActionButtonShow()
            }
        } else {
            binding.grpAction.visibility = View.VISIBLE
        }
        removeCallbacks(hideControlsRunnable)
        postDelayed(hideControlsRunnable, if (simpleModeEnabled) 5_000 else 2_000)
    }

    fun hideControls() {
        // Hides both control groups and cancels both share-tip animations, whose cancel listeners
        // bring back the static share buttons.
        controlsState = 2
        binding.grpAction.visibility = View.INVISIBLE
        binding.grpSimpleMode.visibility = View.INVISIBLE
        binding.btnShareSmallTips.cancelAnimation()
        binding.btnShareTips.cancelAnimation()
        removeCallbacks(hideControlsRunnable)
    }

    val isControlsShowing: Boolean
        get() = controlsState == 1

    fun getNextResId(dalteNix: DalteNix): ResId {
        // Example with records [a, b, c]: if the current record is b (pos 1), the result is c; if
        // it is c (pos 2, the last), the result is a; if the current id is not in the list, the
        // result is a.
        var pos = -1
        for ((i, v) in dalteNix.dalteNixDetail.recordList.withIndex()) {
            if (v.recordId == dalteNix.resId.id) {
                pos = i
                break
            }
        }
        // The new ResId always uses type 1 and keeps the current group id.
        return if (pos < 0 || pos == dalteNix.dalteNixDetail.recordList.size - 1) {
            ResId(
                1,
                dalteNix.dalteNixDetail.recordList[0].recordId,
                dalteNix.resId.groupId
            )
        } else {
            ResId(
                1,
                dalteNix.dalteNixDetail.recordList[pos + 1].recordId,
                dalteNix.resId.groupId
            )
        }
    }

    val isIdleForAutoHide: Boolean
        get() {
            // The controls stay up while the payment or action panel is showing together with the
            // simple-mode group.
            if ((binding.grpPaymentSmall.visibility == View.VISIBLE || binding.grpActionSmall.visibility == View.VISIBLE) && binding.grpSimpleMode.visibility == View.VISIBLE) {
                return false
            }
            // In simple mode the controls also stay up while the small play/pause button is
            // selected.
            return if (simpleModeEnabled && binding.btnPlayPauseSmall.isSelected) {
                false
            } else true
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val intentFilter = IntentFilter()
        // Listens for system volume-change broadcasts so the mute button can follow volume keys.
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
        context.registerReceiver(muteStateReceiver, intentFilter)
        // Paired with removeDalteNixListener in onDetachedFromWindow.
        PlayingShareTipsService.getInstance().addDalteNixListener(this)
    }

    override fun onBuyVip(dalteNix: DalteNix) {
        hostSupport.onBuyVip(dalteNix)
    }

    override fun onDetachedFromWindow() {
        // Tears down in order: share-tip listener, animations, the receiver, the BookView
        // listener, device mute, the pending hide, the controller and the authorization listener;
        // super is called last.
        PlayingShareTipsService.getInstance().removeDalteNixListener(this)
        binding.btnShareSmallTips.cancelAnimation()
        binding.btnShareTips.cancelAnimation()
        binding.lottieShareCat.cancelAnimation()
        context.unregisterReceiver(muteStateReceiver)
        binding.bookView.setBookViewListener(null)
        // Restores the stream volume on the way out; this does nothing when muting was never
        // enabled.
        setMuted(false)
        removeCallbacks(hideControlsRunnable)
        if (::dalteNixController.isInitialized) {
            dalteNixController.release()
        }
        AuthorizationCenter.getInstance().removeOnAuthorizationChangedListener(this)
        super.onDetachedFromWindow()
    }

    override fun onExit(dalteNix: DalteNix) {
        hostSupport.onExit(dalteNix)
    }

    override fun onMediaClick(resId: ResId, dalteNix: DalteNix) {
        hidePlayingCompleteView()
        hostSupport.onMediaClick(resId, dalteNix)
    }

    override fun onPayment(dalteNix: DalteNix) {
        hostSupport.onPayment(dalteNix)
    }

    /**
     * Runs when a new book is scheduled: it clears any completion UI, shows the mute hint once
     * when the book or its record is authorized, and syncs the collect button.
     */
    override fun onDalteNixSchedule(dalteNixMedia: DalteNixMedia) {
        hidePlayingCompleteView()
        if (dalteNixMedia.dalteNixDetail.isAuthorized || isBookAuthorized(dalteNixMedia.dalteNix)) {
            showHintOnce()
        }
        setCollectionState(dalteNixMedia.dalteNixDetail.isSubscribed)
    }

    /**
     * In simple mode the view also prepares the new record itself from position 0 and starts it,
     * in addition to telling the host.
     */
    override fun onPlayNext(resId: ResId, position: Long, dalteNix: DalteNix) {
        hidePlayingCompleteView()
        hostSupport.onPlayNext(resId, position, dalteNix)
        if (simpleModeEnabled) {
            prepareByPosition(resId, 0, false)
            start()
        }
    }

    /**
     * Like onReplay, except that the given position is kept (as an Int) when preparing in simple
     * mode.
     */
    override fun onPlayWithoutDataTrack(resId: ResId, position: Long, dalteNix: DalteNix) {
        hidePlayingCompleteView()
        hostSupport.onPlayWithoutDataTrack(resId, position, dalteNix)
        if (simpleModeEnabled) {
            prepareByPosition(resId, position.toInt(), false)
            start()
        }
    }

    /**
     * In simple mode the view also replays the record itself from position 0, in addition to
     * telling the host.
     */
    override fun onReplay(resId: ResId, position: Long, dalteNix: DalteNix) {
        hidePlayingCompleteView()
        hostSupport.onReplay(resId, position, dalteNix)
        if (simpleModeEnabled) {
            prepareByPosition(resId, 0, false)
            start()
        }
    }

    override fun onResourceAuthorizationChanged(resId: ResId, authorized: Boolean) {
        // Forwarded only to complete views that isCompleteViewReady accepts.
        if (serialCompleteView != null && isCompleteViewReady(serialCompleteView!!)) {
            serialCompleteView!!.onPurchaseRes(resId)
        }
        if (singleCompleteView != null && isCompleteViewReady(singleCompleteView!!)) {
            singleCompleteView!!.onPurchaseRes(resId)
        }
    }

    /**
     * The host handles the share, then this view pauses playback.
     */
    override fun onShare(dalteNix: DalteNix) {
        hostSupport.onShare(dalteNix)
        dalteNixController.pause()
    }

    override fun onShareTipsShow() {
        // Share tips appear only while the controls are showing, and the hide timer is extended to
        // 5 s to give them time.
        if (!isControlsShowing) {
            return
        }
        removeCallbacks(hideControlsRunnable)
        postDelayed(hideControlsRunnable, 5_000)
        if (simpleModeEnabled) {
            binding.btnShareSmallTips.visibility = View.VISIBLE
            binding.btnShareSmallTips.setAnimation("share_wechat.json")
            // Clearing the old listeners first keeps repeated tips from piling up handlers on the
            // same Lottie view.
            binding.btnShareSmallTips.removeAllAnimatorListeners()
            binding.btnShareSmallTips.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(
                    animation: Animator
                ) {
                    // The static share button is hidden while the animation plays in its place.
                    binding.btnShareSmall.visibility = View.INVISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.btnShareSmall.visibility = View.VISIBLE
                    binding.btnShareSmallTips.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Cancelling (for example from hideControls) runs the same restore as a normal
                    // end.
                    onAnimationEnd(animation)
                }
            })
            binding.btnShareSmallTips.playAnimation()
        } else {
            binding.btnShareTips.visibility = View.VISIBLE
            binding.btnShareTips.setAnimation("share_wechat.json")
            binding.btnShareTips.removeAllAnimatorListeners()
            binding.btnShareTips.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(
                    animation: Animator
                ) {
                    // The static share button is hidden while the animation plays in its place.
                    binding.btnShare.visibility = View.INVISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.btnShare.visibility = View.VISIBLE
                    binding.btnShareTips.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Cancelling runs the same restore as a normal end.
                    onAnimationEnd(animation)
                }
            })
            binding.btnShareTips.playAnimation()
        }
    }

    override fun onShowVipEntrance(dalteNix: DalteNix) {
        hostSupport.onShowVipEntrance(dalteNix)
    }

    override fun onVipAuthorizationChanged(account: Account) {
        // Account changes reach complete views only when isCompleteViewReady accepts them.
        if (serialCompleteView != null && isCompleteViewReady(serialCompleteView!!)) {
            serialCompleteView!!.onAccountChanged(account)
        }
        if (singleCompleteView != null && isCompleteViewReady(singleCompleteView!!)) {
            singleCompleteView!!.onAccountChanged(account)
        }
    }

    override fun prepareByIndex(resId: ResId, seekPosition: Int) {
        dalteNixController.prepareByIndex(resId, seekPosition)
    }

    override fun prepareByPosition(
        resId: ResId,
        seekPosition: Int,
        playAfterPrepared: Boolean
    ) {
        dalteNixController.prepareByPosition(resId, seekPosition, playAfterPrepared)
    }

    fun isBookAuthorized(dalteNix: DalteNix): Boolean {
        // Looks up the record that matches the current resId. Example: isAuthorized false,
        // isTryOut true, freeType 1 gives true; freeType 2 gives false; no matching record gives
        // false.
        val record =
            dalteNix.dalteNixDetail.recordList.firstOrNull { it.recordId == dalteNix.resId.id }
        return if (record != null) {
            record.isAuthorized || (record.isTryOut && record.freeType != 2)
        } else {
            false
        }
    }

    fun togglePlayback() {
        // A selected button means "play on next press": it reports onPlayClick and asks the
        // controller to play; otherwise it reports a pause. The listener is called even before a
        // controller exists.
        if (binding.btnPlayPause.isSelected) {
            actionListener.onPlayClick()
        } else {
            actionListener.onPauseClick()
        }
        if (::dalteNixController.isInitialized) {
            if (binding.btnPlayPause.isSelected) {
                dalteNixController.onPlayRequested()
            } else {
                dalteNixController.pause()
            }
        }
    }

    override fun setCollectionEnabled(enabled: Boolean) {
        // A disabled button is also drawn at half opacity.
        if (enabled) {
            binding.btnCollect.isEnabled = true
            binding.btnCollect.alpha = 1f
        } else {
            binding.btnCollect.isEnabled = false
            binding.btnCollect.alpha = 0.5f
        }
    }

    override fun setController(dalteNixController: DalteNixController) {
        this.dalteNixController = dalteNixController
        // The stored auto-turn setting is applied to every controller assigned here.
        dalteNixController.setAutoPageTurningEnabled(isAutoTurnPageEnabled())
    }

    override fun setCurrentItem(position: Int) {
        // Setting targetPosition before moving the pager lets onPageSelected treat the change as
        // programmatic and skip the analytics report.
        if (targetPosition == position) {
            return
        }
        targetPosition = position
        binding.bookView.setCurrentPage(position)
    }

    inner class MuteStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || context == null) {
                return
            }
            when (intent.action) {
                "android.media.VOLUME_CHANGED_ACTION" -> {
                    // The extra is read with a default of -1 when missing.
                    val streamType =
                        intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                    // Only a positive stream type is handled. Example: 3 (STREAM_MUSIC) clears the
                    // mute button; 0 (STREAM_VOICE_CALL) or a missing extra (-1) is ignored.
                    if (streamType > 0) {
                        binding.btnMute.isSelected = false
                        // Clears the companion flag, so canMute returns false from then on for
                        // every instance.
                        updateSoundEnabled(false)
                        binding.txtMuteTips.visibility = View.INVISIBLE
                        binding.txtMuteTips2.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    fun setInBackground(inBg: Boolean) {
        dalteNixController.setInBackground(inBg)
        // When returning to the foreground, the controller is resynced with the player.
        if (!inBg) {
            Logger2.log("DalteNixController", "dalteNixController.syncWithPlayer")
            dalteNixController.syncWithPlayer()
        }
    }

    override fun setInteractivePlayer(interactivePlayer: StageProvider) {
        // subtitleEnabled is captured at this moment; changing it later does not update this
        // adapter.
        binding.bookView.setBookAdapter(
            PictureBookAdapter(
                binding.bookView.context, interactivePlayer, subtitleEnabled
            )
        )
        binding.btnPlayPauseSmall.visibility = View.VISIBLE
    }

    override fun setOnDalteNixChangedListener(listener: DalteNixView.OnDalteNixChangedListener) {
        dalteNixController.setChangedListener(listener)
    }

    fun setOnTriggerBlackListListener(listener: () -> Unit) {
        triggerBlackListListener = listener
    }

    override fun setPlayPauseButtonSelected(selected: Boolean) {
        binding.btnPlayPause.isSelected = selected
        // Keeps the small button in step with the large one.
        binding.btnPlayPauseSmall.isSelected = binding.btnPlayPause.isSelected
        // When the button becomes unselected, the hide timer is restarted, 5 s in simple mode and
        // 2 s otherwise.
        if (!selected) {
            removeCallbacks(hideControlsRunnable)
            postDelayed(hideControlsRunnable, if (simpleModeEnabled) 5_000 else 2_000)
        }
    }

    override fun setSimpleModeActionListener(listener: DalteNixView.SimpleModeActionListener) {
        simpleModeActionListener = listener
    }

    override fun setSimpleModeEnabled(enable: Boolean) {
        // Subtitles are the opposite of simple mode. Disabling returns straight after updating the
        // flag and does not restore the normal controls.
        setSubtitleEnabled(!enable)
        simpleModeEnabled = enable
        if (!enable) {
            return
        }
        // Enabling also allows muting and mutes whenever canMute() is true.
        muteEnabled = true
        setMuted(canMute())
        binding.grpAction.visibility = View.INVISIBLE
        binding.txtPageNumber.visibility = View.INVISIBLE
        binding.grpSimpleMode.visibility = View.VISIBLE
        // Simple mode forces auto page turning and locks interaction; a controller must already be
        // set.
        dalteNixController.setAutoPageTurningEnabled(true)
        dalteNixController.setInteractionLocked(true)
        // Hides the simple group that was just shown, so simple mode starts with its controls
        // hidden (state 2).
        hideControls()
    }

    override fun showBookLoadingErrorView() {
        // The error view hides loading, mute, fullscreen and the small play button.
        binding.grpError.visibility = View.VISIBLE
        binding.btnMute.visibility = View.INVISIBLE
        binding.btnFullScreen.visibility = View.INVISIBLE
        binding.grpLoading.visibility = View.INVISIBLE
        binding.btnPlayPauseSmall.visibility = View.INVISIBLE
    }

    override fun showBookLoadingView() {
        binding.grpLoading.visibility = View.VISIBLE
        binding.grpError.visibility = View.INVISIBLE
        binding.btnFullScreen.visibility = View.INVISIBLE
        binding.btnMute.visibility = View.INVISIBLE
        // The small play button stays visible during loading, unlike on the error view.
        binding.btnPlayPauseSmall.visibility = View.VISIBLE
        binding.grpActionSmall.visibility = View.INVISIBLE
    }

    override fun showDataUsageView() {
        binding.grpDataUsage.visibility = View.VISIBLE
        // The free-flow button is shown only when the host reports free flow as enabled; otherwise
        // it is GONE.
        binding.btnFreeFlow.visibility =
            if (hostSupport.isFreeFlowEnabled) View.VISIBLE else View.GONE
        binding.btnFullScreen.visibility = View.INVISIBLE
        binding.btnMute.visibility = View.INVISIBLE
        binding.btnPlayPauseSmall.visibility = View.INVISIBLE
    }

    override fun showPlayingCompleteView(dalteNixMedia: DalteNixMedia) {
        // Paging is frozen until start() or hidePlayingCompleteView turns scrolling back on.
        binding.bookView.isScrollEnabled = false
        if (simpleModeEnabled) {
            binding.btnMute.visibility = View.INVISIBLE
            binding.btnFullScreen.visibility = View.INVISIBLE
            binding.grpSimpleMode.visibility = View.VISIBLE
            binding.btnPlayPauseSmall.visibility = View.INVISIBLE
            // When neither the book nor the current record is authorized, the payment panel
            // replaces the action panel.
            if (!dalteNixMedia.dalteNixDetail.isAuthorized && !isBookAuthorized(dalteNixMedia.dalteNix)) {
                binding.grpPaymentSmall.visibility = View.VISIBLE
                binding.grpActionSmall.visibility = View.INVISIBLE
                // VIP content shows only the VIP button; other content shows a payment button,
                // plus a VIP button for accounts that are not VIP.
                if (dalteNixMedia.dalteNixDetail.isVipContent()) {
                    binding.btnPaymentSmall.visibility = View.GONE
                    binding.btnBuyVipSmall.text = getVipButtonText()
                    binding.btnBuyVipSmall.visibility = View.VISIBLE
                } else {
                    binding.btnPaymentSmall.visibility = View.VISIBLE
                    binding.btnPaymentSmall.text =
                        getPaymentButtonText(dalteNixMedia.dalteNixDetail.albumPaymentInfo)
                    binding.btnBuyVipSmall.text =
                        getVipButtonTextForPayment(dalteNixMedia.dalteNixDetail.albumPaymentInfo)
                    if (isCurrentAccountVip) {
                        binding.btnBuyVipSmall.visibility = View.GONE
                    } else {
                        binding.btnBuyVipSmall.visibility = View.VISIBLE
                    }
                }
                // The complete view is only prepared here, not shown. isCompleteViewReady still
                // counts it in simple mode, so purchase, account and pending-action calls reach
                // it.
                if (dalteNixMedia.dalteNixDetail.recordList.size > 1) {
                    setupSerialPlayingCompleteView(dalteNixMedia)
                } else {
                    setupSinglePlayingCompleteView(dalteNixMedia)
                }
            } else {
                binding.grpPaymentSmall.visibility = View.INVISIBLE
                binding.grpActionSmall.visibility = View.VISIBLE
                // Single books hide the Next button.
                if (dalteNixMedia.dalteNixDetail.isSingleBook()) {
                    binding.btnNextSmall.visibility = View.GONE
                } else {
                    binding.btnNextSmall.visibility = View.VISIBLE
                }
            }
        } else {
            // More than one record uses the serial view; one record or none uses the single view.
            if (dalteNixMedia.dalteNixDetail.recordList.size > 1) {
                showSerialCompleteView(dalteNixMedia)
            } else {
                showSingleCompleteView(dalteNixMedia)
            }
        }
    }

    override fun showScreenContent(position: Int) {
        Logger2.log("KidDalteNixView", "showScreenContent: $position")
        // Moves the pager, then refreshes that page if its image is showing.
        binding.bookView.setCurrentPage(position)
        (binding.bookView.findViewWithPosition(position) as PageView?)?.let {
            if (it.isImageVisible()) {
                it.refreshScreen()
            }
        }
    }

    override fun showScreenErrorView(screen: Screen?, msg: String) {
        // Errors that have no screen are ignored; otherwise the page's image is shown.
        if (screen == null) {
            return
        }
        (binding.bookView.findViewWithPosition(screen.screenIndex) as PageView?)?.let {
            it.showImage()
        }
    }

    override fun showScreenLoadingView(screen: Screen) {
        // ignore.
    }

    override fun showSubtitles(positionInQueue: Int, subtitles: String) {
        (binding.bookView.findViewWithPosition(positionInQueue) as PageView?)?.let {
            it.setSubtitles(subtitles)
        }
    }

    override fun start() {
        // Clears every end-of-book and data-usage panel before the controller starts playback.
        binding.bookView.isScrollEnabled = true
        binding.grpPaymentSmall.visibility = View.INVISIBLE
        binding.grpActionSmall.visibility = View.INVISIBLE
        binding.grpDataUsage.visibility = View.INVISIBLE
        binding.btnPlayPauseSmall.visibility = View.VISIBLE
        dalteNixController.startPlayback()
    }

    fun clearPendingViews() {
        val action = pendingAction
        if (action != null) {
            // The action is posted rather than run, so it runs after the current call finishes;
            // the field is cleared immediately.
            post(action)
            pendingAction = null
        }
        if (serialCompleteView != null && isCompleteViewReady(serialCompleteView!!)) {
            serialCompleteView!!.runPendingAction()
        }
        if (singleCompleteView != null && isCompleteViewReady(singleCompleteView!!)) {
            singleCompleteView!!.runPendingAction()
        }
        // Fades the mask out over 1 s and sets it to GONE when the animation ends.
        if (binding.viewMask.visibility != View.GONE) {
            val anim = AlphaAnimation(1f, 0f)
            anim.interpolator = AccelerateInterpolator()
            anim.duration = 1_000
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    binding.viewMask.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            binding.viewMask.startAnimation(anim)
        }
    }

    override fun toDalteNixDetailPage(resId: ResId, dalteNix: DalteNix) {
        hostSupport.toDalteNixDetailPage(resId, dalteNix)
    }

    fun showShareHint(): Boolean {
        // Works only in simple mode with the controls showing; it returns whether the hint was
        // started.
        if (!simpleModeEnabled || !isControlsShowing) {
            return false
        }
        removeCallbacks(hideControlsRunnable)
        postDelayed(hideControlsRunnable, 5_000)
        binding.lottieShareCat.visibility = View.VISIBLE
        binding.lottieShareCat.setAnimation("share_if_like.json")
        binding.lottieShareCat.playAnimation()
        // Hides the cat when the animation ends or is cancelled.
        binding.lottieShareCat.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.lottieShareCat.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                onAnimationEnd(animation)
            }
        })
        return true
    }

    fun prepare(resId: ResId, position: Int, playAfterPrepared: Boolean, forceReload: Boolean) {
        // Delegates to the controller's prepareByPosition with the given position and play flag.
        dalteNixController.prepareByPosition(resId, position, playAfterPrepared)
    }

    /**
     * Notifications sent to the owner about user actions on the controls.
     */
    interface ActionListener {
        fun onPlayClick()
        fun onPauseClick()
        fun onLanguageChanged(isZh: Boolean)
        fun onAutoTurnPageConfigChanged(enabled: Boolean)
        fun onShareClick(dalteNix: DalteNix?)
        fun onFreeFlowClick()
        fun onDataUsageAllowClick()
        fun onDataUsageAllowAlwaysClick()
        fun onActionButtonShow()
        fun onDalteNixDetailClick()
    }

    /**
     * Extends PlayingCompleteViewActionSupport, so the callbacks this view gets from its complete
     * views can be passed straight on to the host.
     */
    interface HostSupport : PlayingCompleteViewActionSupport {
        val isFreeFlowEnabled: Boolean
        fun showMediaNotOnShelfDialog()
        fun getDalteNixDetailView(): DalteNixDetailView
    }

    override fun getCurrentPlayingPosition(): Long {
        // The controller's position, widened to Long.
        return dalteNixController.getPlayingPosition().toLong()
    }

    override fun getLanguage(): Boolean =
        prefs.getBoolean("language", false)

    override fun getPaymentButtonText(albumPaymentInfo: AlbumPaymentInfo?): CharSequence? =
        hostSupport.getPaymentButtonText(albumPaymentInfo)

    override fun getVipButtonText(): CharSequence? {
        return hostSupport.getVipButtonText()
    }

    override fun getVipButtonTextForPayment(albumPaymentInfo: AlbumPaymentInfo?): CharSequence? =
        hostSupport.getVipButtonTextForPayment(albumPaymentInfo)

    override fun initViewPagerPosition(position: Int) {
        // Sets the pager's starting page.
        binding.bookView.setInitPosition(position)
    }

    override fun isCurrentAccountVip(): Boolean = hostSupport.isCurrentAccountVip

    override fun prepareByPlayer() {
        dalteNixController.syncWithPlayer()
    }

    override fun reset() {
        // Clears the flag set by onPageLimit, so page selections switch the controller's page
        // again.
        pageLimitReached = false
    }

    override fun setCollectionState(collected: Boolean) {
        // Only the button state changes; nothing is saved here.
        binding.btnCollect.isSelected = collected
    }

    override fun setLanguage(isZh: Boolean) {
        // The button is selected when the language is not Chinese.
        binding.btnLanguage.isSelected = !isZh
    }

    override fun setLanguageSwitchEnabled(enabled: Boolean) {
        binding.btnLanguage.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setMuteEnabled(enabled: Boolean) {
        muteEnabled = enabled
    }

    override fun setPageIndicator(position: Int, count: Int) {
        // Both numbers are inserted into fmt_page_number exactly as given; onPageEntering already
        // passes a 1-based page.
        binding.txtPageNumber.text = context.getString(R.string.fmt_page_number, position, count)
    }

    override fun setPageLimit(limit: Int) {
        binding.bookView.setPageLimit(limit)
    }

    override fun setScreenOn(on: Boolean) {
        // Passed to View.keepScreenOn, which holds the screen on only while this view is visible
        // in a window.
        keepScreenOn = on
    }

    override fun setSubtitleEnabled(enabled: Boolean) {
        subtitleEnabled = enabled
    }

    override fun showMediaNotOnShelfView() {
        hostSupport.showMediaNotOnShelfDialog()
    }

    /**
     * The page last selected; onPageSelected reports analytics for it before replacing it.
     */
    private var currentPosition: Int = 0
    private var pageLimitReached = false
    /**
     * The page the view expects next; it equals currentPosition unless a user swipe is under way.
     */
    private var targetPosition = 0

    /**
     * These fields live in the companion, so one value is shared by every KidDalteNixView in the
     * process.
     */
    companion object {
        private var soundEnabled = true
        /**
         * Set to true only when the user unmutes with the button, and nothing in this class resets
         * it; once set, showHintOnce never shows again.
         */
        private var muteUserChanged = false

        fun updateSoundEnabled(userEnabled: Boolean) {
            // Public so the volume receiver, or other code, can clear or restore the shared sound
            // flag.
            this.soundEnabled = userEnabled
        }
    }

    /**
     * A visible view always counts as ready.
     */
    fun isCompleteViewReady(view: View): Boolean {
        // A hidden complete view still counts in simple mode while the controller is in the foreground.
        return if (view.visibility != VISIBLE) {
            simpleModeEnabled && !dalteNixController.isInBackground()
        } else true
    }

    fun showHintOnce() {
        // Example: in simple mode, with no earlier display and no manual unmute, hintShown becomes
        // true. The text appears only if canMute() is true and hides after 4 s; the flag stays set
        // either way.
        if (!hintShown && simpleModeEnabled && !muteUserChanged) {
            hintShown = true
            binding.txtMuteTips2.visibility = if (canMute()) View.VISIBLE else View.INVISIBLE
            binding.txtMuteTips2.postDelayed({
                binding.txtMuteTips2.visibility = View.INVISIBLE
            }, 4_000)
        }
    }

    fun showDetailPanel() {
        // Returns early if the panel is already visible. Otherwise it pauses playback, then fades
        // the panel in and slides the button and container in from the right by the container's
        // width over 300 ms.
        if (binding.grpDalteNixDetail.visibility == VISIBLE) {
            return
        }
        dalteNixController.pause()
        val alpha = AlphaAnimation(0f, 1f)
        alpha.duration = 300
        binding.grpDalteNixDetail.startAnimation(alpha)
        val translate = TranslateAnimation(
            binding.dalteNixDetailContainer.width.toFloat(),
            0f,
            0f,
            0f
        )
        translate.duration = 300
        binding.btnSlideOut.startAnimation(translate)
        val translate2 = TranslateAnimation(
            binding.dalteNixDetailContainer.width.toFloat(),
            0f,
            0f,
            0f
        )
        translate2.duration = 300
        binding.dalteNixDetailContainer.startAnimation(translate2)
        binding.grpDalteNixDetail.visibility = VISIBLE
    }

    /**
     * Receives the page being left and its display-time range whenever the user changes page.
     */
    interface AnalyticSupport {
        fun onUserPaging(pageIndex: Int, begin: Long, end: Long)
    }
}
