/*
 * Drives the album detail page's bottom purchase footer. Once a footer binding is attached, each
 * details update picks SVIP or VIP button styling and decides whether the footer, the
 * single-purchase button, the rights label image and the coupon countdown are visible. It also
 * sets the pay button text from prices or rights copywriting. Taps on the pay button or label go
 * either to the single-purchase popup or to a membership purchase page, based on the payable flag
 * and a VIP price comparison. Album details and the countdown value come only from the view
 * model's live data, and analytics events read back the visibility and text just written to the
 * views.
 */
package album.detail.payment

import android.text.TextUtils
import android.view.View
import app.album.AlbumDetailBase
import app.album.AlbumDetailsViewModel
import app.album.AlbumDetailsWrapper
import app.binding.IncludedFooterBinding
import app.trace2.AlbumTracker
import app.trace2.PaymentEventReporter
import app.trace2.SoundPieceTracker
import app.util3.CountDownBean
import app.util3.CountDownUtils
import app.util3.SubscriptionHelper as PriceUtils
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.navigation.UrlUtils
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.payment.AlbumPaymentHelper
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.albumdetails.ABTestInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsBean
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipEntryBean
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipEntryDetail
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo
import com.ximalaya.ting.kid.domain.model.track.AlbumTryListenEndPop
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.service.SvipCustomerRightsManager
import com.ximalaya.ting.kid.service.VipEntryIdsProvider
import com.ximalaya.ting.kid.widget.popup.AlbumPaymentPopupWindow
import kotlinx.coroutines.Job

/**
 * Holds no album data of its own: the only state it keeps is the footer binding and the running
 * countdown job, and every price or flag is read from the view model when needed.
 */
class AlbumPaymentPresenter(private val viewModel: AlbumDetailsViewModel) : AlbumDetailBase() {

    /**
     * Kept so startCountdown can cancel the previous countdown before starting another; null until
     * the first countdown starts.
     */
    private var countdownJob: Job? = null

    /**
     * Starts or hides the countdown before reporting, so updateBuyTag records the countdown
     * visibility just set. bindBinding must have run first, because updateBuyTag reads the binding
     * without a null check.
     */
    fun refreshPayment() {
        startCountdown()
        updateBuyTag()
    }

    /**
     * The base class handles the details first, then the footer is rendered from the same object.
     */
    override fun bindDetails(albumDetailsInfo: AlbumDetailsInfo) {
        super.bindDetails(albumDetailsInfo)
        renderPaymentState(albumDetailsInfo)
    }

