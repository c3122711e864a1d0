/*
 * Decides once per calendar day whether to show a discount offer for the player, then builds and
 * shows it as a bottom sheet in portrait or a centered dialog in landscape. execute gates on the
 * stored date through shouldShow, loads the offer through fetchPopup, and passes it to
 * showDiscountDialog, which fills the views, starts a countdown and commits the dialog. Today's
 * date is saved only after a dialog is committed, so a day on which nothing was shown leaves the
 * gate open. When an offer carries two or more gifts, showMoreGiftDialog can open a pager listing
 * every gift.
 */
package dialog.halfpay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.BannerPagerBinding
import app.binding.PlayerDiscountBinding
import app.binding.SingleImageBinding
import app.core.ImageUrlResizer
import app.navigation.SchemeRouter
import app.player.popup.PlayerPopupManager
import app.trace2.reportDiscountPopupClick
import app.trace2.reportDiscountPopupView
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.util3.CountDownUtils
import app.util3.WindowUiHelper
import app.util4.DateUtil
import app.util4.ImageUtil
import app.util4.ScreenUtils
import app.util4.doOnError
import app.util4.doOnNext
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.dialog.core.DialogTask
import com.ximalaya.ting.kid.dialog.core.DialogTaskCallback
import com.ximalaya.ting.kid.domain.model.DiscountGiftBean
import com.ximalaya.ting.kid.domain.model.PlayerDiscountPopup
import com.ximalaya.ting.kid.service.flow.FlowApi
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn

/**
 * 播放器折扣信息弹窗
 */
class PlayerDiscountDialog : DialogTask {

    /**
     * The callback gets false at once when the day gate is closed; otherwise it is called from
     * fetchPopup's handler with true only when showDiscountDialog returned a dialog, so a failed
     * fetch, null data, suppressed popups or showPop false all report false.
     */
    override fun execute(fragment: Fragment, callback: DialogTaskCallback) {
        if(!shouldShow()){
            callback.callback(false)
            return
        }
        fetchPopup(fragment){
            val dialog = showDiscountDialog(fragment, it)
            callback.callback(dialog != null)
        }
    }

    /**
     * Compares the stored date string with today's yyyyMMdd string; any mismatch allows the popup,
     * and so does a blank stored value or a read that threw, which leaves lastDate null.
     */
    fun shouldShow(): Boolean {
        val lastDate: String? = try {
            PreferenceStore.getInstance().getString("player_pop_discount", "") ?: ""
        } catch (e: Exception) {
            null
        }
        val now = DateUtil.formatDate(Date(), "yyyyMMdd")
        var requestable = !TextUtils.equals(now, lastDate)
        if (lastDate.isNullOrBlank()) requestable = true
        return requestable
    }

    /**
     * Collection runs in the fragment's lifecycleScope, so it is cancelled with that lifecycle;
     * errors are mapped to onSuccess(null), so callers handle failure and empty data on one path.
     */
    fun fetchPopup(fragment: Fragment, onSuccess: (PlayerDiscountPopup?) -> Unit) {
        val flow = FlowApi.getPlayerDiscountPopup()
            .doOnNext { onSuccess(it.data) }
            .doOnError { onSuccess(null) }
        flow.launchIn(fragment.lifecycleScope).start()
    }

    /**
     * Must use the same preference key and date format as shouldShow, or the once-per-day check
     * would never match.
     */
    fun savePopupShownDate() {
        val now = DateUtil.formatDate(Date(), "yyyyMMdd")
        PreferenceStore.getInstance().putString("player_pop_discount", now)
    }

    /**
     * Pads a single character to two digits for the countdown: "7" becomes "07", "12" stays "12",
     * and an empty string becomes "0".
     */
    @SuppressLint("SetTextI18n")
    fun setTimeText(textView: TextView, time: String) {
        if (time.length <= 1) {
            textView.text = "0$time"
        } else {
            textView.text = time
        }
    }

