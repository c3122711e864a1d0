/*
 * Shows a rotating strip of preset barrage texts on the player, each row with a send button and a
 * tappable text area. setDataList stores the list, resets the index and either hides the view or
 * runs an expand animation. That animation grows a square to 28dp, widens it to the measured
 * text-row width, then fades in the left layout. After it ends, a 5-second handler loop
 * cross-fades between two row bindings and swaps them. Sending goes through a click guard, a login
 * check and an optional confirm dialog, then submits through FlowApi on IO and posts the outcome
 * back through the same main-thread handler.
 */
package com.ximalaya.ting.kid.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.album.BulletScreenReportInfo
import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.domain.model.palypage.BarrageModel
import com.ximalaya.ting.kid.container.danmu.DanMuDialogs
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

import fennoren.PlayStoreAccessor
import app.binding.LinearRowBinding
import app.binding.PlayerCommentBinding
import trace.reportBarrageShow
import app.trace2.reportBarrageSourceSlide
import app.trace2.reportCommentClick
import app.util4.ClickGuard
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ToastUtil
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.vibrate2
import danmu.DanMuHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn

class PlayerOneKeySendDanMView : FrameLayout {

    companion object {
    }

    /**
     * Indexed by currentIndex. An empty list makes refreshVisibility hide the view, so the expand
     * animation only runs with at least one item.
     */
    private var dataList: List<BarrageModel> = emptyList()
    /**
     * Holds only the expand sequence. The cross-fade set built in showNextBarrage is a local, so
     * cancelling this field does not reach it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Position in dataList of the text shown. showNextBarrage advances it with wrap-around,
     * setDataList resets it to 0, and both click handlers read it.
     */
    private var currentIndex = 0
    /**
     * Carries the 5-second loop posts and the result callbacks of sendBulletScreenReport.
     * removeCallbacksAndMessages(null) clears both kinds, so a callback still queued at that
     * moment is discarded.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The two rows trade roles in swapBindings, so primaryBinding names whichever row is currently
     * faded in, not a fixed view.
     */
    private var primaryBinding: LinearRowBinding? = null
    private var secondaryBinding: LinearRowBinding? = null

    private var track: ConcreteTrack? = null
    private var albumDetail: AlbumDetail? = null
    /**
     * Set only when the expand sequence finishes, and reset when it restarts. setLoopEnable will
     * not start the loop before that.
     */
    private var loopReady = false

    /**
     * Secondary is added before primary, so at construction primary is the later child and draws
     * on top. Secondary starts transparent for the first cross-fade.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).apply {
            PlayerCommentBinding.inflate(this, this@PlayerOneKeySendDanMView, true)
            primaryBinding = LinearRowBinding.inflate(this, this@PlayerOneKeySendDanMView, false)
            secondaryBinding = LinearRowBinding.inflate(this, this@PlayerOneKeySendDanMView, false)
            addView(secondaryBinding?.root)
            addView(primaryBinding?.root)

            secondaryBinding?.root?.alpha = 0f

            // Local function passed as a listener by reference. Both rows get the same listeners
            // because the visible row changes after every swap.
            fun buttonClick(view: View) {
                onSendClicked()
            }

            primaryBinding?.titleView?.setOnClickListener(::buttonClick)
            secondaryBinding?.titleView?.setOnClickListener(::buttonClick)

            // Sets the PlayStoreAccessor playing value to true, hides the view and reports a
            // text-area click for the barrage at currentIndex.
            fun rootClick(view: View) {
                PlayStoreAccessor.getPlaying().value = true
                visibility = GONE
                val barrage = dataList[currentIndex]
                reportCommentClick(
                    albumDetail,
                    "弹幕",
                    null,
                    null,
                    barrage.barrageId,
                    barrage.barrageName,
                    "文本区域"
                )
            }

            primaryBinding?.summaryView?.setOnClickListener(::rootClick)
            secondaryBinding?.summaryView?.setOnClickListener(::rootClick)
        }
    }

    /**
     * The barrage is captured before the login check, so the text sent is the one shown at tap
     * time even if the loop advances meanwhile. The dialog path casts context to FragmentActivity,
     * so the view must be hosted in one.
     */
    private fun onSendClicked() {
        if (ClickGuard.lastClickTime) {
            return
        }
        val barrage = dataList[currentIndex]

        reportCommentClick(
            albumDetail,
            "弹幕",
            null,
            null,
            barrage.barrageId,
            barrage.barrageName,
            "按钮区域"
        )
        KidFragment.runIfLoggedIn {
            if (!DanMuHelper.isDanMuEnabled()) {
                // With barrages turned off, sending waits for the dialog's confirm callback and is
                // flagged openDanMu = true.
                DanMuDialogs.showConfirmDialog(context as FragmentActivity) {
                    reportOneKeySend(barrage, true)
                }
                return@runIfLoggedIn
            }
            // 直接发送
            reportOneKeySend(barrage, false)
        }
    }