    private fun renderPaymentState(details: AlbumDetailsInfo) {
        // Details can arrive before bindBinding; rendering is then skipped, and the footer is only
        // drawn on a later bindDetails call.
        if (footerBinding == null) {
            return
        }

        // Without the album bean there is nothing to price, so the footer keeps whatever it showed
        // before.
        val detailsBean: AlbumDetailsBean = details.albumDetail ?: return
        val newPayType = detailsBean.newPayType

        // Styling is applied before any visibility decision, so both buttons carry the matching
        // colours in every branch below, including ones that later hide them.
        if (Album.inSvip(newPayType)) {
            //svip session
            requireBinding().payBtn.setBackgroundResource(R.drawable.svip_jiesuan_btn)
            requireBinding().payBtn.setTextColor(ResourceUtils.getColor(R.color.color_ffebb4))
            requireBinding().singleBuyBtn.setBackgroundResource(R.drawable.svip_btn_bg_grad)
            requireBinding().singleBuyBtn.setTextColor(ResourceUtils.getColor(R.color.color_96686))
        } else {
            //vip session
            requireBinding().payBtn.setBackgroundResource(R.drawable.bg_round_ff3f3f)
            requireBinding().payBtn.setTextColor(ResourceUtils.getColor(com.dortevio.ta_yxp_ac_sdk.R.color.white))
            requireBinding().singleBuyBtn.setBackgroundResource(R.drawable.btn_tag_bg)
            requireBinding().singleBuyBtn.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
        }

        // Free or single-purchased albums hide the whole footer only outside SVIP. For example, a
        // free SVIP album still continues and shows rights copy. updateBuyTag still runs on this
        // early exit.
        if ((detailsBean.isFree || details.isSinglePurchased) && !Album.inSvip(newPayType)) {
            requireBinding().root.visibility = View.GONE
            updateBuyTag()
            return
        } else {
            // Visibility must be restored here because an earlier render, or bindCopywriter, may
            // have set the root to GONE.
            requireBinding().root.visibility = View.VISIBLE
        }

        val paymentInfo: AlbumPaymentInfo? = detailsBean.paymentInfo
        // Membership albums show only the pay button, with copy from bindCopywriter. That call may
        // itself hide the whole footer when no copy applies.
        if (detailsBean.isVip || Album.isSVIP(newPayType) || Album.isVipAndSvip(newPayType)) {
            requireBinding().singleBuyBtn.visibility = View.GONE

            bindCopywriter(detailsBean)
            AlbumTracker.trackLoginButtonSlip(detailsBean, requireBinding().payBtn.text.toString(), "会员购买")
        } else if (detailsBean.isPayable) {
            //单购会员都有
            if (paymentInfo == null) {
                requireBinding().root.visibility = View.GONE
            } else {
                //vip 会员优惠
                if (paymentInfo.vipPrice < paymentInfo.price) {
                    if (TingApplication.getTingApplication().getServiceManager().getAccountService().isCurrentAccountVip) {
                        requireBinding().singleBuyBtn.visibility = View.GONE
                        requireBinding().payBtn.text = String.format("VIP尊享价 ¥%s", PriceUtils.formatPrice(paymentInfo.vipPrice))
                        AlbumTracker.trackLoginButtonSlip(detailsBean, requireBinding().payBtn.text.toString(), "单购")
                    } else {
                        requireBinding().singleBuyBtn.visibility = View.VISIBLE
                        requireBinding().singleBuyBtn.text = TingApplication.getAppContext().getString(R.string.pay_singer, PriceUtils.formatPrice(paymentInfo.price))
                        requireBinding().payBtn.text = String.format("开通VIP尊享价 ¥%s", PriceUtils.formatPrice(paymentInfo.vipPrice))
                        AlbumTracker.trackLoginButtonSlip(detailsBean, "${requireBinding().singleBuyBtn.text},${requireBinding().payBtn.text}", "单购+会员")
                    }

                    // The rights label is refreshed only in the discount case; the other payable
                    // case hides it outright.
                    updateBuyTagWithBean(detailsBean)
                } else {
                    // When the VIP price is not lower (for example both 30), only one full-price
                    // single-purchase button remains.
                    requireBinding().singleBuyBtn.visibility = View.GONE
                    requireBinding().payBtn.text = TingApplication.getAppContext().getString(R.string.pay_singer, PriceUtils.formatPrice(paymentInfo.price))
                    AlbumTracker.trackLoginButtonSlip(detailsBean, requireBinding().payBtn.text.toString(), "单购")
                    requireBinding().buyTagIv.visibility = View.GONE
                }
            }
        } else {
            //不可单购
            if (paymentInfo == null) {
                //非收费 --> 不显示
                requireBinding().root.visibility = View.GONE
            } else {
                // The single-purchase text is filled before the A/B check, so it is ready
                // whichever group applies.
                requireBinding().singleBuyBtn.text = TingApplication.getAppContext().getString(R.string.pay_singer, PriceUtils.formatPrice(paymentInfo.price))
                bindCopywriter(detailsBean)
                val abtestInfo: ABTestInfo? = details.abtestInfo
                // Only group "B" shows the single-purchase button beside the membership button. A
                // missing test info is treated like any other group.
                if (abtestInfo != null && TextUtils.equals(abtestInfo.groupName, "B")) {
                    requireBinding().singleBuyBtn.visibility = View.VISIBLE
                    AlbumTracker.trackLoginButtonSlip(detailsBean, "${requireBinding().singleBuyBtn.text},${requireBinding().payBtn.text}", "单购+会员")
                } else {
                    requireBinding().singleBuyBtn.visibility = View.GONE
                    AlbumTracker.trackLoginButtonSlip(detailsBean, requireBinding().payBtn.text.toString(), "会员购买")
                }
            }
        }

        // Every path except the free or purchased early return ends here: it asks the view model
        // for the coupon countdown, then reports the footer state.
        viewModel.queryAlbumCouponCountDown()
        updateBuyTag()
    }

