/*
 * Decides, at most once per process, whether to show a membership-retention popup, and builds one
 * of three dialogs from the server's retention push. checkAndShowExpireDialog gates on a one-time
 * flag, privacy consent, login and a DayLimitUtil counter. fetchVipPush then delivers the payload,
 * and its popFlag picks showRetainDialog, showRetainDialogWithCards or showCouponRetainDialog.
 * Each show method re-checks isShow, bumps the shared counter, tracks the impression, fills a view
 * binding and commits a CommonDialog. The animators and countdown handler live on the object and
 * belong to whichever dialog started them last; dismiss listeners call the release helpers to
 * cancel them.
 */
package app.vip.retain

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ImageTwoTextBinding
import app.binding.ShadowCardsBinding
import app.binding.VipRetainDialogBinding
import app.binding.VipRetainExpireCouponBinding
import app.navigation.SchemeRouter
import app.trace2.MemberPurchaseTracker
import app.util2.LandModeHelper
import app.util3.SpannableTextHelper
import app.util3.WindowUiHelper
import app.util4.DeviceInfo2
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.setHeight
import app.util4.setWidth
import app.util4.translateY
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.VipRetainExpireAdapter
import com.ximalaya.ting.kid.container.vip.VipRetainExpireAdapterV3
import com.ximalaya.ting.kid.domain.model.VipDiscountCardBean
import com.ximalaya.ting.kid.domain.model.VipRetentionDataPushInfo
import com.ximalaya.ting.kid.domain.model.vip.PopupInfo
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.util.DayLimitUtil
import com.ximalaya.ting.kid.widget.TextStyleSpan
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

/**
 * Holds process-wide state, so at any time there is one slide animator, one pulse animator and one
 * countdown handler shared by all dialogs.
 */
object VipRetainDialogs {
    /**
     * Pulse on the cards dialog's buy panel, which repeats without end. Only
     * releaseScaleAndCountdown cancels it, so it keeps running until that dialog's dismiss
     * listener fires.
     */
    private var scaleAnimator: ValueAnimator? = null
    /**
     * Slide-in animator of the most recent cards or coupon dialog. The click tracking in those
     * dialogs reads this field to report whether the slide had finished when the user tapped.
     */
    private var slideAnimator: ValueAnimator? = null
    /**
     * Main-thread handler driving the per-second countdown. It is replaced by each ticking
     * countdown and nulled by the release helpers, which also ends the loop because the runnable
     * reschedules itself through this field.
     */
    private var countdownHandler: Handler? = null
    /**
     * Set before the day-limit check, so once privacy is agreed and the user is logged in, later
     * calls return at once for the rest of the process, even if no dialog was shown.
     */
    private var expireCheckDone = false

    /**
     * Entry point that may be called repeatedly; only the first call that passes privacy and login
     * checks goes further.
     */
    fun checkAndShowExpireDialog(fragment: KidFragment?) {
        val isLoggedIn = TingApplication.getInstance().serviceManager.accountService.hasLogin()
        // Returning here while privacy is not agreed or the user is not logged in leaves
        // expireCheckDone unset, so a later call after consent or login can still fetch.
        if (expireCheckDone || !PrivacyService.isPrivacyAgreed() || !isLoggedIn) {
            return
        }
        expireCheckDone = true
        // Any non-zero count under this key suppresses the fetch entirely. Each show method adds
        // to it once isShow is true; the window the count covers is whatever DayLimitUtil applies.
        if (DayLimitUtil.getCountOrDefault("key_vip_expire_dialog_times", 0) > 0) {
            return
        }
        // The callback runs after the network result, so the fragment may have lost its context by
        // then; that is re-checked before any view is built. popFlag 0 and 1 pick dedicated
        // layouts, and every other value, including unknown ones, falls through to the coupon
        // dialog.
        fetchVipPush { retentionPushInfo ->
            if (fragment?.context == null) return@fetchVipPush
            // popFlag selects the dialog layout
            when (retentionPushInfo.popFlag) {
                0 -> showRetainDialog(fragment, retentionPushInfo)
                1 -> showRetainDialogWithCards(fragment, retentionPushInfo)
                else -> showCouponRetainDialog(fragment, retentionPushInfo)
            }
        }
    }

