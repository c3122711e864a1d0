/*
 * Shows a dubbing work's playback in a FrameLayout: a cover image, left and right role avatars
 * with names, the dubber label, a stage counter and subtitle text that scrolls by itself.
 * showDubbingInfo is the entry point. It either shows a static mask for audit or unrecorded
 * states, or it shows a loading mask and preloads the first cover. After a successful load it
 * hands the details to IpDubbingPlayHelper, whose listener callbacks then drive stage changes, the
 * play and pause UI and the subtitle scroll stored in textAnimator. Most visible areas toggle
 * playback, and action codes 0, 1 and 2 go to the host through setOnActionClickListener.
 * setIpResourceEnabled must run before showDubbingInfo, because the mask decision reads the flag
 * only there.
 */
package com.ximalaya.ting.kid.container.dubbing

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import databinding.IpDubbingPlayBinding
import app.core.ImageUrlResizer
import app.dubbing.DrawableCache
import app.trace2.DubbingTracker
import app.util3.WindowUiHelper
import app.util4.ImageUtil
import app.util4.ResourceUtils

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingIPRoleInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingStageInfo

import app.image.ImageLoadListener

class IpDubbingPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Read when showDubbingInfo decides on the mask and when updateDubberNames runs; changing it
     * afterwards does not re-evaluate an already shown work.
     */
    private var ipResourceEnabled = false
    
    /**
     * Stores the flag and records the same tracking event on every call, whatever the value.
     */
    fun setIpResourceEnabled(enabled: Boolean) {
        ipResourceEnabled = enabled
        DubbingTracker.trackSceneError(
            "ip_resource",
            "init"
        )
    }
    /**
     * Inflated in init with this view as parent and attached immediately, so every later method
     * can use the child views.
     */
    private val binding: IpDubbingPlayBinding
    /**
     * Null until showDubbingInfo runs; while null, every derived lookup below yields null or
     * false, and tracking calls are skipped.
     */
    private var dubbingDetails: DubbingDetailsInfo? = null
    /**
     * The current subtitle scroll set; startLineScroll replaces it per stage, and play-state
     * callbacks pause, resume or start it.
     */
    private var textAnimator: AnimatorSet? = null
    /**
     * Set to true only when pausePlaybackIfPlaying actually paused something.
     */
    private var autoPaused = false
    /**
     * Created on first access, which happens in init through initListeners registering the
     * listener, so it exists from construction on.
     */
    private val playHelper by lazy { IpDubbingPlayHelper() }
    /**
     * Defaults to a no-op, so clicks before setOnActionClickListener do nothing; 0 comes from the
     * refresh button in the audit view, 1 from both action buttons, 2 from the extra button.
     */
    private var onActionClick: (Int) -> Unit = {}

    
    companion object {
    }

    /**
     * binding must be assigned before initListeners, because that method reads the bound views.
     */
    init {
        // 初始化viewBinding
        binding = IpDubbingPlayBinding.inflate(LayoutInflater.from(context), this, true)
        // Runs once per instance, so listeners and the status bar padding are set only at
        // construction.
        initListeners()
    }
  
    /**
     * True when every stage has native audio or a non-empty user recording; a null detail, segment
     * or stage list gives true, and so does an empty list. Example: stages [native, userAudioUrl
     * ""] give false.
     */
    private fun allStagesRecorded(detail: DubbingDetailsInfo?): Boolean {
        return detail?.segmentInfo?.stageList?.all { stage ->
            stage.isNativeAudio == true || !stage.userAudioUrl.isNullOrEmpty()
        } ?: true
    }

    /**
     * Dark mask with a spinning loader, kept until the helper reports the first stage through
     * onStageChanged.
     */
    private fun showLoading() {
        binding.maskLayout.visibility = VISIBLE
        binding.maskBg.setBackgroundColor(ResourceUtils.getColor(R.color.color_e6161823))
        startCoverAnimation()
    }
    private fun startCoverAnimation() {
        binding.loadingIv.apply {
            // Clearing first restarts the rotation from its start instead of leaving the previous
            // animation attached.
            clearAnimation()
            visibility = VISIBLE
            startAnimation(
                AnimationUtils.loadAnimation(TingApplication.getAppContext(), R.anim.anim_rotate)
            )
        }
    }
    /**
     * Black mask with a message and a retry button; retry reruns loadCover, and a later success
     * calls hideErrorState to hide these views again.
     */
    private fun showLoadFailed() {
        binding.maskLayout.visibility = VISIBLE
        binding.maskBg.visibility = View.VISIBLE
        binding.maskBg.setBackgroundColor(Color.BLACK)
        binding.stateTv.text = "资源加载失败"
        binding.stateTv.visibility = View.VISIBLE
        binding.retryBtn.visibility = View.VISIBLE
        binding.retryBtn.setOnClickListener {
            loadCover()
        }
        binding.loadingIv.run {
            clearAnimation()
            visibility = GONE
        }
    }

    /**
     * Leaves maskLayout and the spinner showing; only hideLoading, called from onStageChanged,
     * removes the mask.
     */
    private fun hideErrorState() {
        binding.maskBg.visibility = View.GONE
        binding.retryBtn.visibility = View.GONE
        binding.stateTv.visibility = View.GONE
        startCoverAnimation()
    }

    private fun hideLoading() {
        binding.maskLayout.visibility = GONE
        binding.loadingIv.clearAnimation()
    }

    /**
     * The view turns GONE only when the 500 ms fade ends, so it stays clickable until then; alpha
     * is left at 0, and fadeInView resets it by animating from 0.
     */
    private fun fadeOutAndHide(v: View) {
        ObjectAnimator.ofFloat(v, "alpha", 1f, 0f).apply {
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    v.visibility = GONE
                }
            })
            start()
        }
    }

    private fun fadeInView(v: View) {
        // Made visible before the 0 to 1 alpha animation so the fade is seen.
        v.visibility = VISIBLE
        ObjectAnimator.ofFloat(v, "alpha", 0f, 1f).apply {
            duration = 500
            start()
        }
    }

    /**
     * Preloads the first cover using the URL unresized; the loaded drawable itself is not used,
     * because refreshCover then loads the resized URL into the image view.
     */
    private fun loadCover() {
        val resizedUrl: String? = getFirstShowCover()
        ImageUtil.loadImageWithContext(context, object : ImageLoadListener {

            override fun onLoadSuccess(resource: Drawable) {
                super.onLoadSuccess(resource)
                hideErrorState()
                refreshCover()
                // Details reach the helper only after a successful cover load, so a failed cover
                // keeps playback stopped until a retry succeeds.
                playHelper.setDetailsInfo(dubbingDetails)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                showLoadFailed()
            }
        }, resizedUrl)
    }

    private fun getFirstStateCover(): String? {
        return dubbingDetails?.segmentInfo?.stageList?.getOrNull(0)?.coverImage
    }

    /**
     * Picture mode prefers the first stage's cover when it is non-empty; otherwise it uses the
     * segment background. Example: picture mode with a first coverImage of "" gives bgUrl.
     */
    private fun getFirstShowCover() : String? {
        return if (dubbingDetails?.isPicMode() == true && !getFirstStateCover().isNullOrEmpty()) {
            getFirstStateCover()
        } else {
            dubbingDetails?.segmentInfo?.bgUrl
        }
    }

    private fun togglePlayback() {
        // Tracking runs before the toggle, so it reads playBtn's selected state from before the
        // change.
        trackPlayToggle()
        playHelper.togglePlayback()
    }

    /**
     * For the host to call; it does nothing when nothing is playing.
     */
    fun pausePlaybackIfPlaying() {
        if (playHelper.isAnyPlaying()) {
            playHelper.pauseAll()
            autoPaused = true
        }
    }

    private fun showControls() {
        binding.controlLayout.visibility = VISIBLE
        binding.playBtn.visibility = VISIBLE
        binding.actionBtn.visibility = VISIBLE
    }

    /**
     * After 2 s it hides only the play button, and only if something is still playing then; each
     * call posts a new callback, and earlier ones are not removed.
     */
    private fun scheduleHideControls() {
        this.postDelayed({
            if (playHelper.isAnyPlaying()) {
                binding.playBtn.visibility = GONE
            }
        }, 2000)
    }

    fun showDubbingInfo(dubbingInfo: DubbingDetailsInfo) {
        dubbingDetails = dubbingInfo
        
        // The mask is used only when the flag is on and auditStatus is not 1, and then only for
        // someone else's work, a failed audit (2) or unrecorded stages. Example: flag on, own
        // work, status 0, all stages recorded gives normal playback.
        val shouldShowNotRecordedView = ipResourceEnabled && 
            dubbingInfo.auditStatus != 1 && 
            (!dubbingInfo.isCurrentUserWork || 
                dubbingInfo.auditStatus == 2 || // 作品审核失败
                !allStagesRecorded(dubbingInfo))
        
        // In this branch the helper never receives the details, so nothing plays; only the
        // background image and the state text are shown.
        if (shouldShowNotRecordedView) {
            binding.maskLayout.visibility = VISIBLE
            ImageUtil.loadImage(
                binding.kidPlayerIv, 
                ImageUrlResizer.resize(dubbingDetails?.segmentInfo?.bgUrl)
            )
            
            if (dubbingInfo.auditStatus == 2) {
                binding.stateTv.text = "配音作品审核失败"
            } else {
                binding.stateTv.text = "配音作品审核中..."
            }
            binding.centerActionBtn.visibility = VISIBLE
            binding.actionBtn.visibility = GONE
            
            // 审核未失败时显示刷新按钮
            if (dubbingInfo.auditStatus != 2) {
                binding.retryBtn.apply {
                    visibility = VISIBLE
                    text = "立即刷新"
                    // Refresh is handed to the host as action 0; this view does not reload
                    // anything itself.
                    setOnClickListener { onActionClick(0) }
                }
            }
            
            binding.maskBg.setBackgroundColor(ResourceUtils.getColor(R.color.color_ccffffff))
        } else {
            // 正常播放流程
            showLoading()
            // Normal path: loading mask first, then the cover preload, which on success starts the
            // helper.
            loadCover()
        }

    }

    /**
     * Runs once the first cover has loaded, before any stage callback arrives.
     */
    private fun refreshCover() {
        ImageUtil.loadImage(
            binding.kidPlayerIv,
            ImageUrlResizer.resize(getFirstShowCover())
        )
        updateSubtitleVisibility()
        updateDubberNames()
    }

    /**
     * Outside picture mode the subtitle is always shown; in picture mode it follows showSubTitle,
     * and INVISIBLE keeps its layout space.
     */
    private fun updateSubtitleVisibility() {
        if (dubbingDetails?.isPicMode() == true) {
            if (dubbingDetails?.showSubTitle() == true) {
                binding.subtitleLayout.visibility = VISIBLE
            } else {
                binding.subtitleLayout.visibility = INVISIBLE
            }
        } else {
            binding.subtitleLayout.visibility = VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateDubberNames() {
       
        // With the flag off both labels are hidden here, but the role update methods set them
        // VISIBLE again for stages without native audio.
        if (ipResourceEnabled) {
            binding.ipLeftDubber.text = "配音人: ${dubbingDetails?.dubbingUserDubbingInfo?.nickName}"
            binding.ipRightDubber.text = "配音人: ${dubbingDetails?.dubbingUserDubbingInfo?.nickName}"
        } else {
            binding.ipLeftDubber.visibility = GONE
            binding.ipRightDubber.visibility = GONE
        }
    }

    /**
     * Picture mode updates only the name labels; otherwise the avatar image is loaded as well.
     */
    private fun updateRole(left: Boolean, info: DubbingIPRoleInfo?, stage: DubbingStageInfo) {
        if (dubbingDetails?.isPicMode() == true) {
            updatePicModeRole(left, info, stage)
        } else {
            updateRoleCover(left, info, stage)
        }
    }

    private fun updateRoleCover(left: Boolean, info: DubbingIPRoleInfo?, stage: DubbingStageInfo) {
        if (left) {
            ImageUtil.loadImage(binding.ipLeftCover, info?.roleImg)
            binding.ipLeftRoleName.text = info?.roleName
            // The dubber label is hidden for stages using native audio, since no user voice is
            // involved.
            if (stage.isNativeAudio) {
                binding.ipLeftDubber.visibility = GONE
            } else {
                binding.ipLeftDubber.visibility = VISIBLE
            }
            
        } else {
            ImageUtil.loadImage(binding.ipRightCover, info?.roleImg)
            binding.ipRightRoleName.text = info?.roleName
            if (stage.isNativeAudio) {
                binding.ipRightDubber.visibility = GONE
            } else {
                binding.ipRightDubber.visibility = VISIBLE
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps positions stable, so later stages can reveal the views
     * without a relayout jump.
     */
    private fun hideRoleViews() {
        binding.ipLeftCover.visibility = INVISIBLE
        binding.ipRightCover.visibility = INVISIBLE
        binding.ipLeftRoleLayout.visibility = INVISIBLE
        binding.ipRightRoleLayout.visibility = INVISIBLE
        binding.subtitleLayout.visibility = INVISIBLE
    }

    private fun updatePicModeRole(
        left: Boolean,
        info: DubbingIPRoleInfo?,
        stage: DubbingStageInfo
    ) {
        // Does nothing unless subtitles are shown; updateStage also skips the call in that case.
        if (dubbingDetails?.showSubTitle() != true) return

        val roleName = info?.roleName
        // Only the speaking side's role layout stays visible; an empty role name then hides that
        // side too.
        if (left) {
            binding.ipLeftRoleLayout.visibility = VISIBLE
            binding.ipRightRoleLayout.visibility = GONE
        } else {
            binding.ipLeftRoleLayout.visibility = GONE
            binding.ipRightRoleLayout.visibility = VISIBLE
        }

        if (left) {
            
            if (!roleName.isNullOrEmpty()) {
                binding.ipLeftRoleName.text = roleName
                binding.ipLeftRoleLayout.visibility = VISIBLE
                if (stage.isNativeAudio) {
                    binding.ipLeftDubber.visibility = GONE
                } else {
                    binding.ipLeftDubber.visibility = VISIBLE
                }
            } else {
                binding.ipLeftRoleLayout.visibility = GONE
            }
        } else {
            
            if (!roleName.isNullOrEmpty()) {
                binding.ipRightRoleName.text = roleName
                binding.ipRightRoleLayout.visibility = VISIBLE
                if (stage.isNativeAudio) {
                    binding.ipRightDubber.visibility = GONE
                } else {
                    binding.ipRightDubber.visibility = VISIBLE
                }
            } else {
                binding.ipRightRoleLayout.visibility = GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateStage(stage: DubbingStageInfo?, roleInfo: DubbingIPRoleInfo?) {
        stage ?: return

        // A null or empty cover keeps the previous image; a DrawableCache hit is set right away,
        // and a miss loads the resized URL through ImageUtil.
        stage.coverImage?.takeIf { it.isNotEmpty() }?.let { cachedUrl ->
            val cachedDrawable = DrawableCache.getDrawable(cachedUrl)
            if (cachedDrawable != null) {
                
                binding.kidPlayerIv.setImageDrawable(cachedDrawable)
            } else {
                
                ImageUtil.loadImage(binding.kidPlayerIv, stage.coverImage?.let { coverImage ->
                    ImageUrlResizer.resize(coverImage)
                })
            }
        }

        // Picture mode without subtitles hides all role views and skips the role update.
        if (dubbingDetails?.isPicMode() == true && dubbingDetails?.showSubTitle() == false) {
            hideRoleViews()
        } else {
            // An odd roleIndex means the left side; even or null means the right. Example:
            // roleIndex 3 gives 3 rem 2 = 1, so left; 4 gives right.
            val currentLeft = roleInfo?.roleIndex?.rem(2) == 1
            // The role is redrawn only when that side's cover is not visible, so consecutive
            // stages on the same side skip reloading; in picture mode both covers stay INVISIBLE,
            // so every stage updates.
            val shouldUpdate = when {
                
                currentLeft && binding.ipLeftCover.visibility != VISIBLE -> true
                !currentLeft && binding.ipRightCover.visibility != VISIBLE -> true
                else -> false
            }

            if (shouldUpdate) {
                updateRole(currentLeft, roleInfo, stage)
                updateRoleCoverVisibility(currentLeft)
            }
        }

        // stageIndex is zero-based, so stageIndex 2 of 8 stages shows 3/8; a missing stage list
        // shows null as the total.
        binding.stageIndexTv.text = "${stage.stageIndex + 1}/${dubbingDetails?.segmentInfo?.stageList?.size}"
        binding.stageIndexTv.visibility = VISIBLE
        // Blank content leaves the previous stage's text in place.
        if (!stage.content.isNullOrBlank()) {
            binding.contentTv.text = stage.content
        }
    }

    /**
     * Picture mode keeps both avatars hidden; otherwise the speaking side fades in while the other
     * fades out and then turns GONE.
     */
    private fun updateRoleCoverVisibility(isLeftRole: Boolean) {
        if (dubbingDetails?.isPicMode() == true) {
            binding.ipLeftCover.visibility = INVISIBLE
            binding.ipRightCover.visibility = INVISIBLE
        } else {
            if (isLeftRole) {
                binding.ipLeftRoleLayout.visibility = View.VISIBLE
                binding.ipRightRoleLayout.visibility = View.GONE
                binding.ipLeftCover.visibility = View.VISIBLE
                fadeInView(binding.ipLeftCover)
                fadeOutAndHide(binding.ipRightCover)
            } else {
                binding.ipLeftRoleLayout.visibility = View.GONE
                binding.ipRightRoleLayout.visibility = View.VISIBLE
                binding.ipRightCover.visibility = View.VISIBLE
                fadeInView(binding.ipRightCover)
                fadeOutAndHide(binding.ipLeftCover)
            }
        }
    }

    private fun onScrollAnimationUpdate(animation: ValueAnimator) {
        // The animated value is the vertical pixel offset, truncated to an int.
        val progress = animation.animatedValue as Float
        binding.contentScrollView.scrollTo(0, progress.toInt())
    }

    /**
     * A non-positive duration returns before the old scroll is cancelled; two lines or fewer
     * return after cancelling it, so no scroll runs.
     */
    private fun startLineScroll(stageDuration: Long) {
        if (stageDuration <= 0) return
        // 取消上一次的滚动动画
        textAnimator?.cancel()
       
        val totalH = binding.contentTv.height.toFloat()
        val lines = binding.contentTv.lineCount
        if (lines <= 2) return
        // s1 only waits for one line's share of the duration; s2 then scrolls over the remaining
        // lines. Example: 9000 ms and 3 lines give a 3000 ms wait, then a 6000 ms scroll.
        val s1 = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = stageDuration / lines
        }
        // A height of 0, meaning not laid out yet, falls back to a 40 px scroll target.
        val s2 = ValueAnimator.ofFloat(0f, if (totalH > 0) totalH else 40f).apply {
            addUpdateListener(::onScrollAnimationUpdate)
            duration = (stageDuration / lines) * (lines - 1)
            interpolator = LinearInterpolator()
        }

        textAnimator = AnimatorSet().also {
            // play(s2).after(s1) makes the scroll begin only after the wait finishes.
            it.play(s2)?.after(s1)
        }
        textAnimator?.start()
    }

    private fun trackPlayStateChange() {
        dubbingDetails?.run {
            // Runs after playBtn.isSelected is updated in onPayStateChange, where selected means
            // paused, so the labels are the reverse of trackPlayToggle.
            val playType = if (binding.playBtn.isSelected) "暂停播放" else "继续播放"
            DubbingTracker.trackWorkReviewSlip(
                playType,
                auditStatusText
            )
        }
    }

    private fun trackPlayToggle() {
        dubbingDetails?.run {
            // Runs before the toggle, so the selected (paused) state maps to the resume label.
            val playType = if (binding.playBtn.isSelected) "继续播放" else "暂停播放"
            DubbingTracker.trackWorkReviewClick(
                playType, 
                auditStatusText,
            )
        }
    }
    private fun initListeners() {
        //处理刘海屏状态栏遮挡问题
        val activity = TingApplication.getInstance().currentActivity
        // The padding uses the status bar height of whichever activity is current at construction,
        // and it is read only once.
        val statusBarHeight = WindowUiHelper.getStatusBarHeight(activity?.window)
        binding.playerContainer.setPadding(0, statusBarHeight, 0, 0)
        binding.playBtn.setOnClickListener {
            togglePlayback()
        }

        binding.kidPlayerIv.setOnClickListener {
            togglePlayback()
        }

        binding.ipLeftCover.setOnClickListener {
            togglePlayback()
        }

        binding.ipRightCover.setOnClickListener {
            togglePlayback()
        }

        binding.controlLayout.setOnClickListener {
            togglePlayback()
        }

        binding.subtitleLayout.setOnClickListener {
            togglePlayback()
        }

        binding.contentTv.setOnClickListener {
            togglePlayback()
        }

        binding.ipLeftRoleLayout.setOnClickListener {
            togglePlayback()
        }

        binding.ipRightRoleLayout.setOnClickListener {
            togglePlayback()
        }

        binding.touchLayout.setOnClickListener {
            togglePlayback()
        }

        binding.playerContainer.setOnClickListener {
            // Tapping the container only reveals hidden controls; the scheduled hide then removes
            // only the play button.
            if (binding.controlLayout.visibility != VISIBLE) {
                showControls()
                scheduleHideControls()
            }
        }
        binding.actionBtn.setOnClickListener {
            onActionClick(1)
        }
        binding.centerActionBtn.setOnClickListener {
            onActionClick(1)
        }

        binding.extraActionBtn.setOnClickListener {
            onActionClick(2)
        }
        // The helper drives all stage and play-state UI from here on.
        playHelper.setListener(object : IpDubbingPlayHelper.OnPlayActionChangeListener {
            override fun onGetStageDuration(duration: Long) {
                textAnimator?.cancel()
                // The scroll reset and the new scroll are posted 50 ms later, so contentTv height
                // and lineCount are read after this callback returns, not inside it.
                binding.contentScrollView.postDelayed(
                    {
                        binding.contentScrollView.scrollTo(0, 0)
                        startLineScroll(duration)
                    },
                    50
                )
            }

            override fun onPayStateChange(playWhenReady: Boolean, playbackState: Int?) {
                // A selected play button means paused; resuming continues a paused scroll, and
                // otherwise start() begins the set again from its beginning.
                binding.playBtn.isSelected = !playWhenReady
                if (playWhenReady) {
                    if (textAnimator?.isPaused == true) textAnimator?.resume() else textAnimator?.start()
                    scheduleHideControls()
                } else {
                    textAnimator?.pause()
                    showControls()
                }
                // 4: 播放结束
                if (playbackState == 4) {
                    binding.contentScrollView.scrollTo(0, 0)
                }
                trackPlayStateChange()
            }

            override fun onStageChanged(it: DubbingStageInfo, roleInfo: DubbingIPRoleInfo?) {
                // The first stage callback removes the loading mask and the center action button
                // shown earlier.
                hideLoading()
                binding.centerActionBtn.visibility = GONE    
                updateStage(it, roleInfo)
            }
        })
    }

    fun setOnActionClickListener(listener: (action: Int) -> Unit) {
        onActionClick = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the helper whenever the view leaves the window.
        playHelper.release()
    }
}