    /**
     * 左下角单购
     */
    private fun onPurchaseClick() {
        // Single purchase needs a logged-in account, otherwise the login page opens. The click is
        // tracked in both cases, using the button's current text.
        if (TingApplication.getTingApplication().getServiceManager().getAccountService().hasLogin()) {
            showPaymentPopup()
        } else {
            Navigator.openLoginDefault()
        }
        AlbumTracker.trackLoginButtonClick(viewModel.albumDetail, requireBinding().singleBuyBtn.text.toString(), "单购")
    }

    /**
     * 右侧专辑文案对应的按钮
     */
    private fun onPayClick() {
        // Reads the latest details from the view model rather than the ones last rendered, so the
        // choice follows current data.
        val details: AlbumDetailsInfo = viewModel.albumDetailsLiveData.value ?: return
        val detailsBean: AlbumDetailsBean = details.albumDetail ?: return
        // The limited window length comes from the rights manager by pay type. timeLimitedValid is
        // true only for time-limited albums still inside that window, and it selects which
        // purchase page jumpToPurchase opens.
        val limitedDays = CustomerRightsManager.getTimeLimitedDays2(detailsBean.newPayType)
        val timeLimitedValid = detailsBean.isAlbumTimeLimited && detailsBean.validateTimeLimitedDay(limitedDays)
        // Single purchase applies when the album is payable and either VIP is not cheaper or the
        // account is already VIP. Example: payable, price 30, vipPrice 20, non-VIP account goes to
        // membership, matching the VIP offer text rendered earlier.
        if (detailsBean.isPayable && (!isVipCheaper() || isVipCheaperAndVip())) {
            //单购
            AlbumTracker.trackLoginButtonClick(viewModel.albumDetail, requireBinding().payBtn.text.toString(), "单购")
            // With no fragment attached, nothing happens here apart from the tracking above.
            fragment?.runWhenLoggedIn { showPaymentPopup() }
        } else {
            //会员购买
            AlbumTracker.trackLoginButtonClick(viewModel.albumDetail, requireBinding().payBtn.text.toString(), "会员购买")
            jumpToPurchase(timeLimitedValid, details)
        }
    }

    private fun startCountdown() {
        // The fragment is required as the lifecycle owner passed to the countdown.
        if (fragment == null) {
            return
        }

        // Cancelling first keeps a single countdown writing to the views; repeated refreshes would
        // otherwise stack timers.
        countdownJob?.cancel(null)

        // A missing value counts as 0 (no countdown). The value is divided by 1000 before being
        // passed with a 1000 ms step, so 90_500 becomes 90.
        val appendTime = viewModel.couponCountdownLiveData.value ?: 0L
        // A countdown needs a positive value and a visible pay button. While it shows, the rights
        // label is hidden, the same priority updateBuyTagWithBean applies.
        if (appendTime > 0 && requireBinding().payBtn.visibility == View.VISIBLE) {
            requireBinding().buyTagIv.visibility = View.GONE
            requireBinding().countdownLayout.root.visibility = View.VISIBLE
            countdownJob = CountDownUtils.countDown(fragment!!, appendTime / 1000, 1000L) { countDownValue: Long ->
                if (footerBinding == null) return@countDown
                // Reaching zero hides the entire footer, not just the countdown.
                if (countDownValue == 0L) {
                    requireBinding().root.visibility = View.GONE
                } else {
                    updateCountdownView(CountDownBean.fromMillis(countDownValue))
                }
            }
        } else {
            requireBinding().countdownLayout.root.visibility = View.GONE
        }
    }

