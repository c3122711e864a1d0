/*
 * Runs a bedtime playback page: it reads launch arguments into fields, applies a sleep timer to
 * the player handle once it is ready, shows the remaining time and pauses playback when that time
 * runs out. A list of patch items is loaded through the view model. Picking one reports it and
 * passes it to WelreVikPlayerManager as the post patch, and each row can also be previewed through
 * a separate audition player. The remaining-time display is fed by the timer listener while mState
 * is 1 and by the progress listener while mState is 2. Both end in startCloseCountdown, which sets
 * mState to 3. The handle arrives through an asynchronous callback, so every use of it is
 * null-safe, and onDestroyView tears down the timer, the pending runnable and both players.
 */
package com.ximalaya.ting.kid.container.welrevik

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikPatchBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.playerservice.model.Timer
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ToastUtil
import app.util4.isDoubleClick
import databinding.DialogCloseConfirmBinding
import app.binding.PlayerPageBinding
import app.core.ImageUrlResizer
import app.util5.Logger2
import app.navigation.Navigator
import app.request3.UrlProvider
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.trace2.SleepModeTracker
import app.util3.ViewUtils
import app.util3.DateTimeUtils

import listener.PlayerStateListener
import listener.ProgressListener
import listener.TimerListener

import welrevik.WelreVikPlayerManager
import welrevik.WelreVikSettingViewModel

class WelreVikFragment : UpstairsFragment() {

    private var binding: PlayerPageBinding? = null
    /**
     * Timer choice read from ARGS_CUR_TYPE; applyTimer maps it to a Timer, and unknown values set
     * no timer.
     */
    private var curType: Int = 0
    private var curTitle: String? = null
    private var curCoverUrl: String? = null
    private var albumId: Long = 0
    private var trackId: Long = 0
    private var categoryId: Int = 0
    private var categoryName: String = ""
    private var isXxmVip = false
    private var isTryout = false
    private var isAuditioning = false
    private var ipName: String? = null
    /**
     * Adapter index of the selected patch row, or -1 when no row is selected.
     */
    private var checkedPosition = -1
    /**
     * The play_container view of the row whose audition was last requested; its parent holds the
     * icon and animation that the audition callbacks toggle.
     */
    private var selectedView: View? = null
    /**
     * URL of the last requested audition; callbacks for any other URL leave the row animations
     * alone.
     */
    private var auditionUrl: String? = null
    private val viewModel by viewModels<WelreVikSettingViewModel>()

    private var patchAdapter: PatchAdapter? = null
    /**
     * Page phase: readArguments sets 1 (timer listener drives the display), the progress listener
     * acts only at 2, and startCloseCountdown sets 3 so that neither listener updates the display
     * any more.
     */
    private var mState = 0