    /**
     * A named Function1 so the same handler can be passed to doOnError. It only logs, and the
     * caller's callback is never reached on error.
     */
    object PushErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            LogUtil.logDebug("MainPageViewModel", "vipImminentOrExpirePush " + error)
        }
    }

    /**
     * Collects the retention push in a fresh MainScope, so the callback runs on the main thread.
     * The callback is called only when the response carries data; a null payload or an error is
     * just logged, and the caller hears nothing.
     */
    fun fetchVipPush(callback: (VipRetentionDataPushInfo) -> Unit) {
        FlowApi.getVipRetentionPush().doOnNext { baseResponse ->
            if (baseResponse.data != null) callback(baseResponse.data!!) else LogUtil.logDebug("MainPageViewModel", "data $baseResponse")
        }.doOnError(PushErrorLogger).launchIn(MainScope()).start()
    }

    /**
     * Whole-string foreground color styles handed to SpannableTextHelper.styleMarkedText.
     * DarkColorSpanStyle and TitleColorSpanStyle use the same color resource, and
     * MainColorSpanStyle matches the colorSpan2 lambda inside showRetainDialog.
     */
    private object DarkColorSpanStyle : Function1<SpannableStringBuilder, Unit> {
        override fun invoke(spanned: SpannableStringBuilder) {
            spanned.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(2131099992)),
                0, spanned.length, 17
            )
        }
    }
    object MainColorSpanStyle : Function1<SpannableStringBuilder, Unit> {
        override fun invoke(p1: SpannableStringBuilder) {
            p1.setSpan(ForegroundColorSpan(ResourceUtils.getColor(2131099966)), 0, p1.length, 17)
        }
    }
    object TitleColorSpanStyle : Function1<SpannableStringBuilder, Unit> {
        override fun invoke(p1: SpannableStringBuilder) {
            p1.setSpan(ForegroundColorSpan(ResourceUtils.getColor(2131099992)), 0, p1.length, 17)
        }
    }

    /**
     * Caps the displayed number: 999 prints as "999", while 1000 and above print the fixed capped
     * label. Negative values print as they are.
     */
    fun formatDays(days: Long): String {
        return if (days > 999) {
            "超999"
        } else days.toString() + ""
    }

    /**
     * Shows the time left on the discount card; within the last day it ticks every second.
     */
    @SuppressLint("SetTextI18n")
    fun startCountdown(group: ViewGroup?, textView: TextView?, buttonDesc: VipDiscountCardBean?) {
        // A null group or text view skips everything, including cancelling any countdown still
        // running from an earlier dialog.
        if (group == null) return
        if (textView == null) return
        // A missing card counts as a deadline of 0, which is in the past, so the group is hidden.
        val countDownTime = buttonDesc?.countDownTime ?: 0L
        // Whole seconds left until the card's millisecond deadline. Integer division drops the
        // fraction, so 999 ms left gives 0 and hides the group.
        var seconds = (countDownTime - System.currentTimeMillis()) / 1000

        if (seconds <= 0) {
            group.visibility = View.GONE
            return
        }

        group.visibility = View.VISIBLE

        // Splits seconds into whole days, hours within the day and minutes within the hour.
        // Example: 266700 s gives 3 days, 74 − 72 = 2 hours and 4445 − 120 − 4320 = 5 minutes.
        val days = TimeUnit.SECONDS.toDays(seconds)
        var hours = TimeUnit.SECONDS.toHours(seconds) - TimeUnit.DAYS.toHours(days)
        var minutes = TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(hours) - TimeUnit.DAYS.toMinutes(days)

        // With two or more whole days left, the text is set once as days, hours and minutes (for
        // example 03天02时05分) and no handler starts, so it does not update while the dialog stays
        // open. With 0 or 1 whole day the per-second loop below is used.
        if (days > 1) {
            textView.text = String.format(
                Locale.CHINA, "%02d天%02d时%02d分",
                days, hours, minutes
            )
            return
        }

        // Cancels any ticking loop from an earlier call before taking over the shared field, so
        // only one countdown updates a view at a time.
        countdownHandler?.removeCallbacksAndMessages(null)
        val handler = Handler(Looper.getMainLooper())
        countdownHandler = handler

        // Each tick recomputes from the wall clock instead of decrementing, so a late tick still
        // shows the current time. Example with days 0 and 3725 s left: hours 1, minutes 62 − 60 =
        // 2, seconds 3725 − 120 − 3600 = 5, shown as 01:02:05.
        val countdownRunnable: Runnable = object : Runnable {
            override fun run() {
                seconds = (countDownTime - System.currentTimeMillis()) / 1000

                // At or past the deadline it shows zeros and drops the handler, which ends the
                // loop.
                if (seconds <= 0) {
                    textView.text = "00:00:00"
                    countdownHandler?.removeCallbacksAndMessages(null)
                    countdownHandler = null
                } else {
                    hours = TimeUnit.SECONDS.toHours(seconds) - TimeUnit.DAYS.toHours(days)
                    minutes = TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(hours) - TimeUnit.DAYS.toMinutes(days)
                    val remainingSeconds = seconds -
                            TimeUnit.MINUTES.toSeconds(minutes) -
                            TimeUnit.HOURS.toSeconds(hours) -
                            TimeUnit.DAYS.toSeconds(days)

                    textView.text = String.format(
                        Locale.CHINA, "%02d:%02d:%02d",
                        hours, minutes, remainingSeconds
                    )
                    // Reschedules through the shared field, not the local handler, so once a
                    // release helper nulls the field the loop stops at its next tick.
                    countdownHandler?.postDelayed(this, 1000L)
                }
            }
        }

        // The first tick runs one second after the call, so until then the label keeps whatever
        // text it already had.
        handler.postDelayed(countdownRunnable, 1000L)
    }

    /**
     * Lightweight popup built from a PopupInfo: info.title goes into subtitleText,
     * info.copywriting goes into titleText, and tapping the icon image dismisses it. Both the
     * dismiss and the commit are wrapped in runCatching, so an exception from either is dropped
     * silently.
     */
    fun showNewUserRetainDialog(activity: FragmentActivity, info: PopupInfo) {
        val binding = ImageTwoTextBinding.inflate(LayoutInflater.from(activity))
        val dialog = CommonDialog.create(binding.root, 0, false, false, true, true)
        binding.subtitleText.text = info.title
        binding.titleText.text = info.copywriting
        binding.iconImage.setOnClickListener {
            runCatching {
                dialog.dismissAllowingStateLoss()
            }
        }
        runCatching { dialog.commitDialog(activity.supportFragmentManager, "NewUserRetainDialog") }
    }

    /**
     * Dismiss cleanup for the coupon dialog, which never starts scaleAnimator. It stops the
     * countdown loop and the slide and clears both fields.
     */
    private fun releaseSlideAndCountdown(dialogInterface: DialogInterface) {
        countdownHandler?.removeCallbacksAndMessages(null)
        countdownHandler = null
        slideAnimator?.cancel()
        slideAnimator = null
    }

    /**
     * Dismiss cleanup for the cards dialog. scaleAnimator repeats without end, so this cancel is
     * what stops it after the dialog closes.
     */
    private fun releaseScaleAndCountdown(dialogInterface: DialogInterface) {
        countdownHandler?.removeCallbacksAndMessages(null)
        countdownHandler = null
        scaleAnimator?.cancel()
        scaleAnimator = null
        slideAnimator?.cancel()
        slideAnimator = null
    }

    /**
     * Plain layout for popFlag 0, with a content grid and renew and close buttons. It sets no
     * dismiss listener and starts no animator or countdown, so it leaves the shared animation
     * fields untouched.
     */
    private fun showRetainDialog(fragment: KidFragment?, retentionPushInfo: VipRetentionDataPushInfo) {
        if (fragment != null) {
            val context = fragment.context
            if (context != null) {
                // With isShow false nothing is shown and the DayLimitUtil count is not bumped, so
                // only a payload with isShow true uses up the limit.
                if (!retentionPushInfo.isShow) {
                    return
                }
                // Counted before the dialog is committed, so a later failure to show still uses up
                // the limit.
                DayLimitUtil.addCount("key_vip_expire_dialog_times")

                MemberPurchaseTracker.trackDialogShown(retentionPushInfo.popFlag)

                val binding = VipRetainDialogBinding.inflate(LayoutInflater.from(context))
                val layoutParams: ViewGroup.LayoutParams
                val gravity: Int
                val themeResId: Int
                // Landscape gets a fixed-width dialog with its own gravity and theme. Otherwise
                // the width, gravity and theme come from the portrait constants.
                if (LandModeHelper.isLandscapeMode()) {
                    layoutParams = ViewGroup.LayoutParams(
                        ResourceUtils.getDimensionPixelSize(2131166394),
                        -2
                    )
                    gravity = 17
                    themeResId = 2132017466
                } else {
                    layoutParams = ViewGroup.LayoutParams(-1, -2)
                    gravity = 80
                    themeResId = 2132017461
                }
                val dialog = CommonDialog.create(
                    binding.root,
                    null, true, false, null, true, layoutParams, gravity
                )

                // Applies the theme chosen above. Once the dialog's view exists, its window bars
                // are made transparent.
                dialog.setStyle(0, themeResId)
                dialog.viewCreatedAction = {
                    WindowUiHelper.setTransparentBars(dialog.dialog?.window)
                }
                // Four grid columns on tablets and three on phones. Unlike the coupon dialog,
                // every item in vipContentVOList is shown.
                val spanCount = if (DeviceInfo2.isTablet(context)) 4 else 3
                binding.recyclerView.layoutManager = GridLayoutManager(context, spanCount)
                val adapter = VipRetainExpireAdapter()
                adapter.setList(retentionPushInfo.vipContentVOList)
                binding.recyclerView.setAdapter(adapter)
                // Shared by the renew button and the text under the buy title, so either tap
                // tracks the same action, opens buttonJumpUrl and then dismisses.
                val renewTracker: (View) -> Unit = { v ->
                    MemberPurchaseTracker.trackDialogClickAction(retentionPushInfo.popFlag, true, "续费按钮")
                    SchemeRouter.openUrlFromFragment(fragment, retentionPushInfo.buttonJumpUrl)
                    dialog.dismissAllowingStateLoss()
                }
                binding.renewButton.setOnClickListener(renewTracker)
                binding.buyButtonSubTitle.setOnClickListener(renewTracker)
                binding.closeButton.setOnClickListener {
                    dialog.dismissAllowingStateLoss()
                    MemberPurchaseTracker.trackDialogClickAction(
                        retentionPushInfo.popFlag,
                        true, "关闭弹窗"
                    )
                }

                // Same whole-string color as MainColorSpanStyle. It styles the title when
                // vipPushStatus is 1 and always styles the buy button title.
                val colorSpan2: (SpannableStringBuilder) -> Unit =
                    { sp ->
                        (sp.setSpan(ForegroundColorSpan(ResourceUtils.getColor(2131099966)), 0, sp.length, 17))
                    }
                // Hidden for five stories or fewer and shown from six on; the visibility set here
                // also picks the title margin further down.
                binding.topSubTitle.visibility =
                    if (retentionPushInfo.listenNum <= 5) View.GONE else View.VISIBLE

                // Both counts go through formatDays, so neither number shows more than three
                // digits in the sentence.
                binding.topSubTitle.text = String.format(
                    "已成为会员%s天，收听了%s个故事",
                    formatDays(retentionPushInfo.vipDay),
                    formatDays(retentionPushInfo.listenNum)
                )
                binding.contentText.text = retentionPushInfo.content

                // vipPushStatus 1 picks one text color, background and label set. Every other
                // value uses white text with the alternate set.
                if (retentionPushInfo.vipPushStatus == 1) {
                    binding.titleText.setTextColor(ResourceUtils.getColor(2131099898))
                    binding.topSubTitle.setTextColor(ResourceUtils.getColor(2131099877))
                    binding.titleBackground.setBackgroundResource(2131231366)
                    binding.labelText.setText(2131951822)
                    val ss = SpannableTextHelper.styleMarkedText(
                        retentionPushInfo.title, colorSpan2
                    )
                    binding.titleText.text = ss
                } else {
                    binding.titleText.setTextColor(Color.WHITE)
                    binding.topSubTitle.setTextColor(Color.WHITE)
                    binding.titleBackground.setBackgroundResource(2131231367)
                    binding.labelText.setText(2131951823)
                    val ss = SpannableTextHelper.styleMarkedText(
                        retentionPushInfo.title, DarkColorSpanStyle
                    )
                    binding.titleText.text = ss
                }
                val ss = SpannableTextHelper.styleMarkedText(
                    retentionPushInfo.buyButtonTitle, colorSpan2
                )
                binding.buyButtonTitle.text = ss
                binding.buyButtonSubTitle.text = retentionPushInfo.buyButtonSubTitle

                // The title's top margin depends on device class and on whether the subtitle is
                // shown. On tablets a hidden subtitle adds a second dimension to the base margin;
                // on phones one of two fixed dimensions is used. The params are set back on the
                // view so the change takes effect.
                val layoutParams2 = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
                if (DeviceInfo2.isTablet(context)) {
                    if (binding.topSubTitle.visibility == View.GONE) {
                        layoutParams2.topMargin =
                            ResourceUtils.getDimensionPixelSize(2131165994) + ResourceUtils.getDimensionPixelSize(
                                2131165996
                            )
                    } else {
                        layoutParams2.topMargin =
                            ResourceUtils.getDimensionPixelSize(2131165994)
                    }
                    layoutParams2.marginStart =
                        ResourceUtils.getDimensionPixelSize(2131165981)
                    binding.titleText.textSize = 27.0f
                    binding.topSubTitle.textSize = 18.0f
                } else {
                    if (binding.topSubTitle.visibility == View.GONE) {
                        layoutParams2.topMargin =
                            ResourceUtils.getDimensionPixelSize(2131165978)
                    } else {
                        layoutParams2.topMargin =
                            ResourceUtils.getDimensionPixelSize(2131165972)
                    }
                    layoutParams2.marginStart =
                        ResourceUtils.getDimensionPixelSize(2131165963)
                    binding.titleText.textSize = 18.0f
                    binding.topSubTitle.textSize = 12.0f
                }
                binding.titleText.layoutParams = layoutParams2

                // Committed through the fragment's child fragment manager under the same tag the
                // cards dialog uses.
                dialog.commitDialog(fragment.childFragmentManager, "VipRetainDialog")
            }
        }
    }

    /**
     * Layout for popFlag 1: up to three listening-stat cards, a discount card with its original
     * price struck through, a sliding price panel, a pulsing buy panel and a countdown row. Unlike
     * the other two dialogs, it always uses one gravity and theme, sizes the dialog to the screen
     * width, and checks orientation through the activity.
     */
    @SuppressLint("SetTextI18n")
    private fun showRetainDialogWithCards(fragment: KidFragment?, retentionPushInfo: VipRetentionDataPushInfo) {
        if (fragment != null) {
            val context = fragment.context
            if (context != null) {
                if (!retentionPushInfo.isShow) {
                    return
                }
                DayLimitUtil.addCount("key_vip_expire_dialog_times")

                // The discount card may be null. Every read from it is null-safe, so missing data
                // leaves those views with null text.
                val discountCard: VipDiscountCardBean? = retentionPushInfo.vipDiscountCard
                MemberPurchaseTracker.trackDialogShown(
                    retentionPushInfo.popFlag, discountCard?.buttonText, discountCard?.subText
                )

                val binding = ShadowCardsBinding.inflate(LayoutInflater.from(context))
                val layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), -2)
                val margin: Int

                // The orientation and tablet branches each pick panel sizes, background, divider
                // bias, and the slide distance margin used below.
                if (WindowUiHelper.isLandscape(fragment.activity)) {
                    binding.panelTop.setWidth(ResourceUtils.getDimensionPixelSize(2131166394))
                    binding.iconLast.setImageResource(2131231357)
                    binding.frameContent.translateY(ResourceUtils.getDimensionPixelSize(2131165996))
                    binding.panelMiddle.setBackgroundResource(2131231352)
                    binding.panelMiddle.setHeight(ResourceUtils.getDimensionPixelSize(2131166414))
                    margin =
                        ResourceUtils.getDimensionPixelSize(2131166343)
                    val layoutParams4 = binding.dividerView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams4.horizontalBias = 0.335f
                } else {
                    binding.panelTop.setWidth(-1)
                    binding.iconLast.setImageResource(2131231356)
                    if (DeviceInfo2.isTablet(context)) {
                        binding.frameContent.translateY(ResourceUtils.getDimensionPixelSize(2131165923))
                        binding.panelMiddle.setHeight(ResourceUtils.getDimensionPixelSize(2131166328))
                        margin =
                            ResourceUtils.getDimensionPixelSize(2131166350)
                        binding.panelMiddle.setBackgroundResource(2131231352)
                        val layoutParams7 = binding.dividerView.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams7.horizontalBias = 0.335f
                    } else {
                        binding.frameContent.translateY(ResourceUtils.getDimensionPixelSize(2131165987))
                        binding.panelMiddle.setHeight(ResourceUtils.getDimensionPixelSize(2131166411))
                        margin =
                            ResourceUtils.getDimensionPixelSize(2131166341)
                        binding.panelMiddle.setBackgroundResource(2131231351)
                        val layoutParams9 = binding.dividerView.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams9.horizontalBias = 0.41f
                    }
                }

                binding.valueOne.text = discountCard?.underlinedPriceStr
                // strike-through
                binding.valueOne.paint.flags = 16

                // Starts the shadow panel offset by -margin, the same value the slide animator
                // begins at, so the panel does not jump when the animation starts. frameContent is
                // given that height.
                binding.shadowPanel.translateY(-margin)

                binding.frameContent.setHeight(margin)

                val dialog = CommonDialog.create(
                    binding.root,
                    null, true, false, null, true, layoutParams, 80
                )
                dialog.setStyle(0, 2132017461)
                dialog.viewCreatedAction = {
                    WindowUiHelper.setTransparentBars(dialog.dialog?.window)
                }
                // Cancels the pulse, slide and countdown when the dialog goes away; without this
                // the pulse would keep running after dismissal.
                dialog.setDismissListener { dialogInterface ->
                    releaseScaleAndCountdown(dialogInterface)
                }

                // Font resource used by the white buy-button span further down.
                val typeface = ResourcesCompat.getFont(context, 2131296258)
                // Text appearance spans for the title and the stat card values. Like the color
                // styles, they cover the whole builder they receive.
                val thinStyle: (SpannableStringBuilder) -> Unit =
                    { sp ->
                        sp.setSpan(
                            TextAppearanceSpan(context, 2132017177),
                            0,
                            sp.length,
                            17
                        )
                    }
                binding.titleLast.text =
                    SpannableTextHelper.styleMarkedText(retentionPushInfo.title, thinStyle)
                binding.valueLast.text = retentionPushInfo.content
                val cards = retentionPushInfo.userListenCards
                // Fills card slots one to three in order. A null or short list leaves the later
                // slots with their layout text, and a fourth or later card is ignored.
                val cardCount = cards?.size ?: 0

                val whiteThinStyle: (SpannableStringBuilder) -> Unit =
                    { sp ->
                        sp.setSpan(
                            TextAppearanceSpan(context, 2132017174),
                            0,
                            sp.length,
                            17
                        )
                    }

                if (cardCount >= 1) {
                    val card = cards?.get(0)
                    binding.text1.text = SpannableTextHelper.styleMarkedText(
                        card?.valueText, whiteThinStyle
                    )
                    binding.title1.text = card?.remarkText
                }
                if (cardCount >= 2) {
                    val card = cards?.get(1)
                    binding.text2.text = SpannableTextHelper.styleMarkedText(
                        card?.valueText, whiteThinStyle
                    )
                    binding.title2.text = card?.remarkText
                }
                if (cardCount >= 3) {
                    val card = cards?.get(2)
                    binding.text3.text = SpannableTextHelper.styleMarkedText(
                        card?.valueText, whiteThinStyle
                    )
                    binding.title3.text = card?.remarkText
                }

                binding.valueThree.text = discountCard?.mainText
                binding.valueTwo.text = discountCard?.discountAmount?.toString()
                binding.labelTwo.text = discountCard?.subText
                // Renew tap: the boolean reports whether the slide had finished, read from the
                // shared field. The tap then opens the discount card's buttonUrl and dismisses.
                val renewOnClick2: (View) -> Unit =
                    { v ->
                        MemberPurchaseTracker.trackDialogClickAction(
                            retentionPushInfo.popFlag,
                            slideAnimator != null && !slideAnimator!!.isRunning,
                            "续费按钮", discountCard?.buttonText, discountCard?.subText
                        )
                        SchemeRouter.openUrlFromFragment(fragment, discountCard?.buttonUrl)
                        dialog.dismissAllowingStateLoss()
                    }
                binding.panelLast.setOnClickListener(renewOnClick2)
                // Close tap dismisses first, then tracks with the same finished-slide flag.
                binding.icon.setOnClickListener { v ->
                    dialog.dismissAllowingStateLoss()
                    MemberPurchaseTracker.trackDialogClickAction(
                        retentionPushInfo.popFlag,
                        slideAnimator != null && !slideAnimator!!.isRunning,
                        "关闭弹窗", discountCard?.buttonText, discountCard?.subText
                    )
                }

                val whiteRoundThinStyle: (SpannableStringBuilder) -> Unit =
                    { sp ->
                        sp.setSpan(
                            TextStyleSpan(
                                Color.WHITE,
                                ResourceUtils.getDimensionPixelSize(2131166363),
                                typeface
                            ), 0, sp.length, 17
                        )
                    }
                binding.textLast.text =
                    SpannableTextHelper.styleMarkedText(discountCard?.buttonText, whiteRoundThinStyle)
                // Animations start only after the dialog is committed. Each update listener skips
                // its writes once the dialog is detached.
                dialog.commitDialog(fragment.childFragmentManager, "VipRetainDialog")
                binding.animationView.playAnimation()
                // Slides the price card up into place
                slideAnimator = ValueAnimator.ofInt(-margin, 0)
                // The slide runs from -margin to 0 over 1300 ms, with a bounce at the end.
                slideAnimator?.setDuration(1300L)
                slideAnimator?.interpolator = BounceInterpolator()
                slideAnimator?.addUpdateListener { animation ->
                    if (!dialog.isDetached) {
                        val trans = animation.animatedValue as Int
                        binding.shadowPanel.translateY(trans)
                    }
                }

                slideAnimator?.start()

                // Pulses the renew button
                scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.96f)
                // Pulses between full size and 96% each second, reversing and repeating without
                // end. It scales the buy panel and its animation view together.
                scaleAnimator?.setDuration(1000L)
                scaleAnimator?.setRepeatCount(-1)
                scaleAnimator?.repeatMode = ValueAnimator.REVERSE
                scaleAnimator?.addUpdateListener { animation ->
                    if (!dialog.isDetached) {
                        val scale = animation.animatedValue as Float
                        binding.panelLast.scaleX = scale
                        binding.panelLast.scaleY = scale
                        binding.animationLast.scaleX = scale
                        binding.animationLast.scaleY = scale
                    }
                }
                scaleAnimator?.start()
                // The countdown starts last, on the row above the cards, and hides that row if the
                // deadline has already passed.
                startCountdown(binding.rowTop, binding.labelOne, discountCard)
            }
        }
    }

    /**
     * Layout for any popFlag other than 0 or 1: a coupon card that slides in, a countdown, a
     * capped content grid and a two-part buy button. It shares the counter, tracking and title
     * styling with showRetainDialog, and the slide and countdown handling with the cards dialog.
     */
    private fun showCouponRetainDialog(fragment: KidFragment?, retentionPushInfo: VipRetentionDataPushInfo) {
        if (fragment != null) {
            val context = fragment.context
            if (context != null) {
                if (!retentionPushInfo.isShow) {
                    return
                }
                DayLimitUtil.addCount("key_vip_expire_dialog_times")
                val discountCard: VipDiscountCardBean? = retentionPushInfo.vipDiscountCard
                MemberPurchaseTracker.trackDialogShown(
                    retentionPushInfo.popFlag, discountCard?.buttonText, discountCard?.subText
                )

                val binding = VipRetainExpireCouponBinding.inflate(LayoutInflater.from(context))
                val layoutParams: ViewGroup.LayoutParams
                val gravity: Int
                val themeResId: Int
                val margin: Int

                // Landscape uses the fixed dialog width and the landscape gravity and theme. The
                // else branch splits tablet from phone for sizes and bias, but both share the
                // portrait gravity and theme.
                if (LandModeHelper.isLandscapeMode()) {
                    layoutParams = ViewGroup.LayoutParams(
                        ResourceUtils.getDimensionPixelSize(2131166394),
                        -2
                    )
                    binding.couponRootLayout.translateY(
                        ResourceUtils.getDimensionPixelSize(2131165996)
                    )
                    binding.couponContentWhiteBgLayout.setBackgroundResource(2131231352)
                    binding.couponContentWhiteBgLayout.setHeight(
                        ResourceUtils.getDimensionPixelSize(2131166414)
                    )
                    margin =
                        ResourceUtils.getDimensionPixelSize(2131166343)
                    val layoutParams2 =
                        binding.couponPanel.getLayoutParams() as ConstraintLayout.LayoutParams
                    layoutParams2.horizontalBias = 0.335f
                    gravity = 17
                    themeResId = 2132017466
                } else {
                    layoutParams = ViewGroup.LayoutParams(-1, -2)
                    if (DeviceInfo2.isTablet(context)) {
                        binding.couponRootLayout.translateY(
                            ResourceUtils.getDimensionPixelSize(2131165923)
                        )
                        binding.couponContentWhiteBgLayout.setHeight(
                            ResourceUtils.getDimensionPixelSize(2131166328)
                        )
                        margin =
                            ResourceUtils.getDimensionPixelSize(2131166350)
                        binding.couponContentWhiteBgLayout.setBackgroundResource(2131231352)
                        val layoutParams3 =
                            binding.couponPanel.getLayoutParams() as ConstraintLayout.LayoutParams
                        layoutParams3.horizontalBias = 0.335f
                    } else {
                        binding.couponRootLayout.translateY(
                            ResourceUtils.getDimensionPixelSize(2131165987)
                        )
                        binding.couponContentWhiteBgLayout.setHeight(
                            ResourceUtils.getDimensionPixelSize(2131166411)
                        )
                        margin =
                            ResourceUtils.getDimensionPixelSize(2131166341)
                        binding.couponContentWhiteBgLayout.setBackgroundResource(2131231351)
                        val layoutParams4 =
                            binding.couponPanel.getLayoutParams() as ConstraintLayout.LayoutParams
                        layoutParams4.horizontalBias = 0.41f
                    }
                    themeResId = 2132017461
                    gravity = 80
                }

                binding.underlinedPrice.text = discountCard?.underlinedPriceStr
                // strike-through
                binding.underlinedPrice.paint.flags = 16
                // The coupon content starts offset by -margin to match the slide animator's first
                // value, and the root layout takes that height.
                binding.couponContentLayout.translateY(-margin)
                binding.couponRootLayout.setHeight(margin)

                val dialog = CommonDialog.create(
                    binding.getRoot(),
                    null, true, false, null, true, layoutParams, gravity
                )
                dialog.setStyle(0, themeResId)
                dialog.viewCreatedAction = {
                    WindowUiHelper.setTransparentBars(dialog.getDialog()?.getWindow())
                }
                // Only the slide and the countdown are released here, since this dialog starts no
                // pulse.
                dialog.setDismissListener { dialogInterface ->
                    releaseSlideAndCountdown(dialogInterface)
                }

                binding.mainText.text = discountCard?.mainText
                binding.discountAmount.text = discountCard?.discountAmount?.toString()
                binding.subText.text = discountCard?.subText
                val renewOnClick3: (View) -> Unit =
                    { v ->
                        MemberPurchaseTracker.trackDialogClickAction(
                            retentionPushInfo.popFlag,
                            slideAnimator != null && !slideAnimator!!.isRunning,
                            "续费按钮", discountCard?.buttonText, discountCard?.subText
                        )
                        SchemeRouter.openUrlFromFragment(fragment, discountCard?.buttonUrl)
                        dialog.dismissAllowingStateLoss()
                    }
                binding.buttonRenew.setOnClickListener(renewOnClick3)
                binding.closeButton.setOnClickListener { v ->
                    dialog.dismissAllowingStateLoss()
                    MemberPurchaseTracker.trackDialogClickAction(
                        retentionPushInfo.popFlag,
                        slideAnimator != null && !slideAnimator!!.isRunning,
                        "关闭弹窗", discountCard?.buttonText, discountCard?.subText
                    )
                }

                binding.animationView.playAnimation()
                // Hides the animation view when its animation ends; the start, cancel and repeat
                // callbacks do nothing.
                binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        binding.animationView.setVisibility(View.GONE)
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }
                })
                // Slides the coupon card up into place
                slideAnimator = ValueAnimator.ofInt(-margin, 0)
                // Same 1300 ms bounce slide as the cards dialog, moving couponContentLayout from
                // -margin to 0.
                slideAnimator?.setDuration(1300L)
                slideAnimator?.interpolator = BounceInterpolator()
                slideAnimator?.addUpdateListener { animation ->
                    if (!dialog.isDetached()) {
                        val trans = animation.getAnimatedValue() as Int
                        binding.couponContentLayout.translateY(trans)
                    }
                }

                slideAnimator?.start()
                // The countdown starts right after the slide, into countdownGroup, which it hides
                // when the deadline has passed.
                startCountdown(binding.countdownGroup, binding.countdownText, discountCard)

                val spanCount = if (DeviceInfo2.isTablet(context)) 4 else 3
                binding.recyclerView.layoutManager = GridLayoutManager(context, spanCount)
                val adapter = VipRetainExpireAdapterV3()

                // Shows at most one grid row. With spanCount 3, a list of five albums is cut to
                // the first three, while two albums are shown as they are; a null list becomes
                // empty.
                val albums = retentionPushInfo.vipContentVOList ?: emptyList()
                if (albums.size >= spanCount) {
                    val anchorList = albums.subList(0, spanCount)
                    adapter.setList(anchorList)
                } else {
                    adapter.setList(albums)
                }
                binding.recyclerView.setAdapter(adapter)
                binding.topSubTitle.visibility =
                    if (retentionPushInfo.listenNum <= 5) View.GONE else View.VISIBLE
                binding.topSubTitle.text = String.format(
                    "已成为会员%s天，收听了%s个故事",
                    formatDays(retentionPushInfo.vipDay),
                    formatDays(retentionPushInfo.listenNum)
                )
                // Same vipPushStatus split as showRetainDialog, using the named color styles for
                // the title.
                if (retentionPushInfo.vipPushStatus == 1) {
                    binding.titleText.setTextColor(ResourceUtils.getColor(2131099898))
                    binding.topSubTitle.setTextColor(ResourceUtils.getColor(2131099877))
                    binding.buttonBackground.setBackgroundResource(2131231366)
                    binding.buttonTitle.setText(2131951822)
                    val ss = SpannableTextHelper.styleMarkedText(
                        retentionPushInfo.title, MainColorSpanStyle
                    )
                    binding.titleText.text = ss
                } else {
                    binding.titleText.setTextColor(Color.WHITE)
                    binding.topSubTitle.setTextColor(Color.WHITE)
                    binding.buttonBackground.setBackgroundResource(2131231367)
                    binding.buttonTitle.setText(2131951823)
                    val ss = SpannableTextHelper.styleMarkedText(
                        retentionPushInfo.title, TitleColorSpanStyle
                    )
                    binding.titleText.text = ss
                }

                val typeface = ResourcesCompat.getFont(context, 2131296258)
                // The left button text gets one span that sets color, size and font together; the
                // right text stays plain.
                val buttonLeftStyle: (SpannableStringBuilder) -> Unit =
                    { spanned ->
                        spanned.setSpan(
                            TextStyleSpan(
                                ResourceUtils.getColor(2131099898),
                                ResourceUtils.getDimensionPixelSize(2131166363),
                                typeface
                            ),
                            0,
                            spanned.length,
                            17
                        )
                    }
                binding.buttonTextLeft.text =
                    SpannableTextHelper.styleMarkedText(discountCard?.buttonTextLeft, buttonLeftStyle)
                binding.buttonRightText.text = discountCard?.buttonTextRight
                // Same title margin and text size rules as showRetainDialog, chosen after the
                // subtitle visibility has been set.
                val layoutParams5 = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
                if (DeviceInfo2.isTablet(context)) {
                    val margin2: Int
                    if (binding.topSubTitle.visibility == View.GONE) {
                        margin2 =
                            ResourceUtils.getDimensionPixelSize(2131165994) + ResourceUtils.getDimensionPixelSize(
                                2131165996
                            )
                    } else {
                        margin2 =
                            ResourceUtils.getDimensionPixelSize(2131165994)
                    }
                    layoutParams5.topMargin = margin2
                    layoutParams5.marginStart =
                        ResourceUtils.getDimensionPixelSize(2131165981)
                    binding.titleText.textSize = 27.0f
                    binding.topSubTitle.textSize = 18.0f
                } else {
                    val margin2: Int
                    if (binding.topSubTitle.visibility == View.GONE) {
                        margin2 =
                            ResourceUtils.getDimensionPixelSize(2131165978)
                    } else {
                        margin2 =
                            ResourceUtils.getDimensionPixelSize(2131165972)
                    }
                    layoutParams5.topMargin = margin2
                    layoutParams5.marginStart =
                        ResourceUtils.getDimensionPixelSize(2131165963)
                    binding.titleText.textSize = 18.0f
                    binding.topSubTitle.textSize = 12.0f
                }
                binding.titleText.setLayoutParams(layoutParams5)
                // Committed under its own tag, different from the tag the other two dialogs share.
                dialog.commitDialog(fragment.getChildFragmentManager(), "VipRetainDialogV3")
            }
        }
    }

    /** Same as [checkAndShowExpireDialog]. */
    fun show(fragment: KidFragment?) = checkAndShowExpireDialog(fragment)
}