    /**
     * Assigned only by bindBinding; null until then.
     */
    private var footerBinding: IncludedFooterBinding? = null

    /**
     * Throws NullPointerException when called before bindBinding. Only renderPaymentState and the
     * countdown callback check for null first.
     */
    private fun requireBinding(): IncludedFooterBinding {
        return footerBinding!!
    }

    /**
     * Must be called before bindDetails or refreshPayment can render anything. Calling it again
     * rebinds the listeners to the new views.
     */
    fun bindBinding(paymentBinding: IncludedFooterBinding) {
        this.footerBinding = paymentBinding
        bindClickListeners()
    }

    /**
     * The pay button and the label image share one handler, so tapping the label behaves like
     * tapping the pay button.
     */
    private fun bindClickListeners() {
        requireBinding().payBtn.setOnClickListener { onPayClick() }
        requireBinding().buyTagIv.setOnClickListener { onPayClick() }
        requireBinding().singleBuyBtn.setOnClickListener { onPurchaseClick() }
    }

    private fun updateCountdownView(info: CountDownBean) {
        // The day fields are hidden when day is 0. For example, 0 days and 3 hours shows only
        // hours, minutes and seconds. The day text is still written either way.
        val showDay = info.day > 0
        requireBinding().countdownLayout.dayTv.visibility = if (showDay) View.VISIBLE else View.GONE
        requireBinding().countdownLayout.dayUnitTv.visibility = if (showDay) View.VISIBLE else View.GONE

        requireBinding().countdownLayout.dayTv.text = info.day.toString()
        requireBinding().countdownLayout.hourTv.text = info.hourText
        requireBinding().countdownLayout.minuteTv.text = info.minuteText
        requireBinding().countdownLayout.secondTv.text = info.secondText
    }

    /**
     * True only when vipPrice is strictly below price, e.g. 20 - 30 = -10 < 0. Missing details or
     * payment info count as not cheaper, which sends payable albums to single purchase in
     * onPayClick.
     */
    private fun isVipCheaper(): Boolean {
        val details: AlbumDetailsInfo = viewModel.albumDetailsLiveData.value ?: return false
        val detailsBean: AlbumDetailsBean = details.albumDetail ?: return false

        val paymentInfo: AlbumPaymentInfo = detailsBean.paymentInfo ?: return false
        return paymentInfo.vipPrice - paymentInfo.price < 0f
    }

    private fun isVipCheaperAndVip(): Boolean {
        val accountService = TingApplication.getTingApplication().getServiceManager().getAccountService()
        // Both conditions are needed: a VIP account on a discounted album already pays the VIP
        // price, so onPayClick treats it as single purchase.
        return isVipCheaper() && accountService.isCurrentAccountVip
    }