    /**
     * Must run before a send: sendBulletScreenReport fails with "album empty" if either value is
     * null. Both values also feed the click and show reports.
     */
    fun bindAlbumAndTrack(album: AlbumDetail?, track: ConcreteTrack?) {
        albumDetail = album
        this.track = track
    }

    /**
     * Writes the animated int into both width and height, producing a square. Layout params are
     * reassigned so the change triggers a relayout.
     */
    private fun onExpandSizeUpdate(rootView: LinearLayout, animation: ValueAnimator) {
        if (primaryBinding == null) {
            return
        }
        val value = animation.animatedValue as Int
        val layoutParams = rootView.layoutParams
        layoutParams?.let {
            it.width = value
            it.height = value
            rootView.layoutParams = it
        }
    }

    /**
     * Changes width only; height keeps the 28dp left by the size phase.
     */
    private fun onExpandWidthUpdate(rootView: LinearLayout, animation: ValueAnimator) {
        if (primaryBinding == null) {
            return
        }
        val value = animation.animatedValue as Int
        val layoutParams = rootView.layoutParams
        layoutParams?.let {
            it.width = value
            rootView.layoutParams = it
        }
    }

    /**
     * Entry point after new data: empty hides the view, otherwise it restarts the whole expand
     * sequence.
     */
    fun refreshVisibility() {
        if (dataList.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        startExpandAnimation()
    }

    /**
     * Resets any running expand, pending loop posts and loopReady before starting over. This needs
     * a non-empty dataList, which refreshVisibility guarantees on that path.
     */
    fun startExpandAnimation() {
        animatorSet?.cancel()
        handler.removeCallbacksAndMessages(null)
        animatorSet = null
        loopReady = false

        bindBarrageText(dataList[0], primaryBinding)

        val rootView = primaryBinding?.rightLayout ?: return
        val liv = primaryBinding?.leftLayout ?: return
        liv.alpha = 0f
        // measure(0, 0) passes UNSPECIFIED specs, giving the row's natural width with the new text
        // as the target of the width phase.
        rootView.measure(0, 0)
        val endWidth = rootView.measuredWidth
        LogUtil.logDebug("PlayerOneKeySendDanMVie", "startExpandAnimation: $endWidth")

        // Phase one, 200ms: square grows from 0 to 28dp.
        val sizeAnim = ValueAnimator.ofInt(0, BaseUtil.dp2px(TingApplication.getAppContext(), 28f)).apply {
            duration = 200
            addUpdateListener { onExpandSizeUpdate(rootView, it) }
        }

        // Phase two, 300ms linear: for example from 84px, which is 28dp at 3x density, to a
        // measured 300px.
        val widthAnim =
            ValueAnimator.ofInt(BaseUtil.dp2px(TingApplication.getAppContext(), 28f), endWidth).apply {
                duration = 300
                interpolator = LinearInterpolator()
                addUpdateListener { onExpandWidthUpdate(rootView, it) }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // Width returns to WRAP_CONTENT so later text changes resize the row. The
                    // first two items are then bound to primary and secondary, so the hidden row
                    // already holds item 1 and the first item's show is reported.
                    override fun onAnimationEnd(animation: Animator) {
                        rootView.layoutParams?.let {
                            it.width = LayoutParams.WRAP_CONTENT
                            rootView.layoutParams = it
                        }

                        val barrageSize = dataList.size
                        val barrageModel = dataList[0]

                        bindBarrageText(barrageModel, primaryBinding)
                        if (barrageSize >= 2) {
                            bindBarrageText(dataList[1], secondaryBinding)
                        }

                        reportBarrageShow(
                            albumDetail,
                            "弹幕",
                            null,
                            null,
                            barrageModel.barrageId,
                            barrageModel.barrageName
                        )
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            }

        // Phase three, 200ms: left layout fades in. Run in sequence, the three phases take 700ms.
        val anim = ObjectAnimator.ofFloat(liv, "alpha", 0f, 1f).apply {
            duration = 200
        }

        animatorSet = AnimatorSet().apply {
            playSequentially(sizeAnim, widthAnim, anim)
        }
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // First loop tick comes 5 seconds after the expansion completes.
            override fun onAnimationEnd(animation: Animator) {
                loopReady = true
                handler.postDelayed({ showNextBarrage() }, 5000)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet?.start()
    }

    /**
     * Does nothing with fewer than two items. The index wraps: with 3 items, index 2 goes to 0.
     * The next text goes into the hidden secondary row, primary fades out over 750ms, then
     * secondary fades in over 750ms.
     */
    fun showNextBarrage() {
        if (dataList.size <= 1) {
            return
        }
        var newIndex = currentIndex + 1
        if (newIndex >= dataList.size) {
            newIndex = 0
        }
        currentIndex = newIndex

        val barrage = dataList[newIndex]
        bindBarrageText(barrage, secondaryBinding)

        reportBarrageShow(
            albumDetail,
            "弹幕",
            null,
            null,
            barrage.barrageId,
            barrage.barrageName
        )

        val goneAnim = ObjectAnimator.ofFloat(primaryBinding?.root, "alpha", 1f, 0f).apply {
            duration = 750
        }
        val showAnim = ObjectAnimator.ofFloat(secondaryBinding?.root, "alpha", 0f, 1f).apply {
            duration = 750
        }

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(goneAnim, showAnim)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The roles are swapped only after both fades finish. At that point the old
                // secondary is the visible row and becomes primary for the next tick.
                swapBindings()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()

        // Reschedules itself from the start of the fade, so the 1500ms fade falls inside the
        // 5-second period.
        handler.postDelayed({ showNextBarrage() }, 5000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the expand sequence and pending loop ticks when the view leaves the window.
        animatorSet?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Clears pending ticks first, so an old loop cannot index into the new list.
     */
    fun setDataList(dataList: List<BarrageModel>) {
        handler.removeCallbacksAndMessages(null)
        this.dataList = dataList
        currentIndex = 0
        refreshVisibility()
    }

    /**
     * Clearing first makes disable a plain stop. Enable restarts the 5-second countdown only when
     * the view is shown and the expand sequence has completed.
     */
    fun setLoopEnable(enable: Boolean) {
        handler.removeCallbacksAndMessages(null)
        if (visibility == GONE) {
            return
        }
        if (!loopReady) {
            return
        }
        if (enable) {
            handler.postDelayed({ showNextBarrage() }, 5000)
        }
    }

    fun bindBarrageText(barrage: BarrageModel, binding: LinearRowBinding?) {
        if (binding == null) {
            return
        }
        binding.summaryView.text = barrage.barrageName
    }

    /**
     * Only the references change, not the child order. The next cycle fades out the row that is
     * now visible.
     */
    private fun swapBindings() {
        val tempBinding = primaryBinding
        primaryBinding = secondaryBinding
        secondaryBinding = tempBinding
    }

    /**
     * Sets the download-enabled value to true, then submits with source type "2" and the player's
     * current offset, or 0 with no player handle. Success reports, toasts, vibrates, publishes a
     * UserDanMuBean carrying openDanMu and hides the view; failure only shows a toast.
     */
    private fun reportOneKeySend(barrage: BarrageModel, openDanMu: Boolean) {
        PlayStoreAccessor.getDownloadEnabled().value = true
        val barrageId = barrage.barrageId
        val barrageName = barrage.barrageName
        sendBulletScreenReport(
            barrageId,
            "2",
            barrageName,
            PlayerHelper.getInstance().getPlayerHandle()?.snapshot?.offset?.toLong() ?: 0L,
            onSuccess = {
                reportBarrageSourceSlide(
                    albumDetail,
                    track,
                    barrage.barrageId,
                    2,
                    false,
                    "一键发弹幕"
                )
                ToastUtil.showToast(
                    ResourceUtils.getString(R.string.kid_player_send_success2),
                    context,
                    0,
                    Gravity.CENTER
                )
                vibrate2(TingApplication.getAppContext())

                val accountService =
                    TingApplication.getInstance().getServiceManager().getAccountService()
                val avatar = accountService?.getSelectedChild()?.avatar
                PlayStoreAccessor.getUserDanMu().setValue(UserDanMuBean(
                    barrage.barrageId,
                    3,
                    2,
                    null,
                    barrage.barrageName,
                    System.currentTimeMillis(),
                    PlayerHelper.getInstance().getPlayerHandle()?.snapshot?.offset?.toLong()
                        ?: 0L,
                    track?.trackId ?: 0,
                    avatar,
                    accountService.currentAccount?.id ?: 0,
                    accountService.isCurrentAccountVip(),
                    openDanMu
                ))
                visibility = GONE
            },
            onError = {
                ToastUtil.showToast(
                    ResourceUtils.getString(R.string.kid_player_send_failed2),
                    context,
                    0,
                    Gravity.CENTER
                )
            }
        )
    }

    /**
     * Album and track are copied to locals so the null check and the request use the same values.
     * Every outcome is posted through handler, so onSuccess and onError run on the main thread.
     */
    private fun sendBulletScreenReport(
        barrageId: String?,
        sourceType: String,
        barrageText: String?,
        reportTimePoint: Long?,
        onSuccess: (BulletScreenReportInfo) -> Unit,
        onError: (msg: String?) -> Unit
    ) {
        val album = albumDetail
        val track = track
        if (album == null || track == null) {
            onError("album empty")
            return
        }

        val avatarUrl = TingApplication.getInstance().getServiceManager()
            .getAccountService()?.getSelectedChild()?.avatar

        FlowApi.submitBulletScreen(album.id.toString(),
            track.trackId.toString(),
            barrageId,
            sourceType,
            barrageText,
            reportTimePoint,
            null,
            avatarUrl)
            .doOnNext {
                val result = it.data
                // A response with null data or a false result is treated as failure, reported as
                // "data empty".
                if (result == null || !result.result) {
                    handler.post { onError("data empty") }
                    return@doOnNext
                }
                handler.post { onSuccess(result) }
            }.doOnError {
                handler.post { onError(it.message) }
            }.launchIn(CoroutineScope(Dispatchers.IO)).start()
    }
}