    private var mPlayerHandle: PlayerHandle? = null
    private var mAuditionPlayerManager: WelreVikAuditionPlayerManager? = null
    override fun getPageName(): String {
        return "WelreVikFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before readArguments and before the player callback, so the manager is prepared
        // before any listener registration or patch playback.
        WelreVikPlayerManager.initPlayerHandle()
        readArguments()
        // The handle may arrive after onViewCreated, so applyTimer runs only here and every later
        // use goes through mPlayerHandle with a null check.
        PlayerHelper.getInstance().whenPlayerReady {
            mPlayerHandle = it
            applyTimer()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before super is called, so that getCustomContentView, which dereferences
        // binding with !!, finds it set.
        binding = PlayerPageBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending close countdown, because the runnable calls requireBinding and the
        // player after the view is gone.
        HandlerManager.obtainMainHandler().removeCallbacks(countdownRunnable)
        mPlayerHandle?.apply {
            clearTimer()
            release()
        }
        WelreVikPlayerManager.releasePlayer()
        WelreVikPlayerManager.unregisterStatusListener()
        mAuditionPlayerManager?.removeStatusListener(auditionStatusListener)
        mAuditionPlayerManager?.release()
        mAuditionPlayerManager = null
        // Reports the page view with the ids read in readArguments, after all players are
        // released.
        SleepModeTracker.trackSleepingPageView(trackId, albumId, categoryName)
    }

    override fun onResume() {
        super.onResume()
        SleepModeTracker.trackSleepingPageShow(trackId, albumId, ipName ?: categoryName)
        // Posted 50 ms later so the scroll to the top is applied after the pending layout.
        postToUiHandler({ binding?.kidScrollView?.scrollTo(0, 0) }, 50L)
        // Re-checks the account on every resume, so a login or a VIP purchase made on another page
        // is picked up on return.
        checkLoginAndLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun readArguments() {
        // The inner arguments?. calls only satisfy the nullable type. Missing keys fall back to 0,
        // false or "".
        if (arguments != null) {
            curType = arguments?.getInt(ARGS_CUR_TYPE) ?: 0
            curTitle = arguments?.getString(ARGS_CUR_TITLE)
            curCoverUrl = arguments?.getString(ARGS_CUR_COVER_URL)
            isXxmVip = arguments?.getBoolean(ARGS_IS_XXM_VIP) ?: false
            isTryout = arguments?.getBoolean(ARGS_IS_TRYOUT) ?: false
            albumId = arguments?.getLong(ARGS_CUR_ALBUM_ID) ?: 0
            trackId = arguments?.getLong(ARGS_CUR_TRACK_ID) ?: 0
            categoryId = arguments?.getInt(ARGS_CUR_CATEGORY_ID) ?: 0
            categoryName = arguments?.getString(ARGS_PATCH_TITLE) ?: ""
        }
        // Set even when there are no arguments, so the timer listener always starts out updating
        // durationText.
        mState = 1
    }

    private fun setupListeners() {
        // Runs from initViews. The three handle listeners attach only if the whenPlayerReady
        // callback has already set mPlayerHandle.
        WelreVikPlayerManager.registerPlayerStatusListener()
        mPlayerHandle?.addPlayerStateListener(mPlayerStateListener)
        mPlayerHandle?.addProgressListener(mProgressListener)
        mPlayerHandle?.addTimerListener(timerListener)
        // A new audition manager is made for each view and released in onDestroyView.
        mAuditionPlayerManager = WelreVikAuditionPlayerManager()
        mAuditionPlayerManager?.addStatusListener(auditionStatusListener)

        requireBinding().mainIvBack.setOnClickListener {
            handleBackPress()
        }

        requireBinding().closeImage.setOnClickListener {
            togglePlayback()
            SleepModeTracker.trackSleepingExpose(trackId, albumId)
        }

        // Ignored for VIP users. Otherwise it opens the purchase page and reloads patch info
        // without checkVip, so the reply always overwrites the VIP and tryout flags.
        requireBinding().titleBar.unlockButton.setOnClickListener {
            if (!isXxmVip) {
                openVipPage()
                SleepModeTracker.trackChildSleepModeView(trackId, albumId, categoryId)
                WelreVikPlayerManager.saveUnlockFreeAdClick()
                loadPatchInfo()
            }
        }
    }

    private val mPlayerStateListener = object : PlayerStateListener() {
        // Playing and buffering both show the close icon and paused shows the play icon. Any other
        // state leaves the icon unchanged.
        override fun onPlayerStateChanged(playerState: PlayerState?) {
            super.onPlayerStateChanged(playerState)
            if (playerState?.isPlaying == true) {
                requireBinding().closeImage.setImageResource(R.drawable.close_btn)
            }
            if (playerState?.isPaused == true) {
                requireBinding().closeImage.setImageResource(R.drawable.drawable_play)
            }
            if (playerState?.isBuffering == true) {
                requireBinding().closeImage.setImageResource(R.drawable.close_btn)
            }
        }

        override fun onMediaChanged(media: Media<*>?) {
            super.onMediaChanged(media)
            if (binding == null) {
                return
            }
            // Only ConcreteTrack media carry the name shown in the description. Other media types
            // leave the text as it was.
            if (media is ConcreteTrack) {
                requireBinding().descriptionText.setText(media.name)
            }
        }
    }

    /**
     * Last shown remaining time, in seconds from the progress listener and in milliseconds from
     * the timer listener. handleBackPress only checks whether it is above 0.
     */
    private var remainTime = 0L
    private val mProgressListener = object : ProgressListener {
        override fun onProgress(current: Int, duration: Int) {
            if (mState == 2) {
                // Integer division truncates. For example, duration 65000 and current 4500 give
                // 60500 / 1000 = 60, and any value under a full second left gives 0, which starts
                // the close countdown.
                val t = ((duration - current) / 1000).toLong()
                if (binding == null) {
                    return
                }
                if (t <= 0) {
                    mState = 3
                    startCloseCountdown()
                } else {
                    // Re-arms the button each tick, undoing the dimmed, unclickable state that
                    // countdownRunnable may have set earlier.
                    requireBinding().closeImage.apply {
                        setOnClickListener { togglePlayback() }
                        alpha = 1f
                        setImageResource(R.drawable.close_btn)
                    }
                    requireBinding().durationText.setText(DateTimeUtils.formatHmsCompact(t))
                    remainTime = t
                }
            }
        }
    }

    private val auditionStatusListener =
        object : WelreVikAuditionPlayerManager.IAuditionPlayStatusListener {
            override fun onPlaying(url: String) {
                // Each callback except buffering and switch clears isAuditioning, so the flag is
                // true only between a play request and the first status report.
                isAuditioning = false
                // The URL comparison stops a late callback for an earlier preview from animating
                // the row that is selected now.
                if (url == auditionUrl) {
                    startItemAnimation(selectedView)
                }
            }

            override fun onError(url: String) {
                isAuditioning = false
            }

            override fun onBuffering(url: String) {
            }

            override fun onPause(url: String) {
                isAuditioning = false
                if (url == auditionUrl) {
                    stopItemAnimation(selectedView)
                }
            }

            override fun onCompleted(url: String) {
                isAuditioning = false
                if (url == auditionUrl) {
                    stopItemAnimation(selectedView)
                }
            }

            override fun onSwitch(before: String?, currentUrl: String) {
            }

            override fun onStop(url: String) {
                isAuditioning = false
            }
        }

    private val timerListener = object : TimerListener() {

        override fun onCountdownChanged(remainingTime: Long) {
            if (binding == null) {
                return
            }
            // While mState is 1 the timer drives the display. Divided by 1000 for formatting, so
            // 90500 ms shows as 90 seconds.
            if (mState == 1) {
                requireBinding().durationText.setText(DateTimeUtils.formatHmsCompact(remainingTime / 1000))
                remainTime = remainingTime
            }
            // Runs in every phase, so a timer that ends after mState has left 1 still starts the
            // close countdown.
            if (remainingTime == 0L) {
                startCloseCountdown()
            }
        }

        override fun onTimerChanged(timer: Timer?) {
            if (binding == null) {
                return
            }
        }
    }

    private val countdownRunnable = Runnable {
        // A null handle gives null == false, which is false, so the button is greyed only when a
        // handle exists and reports not playing.
        if (mPlayerHandle?.playerState?.isPlaying == false) {
            requireBinding().durationText.setText("00:00")
            requireBinding().closeImage.apply {
                // Alpha 0.2 and a null click listener make the button look and act disabled until
                // the progress listener re-arms it.
                alpha = 0.2f
                setImageResource(R.drawable.drawable_play)
                setOnClickListener(null)
            }
        }
        // Users with VIP or tryout access get the post patch after the main audio stops.
        if (isXxmVip || isTryout) {
            WelreVikPlayerManager.playPostPatch()
        }
    }

    private fun initViews() {
        // Listeners are set before views are filled, so clicks and player events are handled from
        // the first frame.
        setupListeners()
        requireBinding().descriptionText.setText(curTitle)
        val imgUrl = ImageUrlResizer.resize(curCoverUrl)
        ImageUtil.loadImage(
            requireBinding().roundAvatar, imgUrl,
            placeholder = R.drawable.host_default_avatar,
            error = R.drawable.host_default_avatar,
            bitmapConfig = Bitmap.Config.RGB_565
        )
        // In landscape mode the back and help buttons get a top margin and the scroll view gets
        // padding, each from a dimension resource.
        if (LandModeHelper.isLandscapeMode()) {
            ViewUtils.applyStatusBarMargin(
                requireBinding().mainIvBack,
                ResourceUtils.getDimensionPixelSize(R.dimen.carmode_sleep_statusbar_divider_height)
            )
            ViewUtils.applyStatusBarMargin(
                requireBinding().mainIvHelp,
                ResourceUtils.getDimensionPixelSize(R.dimen.carmode_sleep_statusbar_divider_height)
            )
            ViewUtils.applyStatusBarPadding(
                requireBinding().kidScrollView,
                ResourceUtils.getDimensionPixelSize(R.dimen.carmode_sleep_sys_bar_div_height)
            )
        }
        if (isXxmVip) {
            requireBinding().titleBar.unlockButton.visibility = View.GONE
            requireBinding().backImage.visibility = View.VISIBLE
        } else {
            requireBinding().titleBar.unlockButton.visibility = View.VISIBLE
            requireBinding().titleBar.unlockButton.setBackgroundResource(R.drawable.bg_58ba7f_5_corner)
            requireBinding().titleBar.unlockButton.text = "解锁"
            requireBinding().backImage.visibility = View.GONE
        }
        patchAdapter = PatchAdapter()
        val linearLayout = LinearLayoutManager(context)
        requireBinding().recyclerView.layoutManager = linearLayout
        requireBinding().recyclerView.adapter = patchAdapter
        // Child clicks come only from unlock_tv and play_container, the two ids the adapter
        // registers.
        patchAdapter?.setOnItemChildClickListener { _, view, position ->
            if (isDoubleClick()) {
                return@setOnItemChildClickListener
            }
            val adapter = patchAdapter ?: return@setOnItemChildClickListener
            val item: WelreVikPatchBean = adapter.getItem(position) ?: return@setOnItemChildClickListener
            LogUtil.logDebug(
                "WelreVikFragment",
                "------mPatchAdapter position = $position, item = $item view = $view"
            )
            if (view.id == R.id.unlock_tv) {
                SleepModeTracker.trackSleepingItemClick(trackId, albumId, ipName ?: categoryName,
                    (view as? TextView)?.text?.toString() ?: "")
                // Users without VIP and without tryout equity are sent to the purchase page
                // instead of selecting.
                if (!isXxmVip && patchAdapter?.getTryoutEquity() == false) {
                    openVipPage()
                    return@setOnItemChildClickListener
                }
                // Tapping the row that is already selected does nothing, so no duplicate report is
                // sent.
                if (checkedPosition == position || item.isCheck) {
                    return@setOnItemChildClickListener
                }
                // The old row is cleared before the server replies. For example, with row 0
                // checked and row 2 tapped, row 0 shows unchecked at once, row 2 becomes checked
                // on success, and on error row 0 is checked again while checkedPosition stays 0.
                if (checkedPosition != -1) {
                    val unselectItem = patchAdapter?.getItem(checkedPosition)
                    unselectItem?.isCheck = false
                    patchAdapter?.notifyItemChanged(checkedPosition)
                }
                viewModel.reportPatch(item.id ?: 0L, 2, onSuccess = {
                    item.isCheck = true
                    checkedPosition = position
                    WelreVikPlayerManager.setPostPatch(item)
                    patchAdapter?.notifyItemChanged(position)
                    showSwitchToast(item.ipName ?: "")
                    ipName = item.ipName ?: ""
                }, onError = { _, _ ->
                    if (checkedPosition != -1) {
                        val unselectItem = patchAdapter?.getItem(checkedPosition)
                        unselectItem?.isCheck = true
                        patchAdapter?.notifyItemChanged(checkedPosition)
                    }
                })
            } else if (view.id == R.id.play_container) {
                // Only one row animates at a time: the previous row is stopped before the new
                // preview starts.
                if (selectedView != null && selectedView != view) {
                    stopItemAnimation(selectedView)
                }
                playAudition(item, view)
            }
        }
        // Without VIP or tryout the main audio resumes directly. Otherwise the pre-patch plays
        // first.
        if (!isXxmVip && !isTryout) {
            requireBinding().closeImage.setImageResource(R.drawable.close_btn)
            mPlayerHandle?.resume()
        } else {
            requireBinding().closeImage.setImageResource(R.drawable.drawable_play)
            WelreVikPlayerManager.playPrePatch()
        }
    }

    private fun checkLoginAndLoad() {
        // Logged-out users and known VIP users skip the load. checkVip lets loadPatchInfo ignore a
        // reply whose VIP flag matches the current one.
        if (getAccountService().hasLogin() && !isXxmVip) {
            loadPatchInfo(true)
        }
    }

    /**
     * Shared end point for both listeners. mState 3 stops them from rewriting the display, and the
     * runnable is removed before posting so at most one is queued.
     */
    private fun startCloseCountdown() {
        mState = 3
        requireBinding().durationText.setText("00:00")
        mPlayerHandle?.pause()
        HandlerManager.obtainMainHandler().removeCallbacks(countdownRunnable)
        // Runs countdownRunnable one second after the pause, so the player state it reads has had
        // time to change.
        HandlerManager.obtainMainHandler().postDelayed(countdownRunnable, 1000)
    }

    private fun startItemAnimation(view: View?) {
        (view?.parent as? ViewGroup)?.let {
            val imgButton = it.findViewById<ImageView>(R.id.play_image)
            val animationView = it.findViewById<LottieAnimationView>(R.id.play_animation)
            imgButton?.setImageResource(R.drawable.j_icon_playing_57d7b3)
            animationView?.playAnimation()
        }
    }

    private fun stopItemAnimation(view: View?) {
        (view?.parent as? ViewGroup)?.let {
            val imgButton = it.findViewById<ImageView>(R.id.play_image)
            val animationView = it.findViewById<LottieAnimationView>(R.id.play_animation)
            imgButton?.setImageResource(R.drawable.j_icon_play)
            animationView?.pauseAnimation()
        }
    }

    /**
     * Each listed type from 10 to 90 gets Timer(2, type × 60), for example 45 gives 2700. Types 1,
     * 5 and 6 use first argument 1 with 1, 5 and 10. TYPE_CUSTOM passes sCustomTimerMinutes as it
     * is.
     */
    private fun applyTimer() {
        var timer: Timer? = null
        when (curType) {
            // Reads the static value, so setCustomTimerMinutes must run before the player callback
            // fires for this page.
            TYPE_CUSTOM -> timer = Timer(2, sCustomTimerMinutes)

            1 -> timer = Timer(1, 1)

            10 -> timer = Timer(2, 600)

            15 -> timer = Timer(2, 900)

            20 -> timer = Timer(2, 1200)

            30 -> timer = Timer(2, 1800)

            45 -> timer = Timer(2, 2700)

            60 -> timer = Timer(2, 3600)

            90 -> timer = Timer(2, 5400)

            5 -> timer = Timer(1, 5)

            6 -> timer = Timer(1, 10)
        }
        if (timer != null) {
            mPlayerHandle?.setTimer(timer)
        }
    }

    private fun handleBackPress() {
        // The confirm dialog appears only while the preference is still true (its default) and
        // time remains. Confirming once stores false, so later back presses finish directly.
        if (PreferenceStore.getInstance().getBoolean(KEY_PUT_TO_BED_FIRST_BACK, true)
            && remainTime > 0
        ) {
            showCloseConfirmDialog()
        } else {
            finish()
        }
    }

    private fun showCloseConfirmDialog() {
        val dialogBinding = DialogCloseConfirmBinding.inflate(LayoutInflater.from(requireContext()))
        // Not cancelable by back press or outside touch, so only the two buttons close it.
        val dialog = CommonDialog.create(dialogBinding.root, cancelable = false, canceledOnTouchOutside = false)
        dialogBinding.cancelButton.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        dialogBinding.confirmButton.setOnClickListener {
            PreferenceStore.getInstance().putBoolean(KEY_PUT_TO_BED_FIRST_BACK, false)
            dialog.dismissAllowingStateLoss()
            finish()
        }
        // runCatching discards any exception thrown while committing, for example when state is
        // already saved, so the back press simply does nothing then.
        dialog.runCatching {
            commitDialog(childFragmentManager, "WelreVikCloseConfirmDialog")
        }
    }

    private fun loadPatchInfo(checkVip: Boolean = false) {
        // Shared by the initial load, the unlock button and the retry header. Only
        // checkLoginAndLoad passes checkVip.
        viewModel.fetchPatchInfo(albumId, 2, onSuccess = { it ->
            if (binding == null) {
                return@fetchPatchInfo
            }
            if (checkVip && isXxmVip == it.whetherXxmVip) {
                return@fetchPatchInfo
            }
            isXxmVip = it.whetherXxmVip ?: false
            isTryout = it.hasTryoutEquity()
            updateVipUi()
            requireBinding().headerLayout.visibility = View.GONE
            requireBinding().footerLayout.visibility = View.VISIBLE
            Logger2.logInfo("WelreVikFragment",
                "------getWelreVikPatchInfo onSuccess it = $it")
            val list: ArrayList<WelreVikPatchBean> = ArrayList()
            it.sleepModeList?.forEach { item ->
                if (item.id != null && it.defaultSleepModeId == item.id) {
                    item.isCheck = true
                    checkedPosition = 0
                    list.add(0, item)
                    WelreVikPlayerManager.setPostPatch(item)
                    ipName = item.ipName ?: ""
                } else {
                    list.add(item)
                }
            }
            patchAdapter?.setTryoutEquity(it.hasTryoutEquity())
            patchAdapter?.setList(list)
            showLoading2()
        }, onError = { _, _ ->
            binding?.let {
                showLoading2()
                it.headerLayout.visibility = View.VISIBLE
                it.footerLayout.visibility = View.GONE
                it.headerLayout.setOnClickListener {
                    onLoadFinished()
                }
            }
        })
    }

    override fun onLoadFinished() {
        // Reloads without checkVip, so a retry always applies the reply.
        loadPatchInfo()
    }

    private fun playAudition(patchBean: WelreVikPatchBean, view: View) {
        SleepModeTracker.trackSleepingQuietIpExpose(trackId, albumId, patchBean.ipName ?: "")
        isAuditioning = true
        selectedView = view
        auditionUrl = patchBean.audioStickerAudioUrl
        mAuditionPlayerManager?.let {
            // A tap on the row that is already playing pauses it. Any other state plays or
            // resumes, so repeated taps toggle the preview.
            if (it.isCurrentUrl(auditionUrl) && it.isPlayingUrl(auditionUrl)) {
                it.pauseIfPlayingUrl(auditionUrl)
            } else {
                it.playOrResume(auditionUrl)
            }
        }
    }

    private fun togglePlayback() {
        // A null state counts as not playing and resumes. With no handle, nothing happens.
        val playerState = mPlayerHandle?.playerState
        if (playerState?.isPlaying == true) {
            mPlayerHandle?.pause()
        } else {
            mPlayerHandle?.resume()
        }
    }

    /**
     * Lists the patch rows. The row's isCheck flag and the shared tryoutEquity flag together
     * choose its button label, color and background.
     */
    class PatchAdapter :
        BaseQuickAdapter<WelreVikPatchBean, BaseViewHolder>(R.layout.item_layout_put_to_bed_patch) {
        init {
            // Registers the two child views whose clicks reach the fragment's
            // setOnItemChildClickListener.
            addChildClickViewIds(R.id.unlock_tv)
            addChildClickViewIds(R.id.play_container)
        }

        /**
         * Set from the server reply before setList, so the rows are bound with the right label
         * pair. The fragment also reads it to decide whether a non-VIP user may select.
         */
        private var tryoutEquity: Boolean = false

        fun setTryoutEquity(tryoutEquity: Boolean) {
            this.tryoutEquity = tryoutEquity
        }

        fun getTryoutEquity(): Boolean {
            return tryoutEquity
        }

        override fun convert(holder: BaseViewHolder, item: WelreVikPatchBean) {
            val avatarImage = holder.getView<ImageView>(R.id.cover_image)
            val imgUrl = item.ipHeadPicUrl?.let { it1 -> ImageUrlResizer.resize(it1) }
            ImageUtil.loadImage(
                avatarImage, imgUrl,
                placeholder = R.drawable.host_default_avatar,
                error = R.drawable.host_default_avatar,
                bitmapConfig = Bitmap.Config.RGB_565
            )
            holder.setText(R.id.ip_name_tv, item.ipName)
                .setTextColorRes(R.id.ip_name_tv, R.color.color_353535)
            holder.setBackgroundResource(R.id.play_container, R.drawable.bg_f5f5f5_50_corner)
            // With tryout equity the trial labels are used, otherwise the regular ones. The in-use
            // label appears only on the checked row.
            val unlockButtonText = if (tryoutEquity) "免费试用" else "使用"
            val unusedButtonText = if (tryoutEquity) "试用中" else "使用中"
            holder.setText(R.id.unlock_tv, if (item.isCheck) unusedButtonText else unlockButtonText)
                .setTextColorRes(R.id.unlock_tv, if (item.isCheck) R.color.white else R.color.put_to_bed_patch_use_text)
                .setBackgroundResource(R.id.unlock_tv, if (item.isCheck) R.drawable.bg_put_to_bed_patch_checked else R.drawable.bg_58ba7f_5_corner)
        }
    }

    override fun getContentLayoutRes() = R.layout.fragment_sleeping_setting
    override fun isToolbarEnabled() = false
    override fun isDividerEnabled() = false
    override fun isSwipeBackEnabled() = false
    override fun getCustomContentView(): View {
        // Throws NullPointerException if reached before onCreateView assigns binding.
        return binding!!.root
    }

    private fun requireBinding(): PlayerPageBinding {
        // Same non-null rule as getCustomContentView, and it is used by listeners and callbacks
        // that may run later.
        return binding!!
    }

    private fun openVipPage() {
        // Prefers the link held by the view model and otherwise builds an order URL with the
        // "sleepModeVip" source.
        val vipUnlockLink = viewModel.vipUnlockLink ?: UrlProvider().getVipOrderSourceUrl("sleepModeVip")
        Navigator.openUrlInCurrent(vipUnlockLink)
    }

    private fun updateVipUi() {
        // Matches the VIP branch in initViews but keeps the unlock button's existing background.
        if (isXxmVip) {
            requireBinding().titleBar.unlockButton.visibility = View.GONE
            requireBinding().backImage.visibility = View.VISIBLE
        } else {
            requireBinding().titleBar.unlockButton.visibility = View.VISIBLE
            requireBinding().titleBar.unlockButton.text = "解锁"
            requireBinding().backImage.visibility = View.GONE
        }
    }

    private fun showSwitchToast(ipName: String) {
        // ipName is inserted into the message, and an empty name still shows the toast.
        ToastUtil.showToast("已为你切换使用${ipName}哄睡音", context)
    }

    companion object {

        private const val ARGS_CUR_TYPE = "arg_cur_type"
        private const val ARGS_CUR_TITLE = "arg_cur_title"
        private const val ARGS_CUR_COVER_URL = "arg_cur_cover_url"
        private const val ARGS_IS_XXM_VIP = "arg_is_xxm_vip"
        private const val ARGS_CUR_ALBUM_ID = "arg_cur_album_id"
        private const val ARGS_CUR_TRACK_ID = "arg_cur_track_id"

        private const val ARGS_CUR_CATEGORY_ID = "arg_cur_category_id"
        private const val ARGS_PATCH_TITLE = "arg_patch_title"
        private const val ARGS_IS_TRYOUT = "arg_cur_is_tryout"

        /**
         * Preference key that gates the close-confirm dialog. It starts as true and is set to
         * false once the user confirms leaving.
         */
        private const val KEY_PUT_TO_BED_FIRST_BACK = "put_to_bed_is_first_back"
        internal const val TYPE_CUSTOM = -2

        /**
         * Static value, so it is shared by every instance and stays set until it is set again.
         */
        private var sCustomTimerMinutes = 0

        fun setCustomTimerMinutes(minutes: Int) {
            sCustomTimerMinutes = minutes
        }

        /**
         * Packs each parameter under the key that readArguments reads back, so the keys on both
         * sides must match.
         */
        fun start(
            context: BaseActivity,
            timerType: Int,
            xxmVip: Boolean,
            trackCoverUrl: String?,
            trackTitle: String?,
            albumId: Long,
            trackId: Long,
            categoryId: Int,
            mPatchTitle: String,
            isTryout: Boolean,
        ) {
            val intent = Intent(context, WelreVikFragment::class.java)
            val bundle = Bundle()
            bundle.putInt(ARGS_CUR_TYPE, timerType)
            bundle.putBoolean(ARGS_IS_XXM_VIP, xxmVip)
            bundle.putString(ARGS_CUR_TITLE, trackTitle)
            bundle.putString(ARGS_CUR_COVER_URL, trackCoverUrl)
            bundle.putLong(ARGS_CUR_ALBUM_ID, albumId)
            bundle.putLong(ARGS_CUR_TRACK_ID, trackId)
            bundle.putInt(ARGS_CUR_CATEGORY_ID, categoryId)
            bundle.putString(ARGS_PATCH_TITLE, mPatchTitle)
            bundle.putBoolean(ARGS_IS_TRYOUT, isTryout)
            intent.putExtras(bundle)
            context.startIntentForResult(intent)
        }
    }
}