    private fun jumpToPurchase(limitAlbum: Boolean, details: AlbumDetailsInfo) {
        val activity = TingApplication.getTingApplication().getCurrentActivity()
        // Purchase pages open only from a KidActivity; otherwise nothing further happens after the
        // click tracking in onPayClick.
        if (activity !is KidActivity) return

        val detailsBean: AlbumDetailsBean = details.albumDetail ?: return

        // Time-limited albums skip the login requirement and go straight on to the purchase page.
        val loginNeeded = !getAccountService5().hasLogin() && !detailsBean.isTimeLimitedAlbum
        if (loginNeeded) {
            Navigator.openLoginDefault()
            return
        }

        // The entry id and the configured jump link both depend on the time-limited and payable
        // flags. The link also depends on SVIP membership.
        val payText = AlbumPaymentHelper.getBottomButtonEntryId(limitAlbum, detailsBean.isPayable)
        val vipPageUrl = AlbumPaymentHelper.getBottomButtonJumpLink(Album.inSvip(detailsBean.newPayType), limitAlbum, detailsBean.isPayable)

        // The half-screen layout takes precedence over any configured link. A missing album id is
        // sent as 0.
        if (details.isSpecialStyleSemiFloatingLayer) {
            val url = UrlUtils.buildHalfPayUrl(detailsBean.albumId ?: 0L, payText, (detailsBean.albumId ?: 0L).toString())
            SchemeRouter.openUrl(activity, url)
        } else {
            // A configured link is preferred. When it is empty, the native purchase page opens
            // with the entry id as its channel.
            if (!TextUtils.isEmpty(vipPageUrl)) {
                SchemeRouter.openUrl(activity, UrlUtils.appendAlbumId(vipPageUrl, detailsBean.albumId ?: 0L))
            } else {
                Navigator.openVipPurchaseWithChannel(activity as BaseActivity, detailsBean.albumId ?: 0L, payText)
            }
        }

        // Reporting happens after navigation and reads the views as they are now. The countdown
        // flag is passed as a boolean, while the label flag is passed as "是" or "否".
        val payBtnText = AlbumPaymentHelper.getBottomButtonPositionName(limitAlbum, detailsBean.isPayable)
        val bottomPayBtnText = requireBinding().payBtn.text.toString()
        val bottomMarkShow = requireBinding().countdownLayout.root.visibility == View.VISIBLE
        val topMarkShow = if (requireBinding().buyTagIv.visibility == View.VISIBLE) "是" else "否"

        PaymentEventReporter.reportPaymentClick(payBtnText, bottomPayBtnText, payText, detailsBean.albumId.toString(), vipPageUrl,
                bottomMarkShow = bottomMarkShow, topMarkShow = topMarkShow)
    }

    /**
     * Chooses the rights label image over the pay button. It shows only when a label URL exists
     * and no countdown value is pending, so a pending countdown always wins.
     */
    private fun updateBuyTagWithBean(detailsBean: AlbumDetailsBean) {
        // 是否有倒计时
        val appendTime = viewModel.couponCountdownLiveData.value ?: 0L
        val hasCountdown = appendTime > 0

        // 领取标签
        val payType = detailsBean.newPayType
        var labelUrl: String? = null
        // SVIP albums use entry 6 when the album is inside that entry's limited window, otherwise
        // entry 1. A missing entry 6 passes 0 days to validateTimeLimitedDay.
        if (Album.inSvip(detailsBean.newPayType)) { // svip相关的专辑
            val detail6: PracticeAlbumSvipEntryDetail? = SvipCustomerRightsManager.getEntryDetail(6) //限时免费
            var limitAlbum = false
            if (detailsBean.isTimeLimitedAlbum
                    && detailsBean.validateTimeLimitedDay(detail6?.timeLimitedDays ?: 0)) {
                limitAlbum = true
            }
            //限免，如果获得权益
            if (limitAlbum) {
                labelUrl = detail6?.labelPicUrl
            } else { //其余免费
                val detail1: PracticeAlbumSvipEntryDetail? = SvipCustomerRightsManager.getEntryDetail(1) //会员免费
                labelUrl = detail1?.labelPicUrl
            }

            if (!TextUtils.isEmpty(labelUrl) && !hasCountdown) { //倒计时优先于权益显示
                requireBinding().buyTagIv.visibility = View.VISIBLE
                ImageUtil.loadRequest(requireBinding().buyTagIv, labelUrl)
            } else {
                requireBinding().buyTagIv.visibility = View.GONE
            }
        } else {
            // Non-SVIP albums take both the window length and the label URLs from
            // CustomerRightsManager, keyed by pay type.
            val manager = CustomerRightsManager
            var limitAlbum = false
            if (detailsBean.isTimeLimitedAlbum
                    && detailsBean.validateTimeLimitedDay(manager.getTimeLimitedDays2(detailsBean.newPayType))) {
                limitAlbum = true
            }

            //限免，如果获得权益
            if (limitAlbum) {
                labelUrl = manager.getLimitLabelPicUrl(payType)
            } else { //其余免费
                labelUrl = manager.getLabelPicUrl2(payType)
            }

            if (!TextUtils.isEmpty(labelUrl) && !hasCountdown) { //倒计时优先于权益显示
                requireBinding().buyTagIv.visibility = View.VISIBLE
                ImageUtil.loadRequest(requireBinding().buyTagIv, labelUrl)
            } else {
                requireBinding().buyTagIv.visibility = View.GONE
            }
        }
    }