    /**
     * Returns null with no side effects when popups are suppressed, the fragment is detached, the
     * popup is null or showPop is false; otherwise it commits the dialog, sets the play-complete
     * flag, reports a view and saves today's date, in that order.
     */
    @SuppressLint("SetTextI18n")
    fun showDiscountDialog(fragment: Fragment?, popup: PlayerDiscountPopup?): DialogFragment? {
        if (PlayerPopupManager.shouldSuppressPopups()) {
            return null
        }
        val context: Context? = fragment?.context
        val activity: FragmentActivity? = fragment?.activity
        if (popup == null || context == null || activity == null) {
            return null
        }

        if (!popup.showPop) {
            return null
        }

        val binding = PlayerDiscountBinding.inflate(LayoutInflater.from(context))
        val params: ViewGroup.LayoutParams
        val gravity: Int
        val styleRes: Int
        // Orientation chooses width, gravity and style together: a fixed dp width centered in
        // landscape, full width at the bottom in portrait.
        if (WindowUiHelper.isLandscape(activity)) {
            // 横屏样式
            params = ViewGroup.LayoutParams(
                BaseUtil.dp2px(TingApplication.getAppContext(), 357),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            styleRes = R.style.CommCornerDialogStyle
        } else {
            params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.BOTTOM
            styleRes = R.style.ActionSheetDialogStyle
        }
        binding.titleTv.text = popup.popTitle
        binding.instructionTv.text = popup.buyInstruction
        binding.itemNameTv.text = popup.itemName
        binding.priceTv.text = popup.price
        binding.payPriceTv.text = popup.price
        // The strike-through flag is OR'd in so the paint's other flags are kept.
        binding.underlinedPriceTv.paint.flags = binding.underlinedPriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.underlinedPriceTv.text = "¥" + popup.underlinedPrice
        binding.lessCostTv.text = "(已省" + popup.lessCostPrice + "元)"
        val giftBeans: List<DiscountGiftBean>? = popup.purchasePresentList
        // Only the first gift is shown inline; the more-gifts button appears only when there are
        // at least two, since the pager dialog adds nothing for one gift.
        if (giftBeans != null && !giftBeans.isEmpty()) {
            val giftBean = giftBeans[0]
            binding.giftNameTv.text = giftBean.name
            ImageUtil.loadRequest(binding.giftImageTv, giftBean.img?.let { ImageUrlResizer.resize(it) })
            if (giftBeans.size > 1) {
                binding.moreGiftBtn.visibility = View.VISIBLE
            } else {
                binding.moreGiftBtn.visibility = View.GONE
            }
            binding.giftLayout.visibility = View.VISIBLE
            binding.comboLayout.visibility = View.VISIBLE
            binding.giftBackground.setBackgroundResource(R.drawable.player_discount_bg_1)
            binding.giftTipLayout.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.VISIBLE
        } else {
            binding.moreGiftBtn.visibility = View.GONE
            binding.giftLayout.visibility = View.GONE
            binding.comboLayout.visibility = View.GONE
            binding.giftBackground.setBackgroundResource(R.drawable.player_discount_bg_2)
            binding.giftTipLayout.visibility = View.GONE
            binding.bottomLayout.visibility = View.GONE
        }
        // The dialog is created before the click listeners are set because the buy, more-combo and
        // close handlers dismiss it.
        val dialog = CommonDialog.create(
            binding.root, null, true, false, null, true,
            params, gravity
        )
        binding.moreGiftBtn.setOnClickListener {
            reportDiscountPopupClick(popup, "更多赠品")
            showMoreGiftDialog(activity, popup.purchasePresentList)
        }
        binding.moreComboBtn.setOnClickListener {
            reportDiscountPopupClick(popup, "更多套餐")
            // Dismissed before routing so the dialog does not stay over the page the URL opens.
            dialog.dismissAllowingStateLoss()
            SchemeRouter.handleUrl(activity, popup.moreButtonSkipUrl)
        }
        binding.buyBtn.setOnClickListener {
            reportDiscountPopupClick(popup, "购买按钮")
            dialog.dismissAllowingStateLoss()
            SchemeRouter.handleUrl(activity, popup.buttonSkipUrl)
        }
        dialog.setStyle(DialogFragment.STYLE_NORMAL, styleRes)
        dialog.viewCreatedAction = {
            WindowUiHelper.addNavigationBarPaddingBottom(activity, binding.root)
            WindowUiHelper.setTransparentBars(dialog.dialog?.window)
        }
        // Posted so lineCount is read after layout; before layout the text has not been measured
        // yet.
        binding.instructionTv.post {
            if (binding.instructionTv.lineCount >= 2) {
                binding.instructionTv.gravity = Gravity.START
            } else {
                binding.instructionTv.gravity = Gravity.CENTER
            }
        }

        /*
          倒计时
         */

        val jobRef = Ref.ObjectRef<Job?>()
        val expiredTime = popup.expiredTime
        // Integer division drops partial seconds; an expiry 90,500 ms ahead gives 90 seconds, and
        // one 200,000 seconds ahead gives dayLeft 2.
        val secondsLeft = (expiredTime - System.currentTimeMillis()) / 1000
        if (secondsLeft > 0) {
            val dayLeft = secondsLeft / (60 * 60 * 24)
            // With a day or more left, only the static day count is shown and no ticking job is
            // started.
            if (dayLeft >= 1) {
                binding.hourGroup.visibility = View.GONE
                binding.dayGroup.visibility = View.VISIBLE
                binding.dayTv.text = "" + dayLeft
            } else {
                binding.hourGroup.visibility = View.VISIBLE
                binding.dayGroup.visibility = View.GONE
                // The job is kept in jobRef so the dismiss listener can cancel it. Each tick
                // recomputes the remainder from the clock instead of decrementing, so a late tick
                // does not drift; 3,725 seconds gives h 1, m 2, s 5, displayed as 01, 02, 05.
                jobRef.element = CountDownUtils.startCountdown(fragment, expiredTime, 1000L) {
                    val tCurTime = (expiredTime - System.currentTimeMillis()) / 1000
                    // At zero or below the texts are no longer updated, so the last shown values
                    // stay on screen.
                    if (tCurTime > 0) {
                        val d = tCurTime / (60 * 60 * 24)
                        val h = tCurTime % (60 * 60 * 24) / (60 * 60)
                        val m = tCurTime % (60 * 60) / 60
                        // Equals tCurTime modulo 60, since the day, hour and minute parts are
                        // subtracted back out.
                        val s = tCurTime - d * 24 * 60 * 60 - h * 60 * 60 - m * 60
                        setTimeText(binding.hourTv, "" + h)
                        setTimeText(binding.minuteTv, "" + m)
                        setTimeText(binding.secondTv, "" + s)
                    }
                }
            }
        } else {
            // An already expired offer shows 00:00:00 without starting a countdown.
            binding.hourGroup.visibility = View.VISIBLE
            binding.dayGroup.visibility = View.GONE
            setTimeText(binding.hourTv, "0")
            setTimeText(binding.minuteTv, "0")
            setTimeText(binding.secondTv, "0")
        }

        // The dismiss listener also clears the flag, so both paths leave the play-complete flag
        // false.
        binding.closeBtn.setOnClickListener {
            dialog.dismissAllowingStateLoss()
            PlayerPopupManager.setPlayCompleteShown(false)
        }
        // Cancelling and nulling the job stops countdown ticks from writing to views of a
        // dismissed dialog.
        dialog.setDismissListener {
            PlayerPopupManager.setPlayCompleteShown(false)
            jobRef.element?.cancel()
            jobRef.element = null
        }
        // The flag is set to true only after commit; the close button and dismiss listener set it
        // back to false.
        dialog.commitDialog(activity.supportFragmentManager, "showDiscountDialog")
        PlayerPopupManager.setPlayCompleteShown(true)
        reportDiscountPopupView(popup)
        savePopupShownDate()
        return dialog
    }

    /**
     * Returns without showing anything for a null or empty list; otherwise shows one pager page
     * per gift, with the caption following the selected page, and in landscape it is 40 percent of
     * the screen wide.
     */
    fun showMoreGiftDialog(activity: FragmentActivity, freeBeans: List<DiscountGiftBean>?) {
        if (freeBeans == null || freeBeans.isEmpty()) {
            return
        }
        val binding = BannerPagerBinding.inflate(LayoutInflater.from(activity))
        val params: ViewGroup.LayoutParams
        if (LandModeHelper.isLandscapeMode()) {
            params = ViewGroup.LayoutParams(
                (ScreenUtils.screenWidth * 0.4f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val dialog = CommonDialog.create(
            binding.root, null, true, false, null, true,
            params
        )
        // Tapping the pager image area closes the gift dialog.
        binding.pagerImage.setOnClickListener { dialog.dismissAllowingStateLoss() }
        // All pages are built up front, and the adapter adds and removes these same views, which
        // is why isViewFromObject compares identity.
        val pageViews = ArrayList<View>()
        for (bean in freeBeans) {
            val singleImage = SingleImageBinding.inflate(LayoutInflater.from(activity))
            ImageUtil.loadRequest(singleImage.coverIv, bean.img)
            pageViews.add(singleImage.root)
        }
        // The caption starts at the first gift because the pager and indicator both start at page
        // 0; onPageSelected replaces it with the description at the new position.
        binding.textOne.text = freeBeans[0].desc
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                binding.textOne.text = freeBeans[position].desc
            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return pageViews.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            // Returns the page view itself as the key object, matching the identity check in
            // isViewFromObject and the cast in destroyItem.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = pageViews[position]
                container.addView(page)
                return page
            }
        }
        binding.pager.currentItem = 0
        binding.indicator.setViewPager(binding.pager, 0)
        // A distinct tag from the discount dialog, so both can be committed to the same fragment
        // manager at once.
        dialog.commitDialog(activity.supportFragmentManager, "showMoreFreeInfoDialog")
    }

    companion object
}