    /**
     * Writes rights copywriting into the pay button and refreshes the label on success. It hides
     * the whole footer when there is no copy, or when a time-limited album is outside its window.
     */
    private fun bindCopywriter(details: AlbumDetailsBean) {
        val payType = details.newPayType
        var albumPayDesc: String? = null
        if (Album.inSvip(details.newPayType)) { //svip相关的专辑显示
            val detail6: PracticeAlbumSvipEntryDetail? = SvipCustomerRightsManager.getEntryDetail(6) //限时免费
            val detail1: PracticeAlbumSvipEntryDetail? = SvipCustomerRightsManager.getEntryDetail(1) //会员免费
            var limitAlbum = false
            if (details.isTimeLimitedAlbum
                    && details.validateTimeLimitedDay(detail6?.timeLimitedDays ?: 0)) {
                limitAlbum = true
            }
            //限免，如果获得权益
            if (limitAlbum) {
                albumPayDesc = detail6?.masterCopywriter
            } else { //其余免费
                albumPayDesc = detail1?.masterCopywriter
            }

            // Example: a time-limited SVIP album past its window hides the footer, even though
            // entry 1 may supply copy.
            if ((details.isTimeLimitedAlbum && !limitAlbum) || TextUtils.isEmpty(albumPayDesc)) {
                requireBinding().root.visibility = View.GONE
            } else {
                requireBinding().payBtn.text = albumPayDesc
                updateBuyTagWithBean(details)
            }

        } else {
            val manager = CustomerRightsManager
            var limitAlbum = false
            if (details.isTimeLimitedAlbum
                    && details.validateTimeLimitedDay(manager.getTimeLimitedDays2(details.newPayType))) {
                limitAlbum = true
            }
            //限免，如果获得权益
            if (limitAlbum) {
                albumPayDesc = manager.getAlbumLimitFreeButton(payType)
            } else { //其余免费
                albumPayDesc = manager.getAlbumVipPaymentButton(payType)
            }

            // Same rule as the SVIP branch, with the copy coming from CustomerRightsManager by pay
            // type.
            if ((details.isTimeLimitedAlbum && !limitAlbum) || TextUtils.isEmpty(albumPayDesc)) {
                requireBinding().root.visibility = View.GONE
            } else {
                requireBinding().payBtn.text = albumPayDesc
                updateBuyTagWithBean(details)
            }
        }
    }

    /**
     * Opens the rights link for the album's membership type with the album id appended. If no link
     * is configured, it opens the native purchase page under the audition-end channel. Both
     * branches report the click, but only the first includes the URL.
     */
    private fun jumpToTrialEnd(album: AlbumDetailsWrapper) {
        val activity = TingApplication.getTingApplication().getCurrentActivity()
        if (activity !is KidActivity) return

        val channelId = VipEntryIdsProvider.getEntryIds().albumAuditionEndPopWindowVip
        val svipPageUrl = CustomerRightsManager.getJumpLink(Album.inSvip(album.getNewPayType()), 2)
        if (!TextUtils.isEmpty(svipPageUrl)) {
            val url = UrlUtils.appendAlbumId(svipPageUrl, album.getId())
            SchemeRouter.openUrl(activity, url)
            SoundPieceTracker.reportDialogClick("试听结束贴片", "跳转", url)
        } else {
            Navigator.openVipPurchaseWithChannel(activity as BaseActivity, album.getId(), channelId)
            // 试听片跳转
            SoundPieceTracker.reportDialogClick("试听结束贴片", "跳转")
        }
    }

    /**
     * Type 0 opens the payment popup and type 1 opens the rights page. Any other type is ignored.
     */
    fun showPaymentDialog(mDataWrapper: AlbumDetailsWrapper) {
        val activity = TingApplication.getTingApplication().getCurrentActivity()
        if (activity !is KidActivity) return

        AlbumPaymentHelper.showAlbumPaymentDialog(activity, mDataWrapper.getId(), object : AlbumPaymentHelper.OnPaymentActionCallback {
            override fun onPaymentAction(type: Int, data: AlbumTryListenEndPop) {
                when (type) {
                    0 -> { //立即购买
                        showPaymentPopup()
                    }
                    1 -> { //查看权益
                        jumpToTrialEnd(mDataWrapper)
                    }
                }
            }
        })
    }

    /**
     * 展示付费弹窗
     */
    fun showPaymentPopup() {
        val activity = TingApplication.getTingApplication().getCurrentActivity()
        if (activity !is KidActivity) return

        // payInfo is null when the album or its payment info is missing, and is passed to the
        // popup as is.
        val album: AlbumDetailsBean? = viewModel.albumDetail
        val payInfo: AlbumPaymentInfo? = album?.paymentInfo
        val popupWindow = AlbumPaymentPopupWindow(activity as BaseActivity, TingApplication.getTingApplication().getServiceManager(), payInfo)
        popupWindow.showInPlace()
        // Details are reloaded from the network both on payment success and on dismissal. The
        // popup is released only on dismissal.
        popupWindow.setPaymentSuccessListener { viewModel.loadAlbumDetailsFromNetwork() }
        popupWindow.setOnDismissListener {
            viewModel.loadAlbumDetailsFromNetwork()
            popupWindow.release()
        }

        //付费弹窗付费试听结束点击
        SoundPieceTracker.reportDialogClick("试听结束贴片", "跳转")
    }

    /**
     * Shorthand for the account service used by jumpToPurchase's login check.
     */
    private fun getAccountService5(): AccountService {
        return TingApplication.getTingApplication().getServiceManager().getAccountService()
    }

    private fun updateBuyTag() {
        // Exposure is reported only while the pay button is visible.
        if (requireBinding().payBtn.visibility != View.VISIBLE) {
            return
        }

        val details: AlbumDetailsBean = viewModel.albumDetail ?: return

        val inSvip = Album.inSvip(details.newPayType)
        val limitedHour: Int
        // SVIP albums take the window length from entry bean 6, defaulting to 0 when it is
        // missing. Other albums use the pay-type value from CustomerRightsManager, matching how
        // onPayClick decides.
        if (inSvip) {
            val freeBean: PracticeAlbumSvipEntryBean? = SvipCustomerRightsManager.getEntryBean(6)
            limitedHour = freeBean?.entryDetail?.timeLimitedDays ?: 0
        } else {
            limitedHour = CustomerRightsManager.getTimeLimitedDays2(details.newPayType)
        }
        val limitAlbum = details.isTimeLimitedAlbum && details.validateTimeLimitedDay(limitedHour)
        val payText = AlbumPaymentHelper.getBottomButtonEntryId(limitAlbum, details.isPayable)
        val discountReason = AlbumPaymentHelper.getBottomButtonJumpLink(inSvip, limitAlbum, details.isPayable)
        val payBtnText = AlbumPaymentHelper.getBottomButtonPositionName(limitAlbum, details.isPayable)
        // The countdown and label flags mirror those in jumpToPurchase, so exposure and click
        // events use the same fields.
        val hasTime = requireBinding().countdownLayout.root.visibility == View.VISIBLE
        val hasSvipBtn = if (requireBinding().buyTagIv.visibility == View.VISIBLE) "是" else "否"
        val bottomBtnText = requireBinding().payBtn.text?.toString() ?: ""

        // Unlike the click report, the exposure report also carries a strategy id chosen from the
        // same SVIP, time-limited and payable flags.
        PaymentEventReporter.reportPaymentEvent(payBtnText, bottomBtnText, payText, details.albumId.toString(), discountReason,
                bottomMarkShow = hasTime, topMarkShow = hasSvipBtn,
                strategyId = AlbumPaymentHelper.getBottomButtonStrategyId(inSvip, limitAlbum, details.isPayable))
    }
}
