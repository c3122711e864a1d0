/*
 * Shows and runs the VIP purchase half-panel: a bottom sheet in portrait or a centered dialog in
 * landscape that loads payment info, lists packages, benefits, gifts and agreement links, and
 * sends a buy tap to an order-settlement page, a QR scan-code payment, a configured jump URL or a
 * cashier redirect URL. showHalfPayPopup checks for blocking popups, sets abTestVariantB and only
 * then builds a dialog, whose getPageData runs loadVipInfo and then bindVipPaymentView, because
 * both read that flag. The object keeps state across calls: giftList for the success dialog,
 * agreementChecked for the buy gate, pollTimer for scan-code polling, and the variant flag.
 * Scan-code payment ends in showPurchaseSuccessDialog, either from OrderStatusPollTask or from
 * pollPayResult.
 */
package app.payment2

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.widget.CommonDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.payment.IDialogInterface
import com.ximalaya.ting.kid.container.payment.VipPaymentAmountAdapter
import com.ximalaya.ting.kid.container.payment.VipPaymentBenefitAdapter
import com.ximalaya.ting.kid.container.payment.VipPaymentConfigAdapter
import com.ximalaya.ting.kid.container.payment.VipPurchaseGiftAdapter
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.payment.GiftBean
import com.ximalaya.ting.kid.domain.model.payment.PaymentAmountBean
import com.ximalaya.ting.kid.domain.model.payment.PaymentBenefitBean
import com.ximalaya.ting.kid.domain.model.payment.SlideModuleBean
import com.ximalaya.ting.kid.domain.model.payment.VipPaymentInfo
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.widget.BoldClickableSpan
import app.player.popup.PlayerPopupManager
import java.net.URLEncoder
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import app.binding.AgreementDialogBinding
import app.binding.GiftDialogBinding
import app.binding.LottieCardBinding
import app.binding.DalteNixDetailBinding
import app.binding.PurchaseSuccessBinding
import app.binding.SingleImageBinding
import app.util2.ChannelKeyRegistry
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.trace2.MemberPurchaseTracker
import app.util4.BottomSheetHelper
import app.util4.ClickGuard
import app.util4.DateUtil
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.layoutHeight
import app.util4.layoutWidth
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.navigation.UrlUtils
import app.core.ImageUrlResizer
import fennoren.PlayStoreAccessor
import app.request3.UrlProvider
import app.webenv.ServiceEnvManager
import android.graphics.drawable.Animatable
import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import app.util3.QrCodeUtils
import com.ximalaya.ting.kid.service.flow.BaseResponse
import coil.target.Target

/**
 * Everything lives in one object, so its four mutable fields are shared by every dialog it opens;
 * opening a second panel while one is showing makes both read and write the same flag, gift list
 * and timer.
 */
object VipPurchaseHelper {
    /**
     * Written by bindFirstGiftSection when the panel binds, and by bindGiftList in variant B when
     * a package is picked. Read when a scan-code payment succeeds, so the success dialog lists the
     * gifts of the panel or package bound last.
     */
    var giftList: List<GiftBean>? = null
    /**
     * Toggled by the cover image, set to true by the agreement dialog's agree button or by
     * PaymentFallbackAction, and cleared by either pay dialog's dismiss listener. onBuyClick only
     * checks it when paymentInfo.agreement is 1.
     */
    private var agreementChecked: Boolean = false
    /**
     * At most one timer is kept: startPollTimer cancels the previous one before it stores a new
     * one. It is cancelled and nulled when the scan-code dialog is dismissed, and cancelled when
     * OrderStatusPollTask sees a paid order.
     */
    var pollTimer: Timer? = null
    /**
     * Assigned only in showHalfPayPopup, and true only when fictitious is non-blank and the A/B
     * bucket contains "B". It picks the payment endpoint in loadVipInfo, skips filterAmountList,
     * picks the first-gift source and enables the gift click and gift-list updates.
     */
    private var abTestVariantB: Boolean = false

    /**
     * Key of the A/B experiment read by isHalfPayPopVariantB.
     */
    private const val ABTEST_HALF_PAY_POP = "halfpaypop"

    /**
     * Null activity returns without showing anything. The dialog is bottom-aligned, full width in
     * portrait and 40% of the screen width in landscape (1920 px wide gives 768 px), and shows the
     * given gifts in a horizontal list.
     */
    fun showPurchaseSuccessDialog(albumId: Long?, activity: FragmentActivity?, giftList: List<GiftBean>?) {
        activity ?: return
        val dialogBinding = PurchaseSuccessBinding.inflate(LayoutInflater.from(activity), null, false)
        val params = if (LandModeHelper.isLandscapeMode()) {
            ViewGroup.LayoutParams((ScreenUtils.getScreenWidth() * 0.4f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val dialog = CommonDialog.create(
            contentView = dialogBinding.root,
            cancelable = true,
            canceledOnTouchOutside = true,
            layoutParams = params,
            gravity = Gravity.BOTTOM
        )
        dialog.setStyle(0, R.style.CenterDialog)
        val giftAdapter = VipPurchaseGiftAdapter(true)
        dialogBinding.giftRecyclerView.adapter = giftAdapter
        dialogBinding.giftRecyclerView.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        dialogBinding.closeButton.setOnClickListener {
            dialog.dismiss()
        }
        giftAdapter.setList(giftList)
        // Tapping any gift closes the dialog, the same as the close button.
        giftAdapter.setListener {
            dialog.dismiss()
        }
        dialog.commitDialog(activity.supportFragmentManager, "showVipPurchaseSuccessDialog")
    }

    /**
     * Returns false only when activity is null and true once the sheet is built; data loads after
     * the sheet is on screen, with a loading animation until loadVipInfo answers. isPop (a
     * non-blank fictitious) picks the taller height ratio and the gift header instead of the title
     * header.
     */
    fun showBottomSheetPayDialog(
        activity: FragmentActivity?,
        vipFrom: String?,
        albumId: Long?,
        fictitious: String?,
        showType: String?,
        mediaId: String?
    ): Boolean {
        activity ?: return false
        val isPop = !fictitious.isNullOrBlank()
        val dialogBinding = DalteNixDetailBinding.inflate(LayoutInflater.from(activity), null, false)
        val dialog = BottomSheetHelper.showBottomSheet(dialogBinding.root, activity)
        // The root's parent is the sheet container that showBottomSheet attached it to; the cast
        // throws if the root has no parent. Dragging is turned off so the sheet can only close
        // through its close buttons, an outside tap or back.
        val behavior = BottomSheetBehavior.from(dialogBinding.root.parent as View).apply {
            setDraggable(false)
        }
        // hasCoupon (the half-pay flag) stays true until dismiss. The dismiss listener then resets it,
        // unregisters the account listener and clears the agreement tick, so each dialog starts
        // unticked.
        PlayStoreAccessor.getHasCoupon().value = true
        // Portrait example: a 2000 px tall screen gives 1600 px with isPop and 1300 px without;
        // landscape gives 1800 px.
        val dialogHeight = (ScreenUtils.getScreenHeight() * dialogHeightRatio(isPop)).toInt()
        // Peek height equals the content height, so the sheet opens at its full height instead of
        // a partial peek.
        behavior.peekHeight = dialogHeight
        dialogBinding.rootLayout.layoutHeight(dialogHeight)
        // In landscape the panel takes 40% of the screen width and sits at the end edge, like a
        // side panel.
        if (LandModeHelper.isLandscapeMode()) {
            dialogBinding.rootLayout.layoutWidth((ScreenUtils.getScreenWidth() * 0.4f).toInt())
            val layoutParams = dialogBinding.rootLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.END
            dialogBinding.rootLayout.layoutParams = layoutParams
        }
        // 去掉底部弹窗容器自带的背景
        val frameLayout = dialog.window?.findViewById<View>(com.dortevio.ta_yxp_ac_sdk.R.id.design_bottom_sheet)
        frameLayout?.setBackgroundResource(R.color.transparent)
        // Any account switch closes the panel, so payment info loaded for one account is not left
        // on screen for the next.
        val accountListener = object : AccountListener {
            override fun onAccountChanged() {
                dialog.dismiss()
            }

            override fun onAccountStateChanged() {
            }
        }
        // All three close buttons end in dismiss, which runs the cleanup in the dismiss listener.
        dialogBinding.sectionThreeBinding.giftCloseBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialogBinding.sectionTwoBinding.payClose.setOnClickListener {
            dialog.dismiss()
        }
        dialogBinding.sectionTwoBinding.payClose1.setOnClickListener {
            dialog.dismiss()
        }
        // Each run creates a fresh IDialogInterface that closes this sheet. On data it hides the
        // loading animation and binds the whole panel; on empty data or on an error it swaps to
        // the empty view.
        val getPageData: () -> Unit = {
            val dialogInterface = object : IDialogInterface {
                override fun dismiss() {
                    dialog.dismiss()
                }
            }
            loadVipInfo(showType, { vipPaymentInfo ->
                dialogBinding.animationView.visibility = View.GONE
                bindVipPaymentView(dialogInterface, activity, dialogBinding, vipPaymentInfo, vipFrom, albumId, isPop)
            }, {
                dialogBinding.animationView.visibility = View.GONE
                dialogBinding.emptyView.visibility = View.VISIBLE
            })
        }
        // The empty view's retry swaps back to the loading animation and loads again into the same
        // binding, so every view is rebound from the new data.
        dialogBinding.emptyView.setActionListener {
            dialogBinding.animationView.visibility = View.VISIBLE
            dialogBinding.emptyView.visibility = View.GONE
            getPageData()
        }
        // Registered before the first load and unregistered only in the dismiss listener, so the
        // listener lives exactly as long as the dialog.
        TingApplication.getInstance().serviceManager.accountService.registerAccountListener(accountListener)
        dialog.setOnDismissListener {
            TingApplication.getInstance().serviceManager.accountService.unregisterAccountListener(accountListener)
            PlayStoreAccessor.getHasCoupon().value = false
            agreementChecked = false
        }
        // The first load starts only after every click and dismiss listener is set.
        getPageData()
        // 埋点
        MemberPurchaseTracker.trackAlbumPurchaseExpose(albumId, vipFrom, isPop)
        return true
    }

    /**
     * Counts one half-pay trigger twice: in a lifetime total and in a counter whose key ends in
     * today's date as yyyyMMdd. shouldShowHalfPayDialog reads the same two keys, so the key
     * strings must match there.
     */
    private fun recordHalfPayTriggerCount() {
        val allCount = PreferenceStore.getDefault().getInt("TriggerHalfPayCount", 0)
        PreferenceStore.getDefault().putInt("TriggerHalfPayCount", allCount + 1)
        val today = DateUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd")
        val todayCount = PreferenceStore.getDefault().getInt("TodayTriggerHalfPayCount_$today", 0)
        PreferenceStore.getDefault().putInt("TodayTriggerHalfPayCount_$today", todayCount + 1)
    }

    /**
     * Builds the reading prompt followed by the member service agreement title, and, when
     * continuousRenewal is true, a joiner and the auto-renewal rules title. Each title gets a
     * white color span plus a BoldClickableSpan over its whole length that opens the matching link
     * in a titled web page. The links respond only because bindVipPaymentView gives
     * payContractText a LinkMovementMethod. When context is not a KidActivity, the page is opened
     * with a null activity.
     */
    private fun buildAgreementText(
        context: Context,
        vipPaymentInfo: VipPaymentInfo,
        continuousRenewal: Boolean
    ): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        result.append("开通前请阅读")
        val memberServiceText = SpannableString("《儿童会员服务协议》")
        memberServiceText.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.white)),
            0,
            memberServiceText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val memberServiceSpan = BoldClickableSpan {
            SchemeRouter.openWebPageWithTitle(
                context as? KidActivity,
                vipPaymentInfo.memeberServiceAgreementLink,
                "儿童会员服务协议"
            )
        }
        memberServiceSpan.setColor(
            ContextCompat.getColor(
                TingApplication.getAppContext(),
                R.color.top_bar_text_title_color
            )
        )
        memberServiceText.setSpan(
            memberServiceSpan,
            0,
            memberServiceText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.append(memberServiceText)
        if (continuousRenewal) {
            result.append("和")
            val renewalText = SpannableString("《自动续费服务规则》")
            renewalText.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.white)),
                0,
                renewalText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val renewalSpan = BoldClickableSpan {
                SchemeRouter.openWebPageWithTitle(
                    context as? KidActivity,
                    vipPaymentInfo.continuousRenewalServiceAgreementLinkAndroid,
                    "自动续费服务规则"
                )
            }
            renewalSpan.setColor(
                ContextCompat.getColor(
                    TingApplication.getAppContext(),
                    R.color.top_bar_text_title_color
                )
            )
            renewalText.setSpan(
                renewalSpan,
                0,
                renewalText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            result.append(renewalText)
        }
        return result
    }

    /**
     * With usePopup the gift header is bound; otherwise sections one, two and four are hidden and
     * section three shows the info title and subtitle.
     */
    private fun bindHeaderSection(
        activity: FragmentActivity,
        usePopup: Boolean,
        binding: DalteNixDetailBinding,
        paymentInfo: VipPaymentInfo,
        vipFrom: String?,
        albumId: Long?
    ) {
        if (usePopup) {
            bindFirstGiftSection(activity, binding, paymentInfo, vipFrom, albumId)
        } else {
            binding.sectionOneBinding.root.visibility = View.GONE
            binding.sectionTwoBinding.root.visibility = View.GONE
            binding.sectionThreeBinding.root.visibility = View.VISIBLE
            binding.sectionThreeBinding.titleText.text = paymentInfo.title

            binding.sectionThreeBinding.subtitleText.text = paymentInfo.subtitle
            binding.sectionFourBinding.root.visibility = View.GONE
        }
    }

    /**
     * Both marketing containers are hidden first, so switching to a package without an image does
     * not leave the previous package's image on screen.
     */
    private fun bindMarketingResource(
        binding: DalteNixDetailBinding,
        item: PaymentAmountBean
    ) {
        val slideModule: SlideModuleBean? = item.slideModule
        val hasMarketingResource = !item.marketingResourceUrl.isNullOrBlank()
        binding.resourceLayout.visibility = View.GONE
        binding.marketingScrollContainer.visibility = View.GONE

        if (!hasMarketingResource) {
            return
        }

        // Slide mode needs a slide module with positive width and height and slideable set; the
        // scroll image then gets exactly those pixel sizes, so a wide image can scroll sideways.
        val shouldShowSlide =
            slideModule != null && slideModule.imageWidth > 0 && slideModule.imageHeight > 0 && slideModule.slideable
        val ratioWidth = slideModule?.imageWidth ?: 0
        val ratioHeight = slideModule?.imageHeight ?: 0
        val badgeUrl = ImageUrlResizer.resizeFull(item.marketingResourceUrl)

        if (shouldShowSlide) {
            // 可横向滑动的营销图
            binding.marketingScrollContainer.visibility = View.VISIBLE
            binding.marketingScrollContainer.layoutHeight(ratioHeight)
            binding.marketingScrollImage.layoutWidth(ratioWidth)
            binding.marketingScrollImage.layoutHeight(ratioHeight)
            ImageUtil.loadRequest(binding.marketingScrollImage, badgeUrl, crossfade = false)
        } else {
            // The fixed image keeps the module's aspect ratio when both sizes are positive, e.g.
            // 686 and 100 give "686:100"; otherwise it falls back to "343:50". The ratio is
            // applied only when the view sits in a ConstraintLayout; otherwise the current layout
            // params are kept.
            binding.resourceLayout.visibility = View.VISIBLE
            val scaffoldParams = binding.resourceLayout.layoutParams
            val constraintParams = scaffoldParams as? ConstraintLayout.LayoutParams
            if (constraintParams != null) {
                if (slideModule != null && ratioWidth > 0 && ratioHeight > 0) {
                    constraintParams.dimensionRatio = "$ratioWidth:$ratioHeight"
                    binding.resourceLayout.layoutParams = constraintParams
                } else {
                    constraintParams.dimensionRatio = "343:50"
                    binding.resourceLayout.layoutParams = constraintParams
                }
            }
            ImageUtil.loadRequest(binding.resourceLayout, badgeUrl, crossfade = false)
        }
    }

    /**
     * Does nothing outside variant B. In variant B, an empty gift list for the picked package
     * hides section four, and a non-empty list shows it and logs an exposure.
     */
    private fun bindGiftList(
        binding: DalteNixDetailBinding,
        item: PaymentAmountBean,
        vipFrom: String?,
        albumId: Long?
    ) {
        // 弹窗礼包
        if (abTestVariantB) {
            if (item.giftList.isNullOrEmpty()) {
                binding.sectionFourBinding.root.visibility = View.GONE
            } else {
                binding.sectionFourBinding.root.visibility = View.VISIBLE
                // 弹窗礼包部分曝光
                MemberPurchaseTracker.trackAlbumPurchaseSlipView(vipFrom, albumId)
            }

            // The adapter exists only if bindFirstGiftSection set one, which happens only when the
            // first gift list was non-empty; otherwise the list is not shown but giftList is still
            // replaced.
            val adapter = binding.sectionFourBinding.giftRecycle.adapter
            val giftAdapter = adapter as? VipPurchaseGiftAdapter
            giftAdapter?.setList(item.giftList)
            giftList = item.giftList
        }
    }

    /**
     * All three checks must pass. With a configured maximum of 3 and a stored total of 2, the
     * answer is true only if today's counter is 0. Once recordHalfPayTriggerCount brings the total
     * to 3, it is false from then on. A maximum of 0 or less turns the popup off.
     */
    private fun shouldShowHalfPayDialog(): Boolean {
        val maxCount = ConfigManager.getIntOrDefault("HalfPayShowTriggerCount", 0)
        LogUtil.logDebug("VipPurchaseHelper", "maxCount = $maxCount")
        if (maxCount <= 0) {
            return false
        }

        val allCount = PreferenceStore.getDefault().getInt("TriggerHalfPayCount", 0)
        LogUtil.logDebug("VipPurchaseHelper", "allTriggerCount = $allCount")
        if (allCount >= maxCount) {
            return false
        }

        val todayCount = PreferenceStore.getDefault()
            .getInt("TodayTriggerHalfPayCount_" + DateUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd"), 0)
        LogUtil.logDebug("VipPurchaseHelper", "todayTriggerCount = $todayCount")
        // At most one trigger a day: any count for today blocks it.
        if (todayCount > 0) {
            return false
        }

        return true
    }

    /**
     * buyText is HTML and the title hides when it is null or blank; the button text is set even
     * when null. The marketing image for the same item is bound last.
     */
    private fun bindBuyInfo(binding: DalteNixDetailBinding, item: PaymentAmountBean) {
        // favourDesc
        if (item.buyText.isNullOrBlank()) {
            binding.titleText.visibility = View.GONE
        } else {
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = Html.fromHtml(item.buyText ?: "")
        }
        // dealTitle
        binding.itemTitleText.text = item.buyButtonText
        bindMarketingResource(binding, item)
    }

    /**
     * Keeps only items whose price equals priceReduceCoupon and caps the result at the first three
     * in the given order. Example: five items, four of which match, give the first three matching
     * ones; null gives an empty list.
     */
    private fun filterAmountList(amountList: List<PaymentAmountBean>?): List<PaymentAmountBean> {
        var base: List<PaymentAmountBean> = amountList?.filter { it.price == it.priceReduceCoupon }
            ?: emptyList()
        if (base.size > 3) {
            base = base.subList(0, 3)
        }
        return base
    }

    /**
     * Checks the renewal payment on demand, making up to count requests. Only statusId 1 counts as
     * paid: the dialog closes and the success dialog opens. Any other answer or error recurses
     * with count - 1, so starting at 3 gives at most 3 requests. At 0 the check button is enabled again and a toast
     * asks to rescan.
     */
    private fun pollPayResult(
        activity: KidActivity,
        dialog: CommonDialog?,
        dialogBinding: LottieCardBinding,
        count: Int
    ) {
        // When attempts run out the check button is enabled again and the loading animation
        // hidden, so the user can start a new round.
        if (count <= 0) {
            dialogBinding.nameText.setEnabled(true)
            dialogBinding.animationView.visibility = View.GONE
            activity.showToastMessage("支付失败，请重新扫码支付")
            return
        }
        // Requests are made only while the dialog exists and is not detached; otherwise polling
        // ends quietly and the check button stays disabled.
        if (dialog != null && !dialog.isDetached) {
            FlowApi.getHomeConfigJson()
                .doOnNext { result ->
                    if (result["data"]?.asJsonObject?.get("statusId")?.asInt != 1) {
                        pollPayResult(activity, dialog, dialogBinding, count - 1)
                        return@doOnNext
                    }
                    dialog.dismiss()
                    activity.showToastMessage("支付成功")
                    // Album id 0 and the shared giftList are passed, so the success dialog shows
                    // the gifts bound last.
                    showPurchaseSuccessDialog(0L, activity, giftList)
                }
                .doOnError {
                    pollPayResult(activity, dialog, dialogBinding, count - 1)
                }
                .launchIn(MainScope())
                .start()
        }
    }

    /**
     * The bucket defaults to "A"; any bucket name that contains "B" counts, e.g. "B" or "B2".
     */
    private fun isHalfPayPopVariantB(): Boolean {
        val abbucketName = ABTest.getString(ABTEST_HALF_PAY_POP, "A")
        return abbucketName.contains("B")
    }

    /**
     * Reads abTestVariantB to pick the endpoint, so showHalfPayPopup has to set it first. A
     * response with null data and a failed request both end in onEmpty. The flow is collected in
     * MainScope, so both callbacks run on the main thread and may touch views.
     */
    fun loadVipInfo(showType: String?, onSuccess: (VipPaymentInfo) -> Unit, onEmpty: () -> Unit) {
        val observable =
            if (abTestVariantB) FlowApi.getVipPaymentByType(showType) else FlowApi.getVipPayment(showType)

        observable
            .doOnNext(VipPaymentInfoHandler(onSuccess, onEmpty))
            .doOnError(VipPaymentInfoErrorHandler(onEmpty))
            .launchIn(MainScope())
            .start()
    }

    /**
     * Opened by onBuyClick when the channel has an app key. It shows the package's title and price
     * with a QR code that is filled in once the request returns.
     */
    internal fun showChannelScanCodeDialog(
        activity: KidActivity,
        albumId: Long?,
        vipFrom: String?,
        paymentAmountBean: PaymentAmountBean
    ) {
        val dialogBinding = LottieCardBinding.inflate(LayoutInflater.from(activity))
        // Width is 35% of the screen in landscape, 60% on tablets and 90% otherwise; a 1080 px
        // wide phone gives 972 px.
        val dialogWidth = if (LandModeHelper.isLandscapeMode()) {
            (ScreenUtils.getScreenWidth() * 0.35f).toInt()
        } else if (DeviceInfo2.isTablet(activity)) {
            (ScreenUtils.getScreenWidth() * 0.6f).toInt()
        } else {
            (ScreenUtils.getScreenWidth() * 0.9f).toInt()
        }
        val dialog = CommonDialog.create(
            contentView = dialogBinding.root,
            backgroundStyle = 0,
            canceledOnTouchOutside = true,
            layoutParams = ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        dialogBinding.secondText.text = paymentAmountBean.simpleTitle
        dialogBinding.firstText.text = paymentAmountBean.displayPrice
        // The check-result button only shows for renewal orders, which have no automatic polling.
        if (paymentAmountBean.continuousRenewal) {
            dialogBinding.nameText.visibility = View.VISIBLE
        } else {
            dialogBinding.nameText.visibility = View.GONE
        }
        // Quick repeat taps are dropped through ClickGuard. The button is disabled and the loading
        // animation shown until pollPayResult finishes, so one tap starts one round of at most
        // three checks.
        dialogBinding.nameText.setOnClickListener {
            if (ClickGuard.getLastClickTime()) return@setOnClickListener
            dialogBinding.nameText.setEnabled(false)
            dialogBinding.animationView.visibility = View.VISIBLE
            pollPayResult(activity, dialog, dialogBinding, 3)
        }
        dialogBinding.iconOne.setOnClickListener {
            dialog.dismiss()
        }

        // The loading animation covers the empty QR area until a handler hides it on success or
        // error.
        dialogBinding.animationView.visibility = View.VISIBLE
        // Renewal orders only show a QR code; their result is checked when the user taps nameText.
        // Single purchases start the 3 s timer automatically, using the order data returned with
        // the QR code.
        if (paymentAmountBean.continuousRenewal) {
            // The renewal request carries its paymentInfo as one JSON string; ScanCodeQrHandler
            // draws a QR code from the returned key.
            val requestParams = buildAutoRenewRequest(paymentAmountBean, vipFrom)
            FlowApi.commitJson(requestParams)
                .doOnNext(ScanCodeQrHandler(dialogBinding))
                .doOnError(ScanCodeQrErrorHandler(dialogBinding))
                .launchIn(MainScope())
                .start()
        } else {
            // The single-purchase response carries the order info that ScanCodeOrderResultHandler
            // uses for both the QR code and the poll task.
            val requestParams = buildSinglePayRequest(
                paymentAmountBean.itemId?.toString(),
                vipFrom,
                albumId?.toString()
            )
            FlowApi.queryJson(requestParams)
                .doOnNext(ScanCodeOrderResultHandler(dialogBinding, activity, dialog))
                .doOnError(ScanCodeOrderErrorHandler(dialogBinding))
                .launchIn(MainScope())
                .start()
        }
        // Cancelling here stops OrderStatusPollTask from polling after the dialog has closed;
        // nulling the field lets startPollTimer begin clean.
        dialog.setDismissListener {
            pollTimer?.cancel()
            pollTimer = null
        }
        dialog.commitDialog(activity.supportFragmentManager, "handleChannelScanCodeSinglePay")
    }

    /**
     * Opens the web settlement page for one unit of the package. Uri.Builder encodes each query
     * value, so the JSON values can be passed as plain strings. Example orderItems value:
     * [{"itemId":"123","quantity":1}]. A null vipFrom or albumId becomes an empty string in the
     * context JSON.
     */
    internal fun jumpToOrderSettlement(
        activity: KidActivity,
        albumId: Long?,
        vipFrom: String?,
        paymentAmountBean: PaymentAmountBean
    ) {
        val webHost =
            ServiceEnvManager.getInstance(TingApplication.getAppContext()).getWebServiceEnv().getWebHost()
        val uriBuilder = Uri.parse("$webHost/trade-v3/settlement/orderview").buildUpon()
        uriBuilder.appendQueryParameter("appIdentifier", "YOUR_APP_IDENTIFIER")
        uriBuilder.appendQueryParameter("domain", "1")
        uriBuilder.appendQueryParameter("tradeType", "1")

        val orderItems = JsonArray()
        val orderItem = JsonObject()
        orderItem.addProperty("itemId", paymentAmountBean.itemId.toString())
        orderItem.addProperty("quantity", 1)
        orderItems.add(orderItem)
        uriBuilder.appendQueryParameter("orderItems", orderItems.toString())
        // After payment the page returns to the app through this deep link.
        uriBuilder.appendQueryParameter("returnUrl", "itingkid://wireless/half_pay_success")

        val context = JsonObject()
        context.addProperty("orderSource", if (vipFrom != null) vipFrom else "")
        context.addProperty("albumId", if (albumId != null) albumId.toString() else "")
        context.addProperty("orderFrom", 13)
        context.addProperty("source", "xxm_app_h5_pay_physical")
        uriBuilder.appendQueryParameter("context", context.toString())

        uriBuilder.appendQueryParameter("hideHeader", "0")
        uriBuilder.appendQueryParameter("enableMainAppJsSdk", "1")
        uriBuilder.appendQueryParameter("userNewActivity", "true")
        val url = uriBuilder.build().toString()
        LogUtil.logDebug("VipPurchaseHelper", "handleJumpOrderSettlement url = $url")
        SchemeRouter.openUrl(activity, url)
    }

    /**
     * Only VIP or VIP-payable albums qualify, and only with a logged-in account whose paidStatus
     * is 3 or 4, the forced A/B switch on and shouldShowHalfPayDialog passing. No fictitious is
     * passed, so isPop and abTestVariantB are false for this popup.
     */
    fun showHalfPayForAlbum(context: FragmentActivity, albumDetail: AlbumDetail) {
        if (!(albumDetail.isVip || albumDetail.isVipAndPayable)) {
            return
        }
        val currentAccount = TingApplication.getInstance().serviceManager.accountService.currentAccount
        if (currentAccount != null) {
            val status = currentAccount.paidStatus
            LogUtil.logDebug("VipPurchaseHelper", "handleShowHalfPayDialog: $status")
            if ((status == 3 || status == 4) && ABTestManager.isForceEnabled() && shouldShowHalfPayDialog()) {
                showHalfPayPopup(context, "halfPay_soundPage_force_1334", albumDetail.id)
                // The trigger is counted after the show call whatever it returns, so a popup
                // blocked by another one still uses up the day's allowance.
                recordHalfPayTriggerCount()
            }
        }
    }

    /**
     * Builds the cashier query by plain string joining, so values are not encoded one by one;
     * unitPrice is underlinePrice for renewals and displayPrice otherwise. The optional app_key
     * goes before the final albumId, which ends the query without a trailing ampersand. The whole
     * cashier URL is then encoded as the single url parameter of the redirect on the xxm host. A
     * null albumId gives 0 in both album fields.
     */
    private fun buildAutoRenewUrl(
        albumId: Long?,
        source: String?,
        paymentAmountBean: PaymentAmountBean
    ): String {
        val xxmHost = ServiceEnvManager.getInstance(TingApplication.getAppContext()).getWebServiceEnv().getXxmHost()
        val origin = "${UrlProvider.getInstance().getCashierUrl()}?" +
                "itemId=${paymentAmountBean.itemId}&" +
                "iapProductId=${paymentAmountBean.iapProductId}&" +
                "autoRenew=${paymentAmountBean.continuousRenewal}&" +
                "name=${paymentAmountBean.simpleTitle}&" +
                "unitPrice=${if (paymentAmountBean.continuousRenewal) paymentAmountBean.underlinePrice else paymentAmountBean.displayPrice}&" +
                "childrenUnitPrice=${paymentAmountBean.displayPrice}&" +
                "isSeven=false&" +
                "uid=${
                    TingApplication.getInstance().serviceManager.accountService?.currentAccount?.id ?: ""
                }&" +
                "isOpen=${TingApplication.getInstance().serviceManager.accountService?.isCurrentAccountVip ?: false}&" +
                "albumId=${albumId ?: 0L}&" +
                "context[orderSource]=${if (source != null) source else ""}&" +
                "context[orderFrom]=13&" +
                "context[returnUrl]=itingkid://wireless/half_autorenew_success&"
        val channelKeyConfig = ChannelKeyRegistry.getConfig(TingApplication.getChannel())
        val url = StringBuilder(origin)
        // app_key is added only when the channel has a config with a non-empty key.
        if (channelKeyConfig != null && !TextUtils.isEmpty(channelKeyConfig.appKey)) {
            url.append("context[app_key]=${channelKeyConfig.appKey}&")
        }
        url.append("context[albumId]=${if (albumId != null) albumId else 0L}")
        val str =
            "$xxmHost/redirect?url=${URLEncoder.encode(url.toString(), Charsets.UTF_8.name())}&userNewActivity=true"
        LogUtil.logDebug("VipPurchaseHelper", "handleUrl origin = $xxmHost/redirect?url=${url.toString()}")
        LogUtil.logDebug("VipPurchaseHelper", "handleUrl result = $str")
        return str
    }

    /**
     * Cancels any earlier timer so only one order is polled, then polls every 3 seconds starting 3
     * seconds from now. Timer runs the task on its own background thread; the task only starts a
     * flow in MainScope, so view work still happens on the main thread.
     */
    private fun startPollTimer(
        activity: KidActivity,
        dialog: CommonDialog,
        jsonObject: JsonObject
    ) {
        pollTimer?.cancel()
        pollTimer = Timer()
        val task = OrderStatusPollTask(jsonObject, activity, dialog)
        // 每 3 秒查询一次订单状态
        pollTimer?.schedule(task, 3000L, 3000L)
    }

    /**
     * Builds the renewal signing request. The paymentInfo object, with its nested context, is
     * turned into a string and stored as one property, so the server gets JSON text inside JSON. A
     * null productId or itemId is stored as JSON null. The channel here comes from the web service
     * env's client info, not from TingApplication.getChannel as in onBuyClick.
     */
    private fun buildAutoRenewRequest(
        paymentAmountBean: PaymentAmountBean,
        source: String?
    ): JsonObject {
        val requestParams = JsonObject()
        val paymentInfo = JsonObject()
        paymentInfo.addProperty(
            "productId",
            if (paymentAmountBean.productId != null) paymentAmountBean.productId.toString() else null
        )
        paymentInfo.addProperty(
            "itemId",
            if (paymentAmountBean.itemId != null) paymentAmountBean.itemId.toString() else null
        )
        paymentInfo.addProperty("domain", "1")
        paymentInfo.addProperty(
            "currentLoginState",
            if (TingApplication.getInstance().serviceManager.accountService.hasLogin()) "已登录" else "未登录"
        )
        paymentInfo.addProperty("channelTypeId", 3)
        paymentInfo.addProperty("accessChannel", "2")
        paymentInfo.addProperty("skuName", paymentAmountBean.simpleTitle)
        paymentInfo.addProperty("price", paymentAmountBean.underlinePrice)
        paymentInfo.addProperty("firstMonth", paymentAmountBean.firstMonth)
        val context = JsonObject()
        val webServiceEnv =
            ServiceEnvManager.getInstance(TingApplication.getAppContext()).getWebServiceEnv()
        val channelKeyConfig = ChannelKeyRegistry.getConfig(webServiceEnv.getClientInfo().channel)
        if (channelKeyConfig != null && !TextUtils.isEmpty(channelKeyConfig.appKey)) {
            context.addProperty("app_key", channelKeyConfig.appKey)
        }
        // A null source becomes an empty orderSource.
        context.addProperty("orderSource", source ?: "")
        context.addProperty("promoterUserId", 196098171)
        context.addProperty("sourceType", 10)
        val sourceValue = JsonObject()
        sourceValue.addProperty("b", "196098171")
        context.addProperty("sourceValue", sourceValue.toString())
        context.addProperty("orderFrom", 13)
        context.addProperty("bundleId", "com.xdsh.ximaoer")
        paymentInfo.add("context", context)
        requestParams.addProperty("paymentInfo", paymentInfo.toString())
        return requestParams
    }

    /**
     * Builds the single-purchase order request: one order item of quantity 1 with its extension, a
     * return URL on the web host, and a nested context object that, unlike the renewal request,
     * stays a real JSON object.
     */
    private fun buildSinglePayRequest(
        itemId: String?,
        source: String?,
        albumId: String?
    ): JsonObject {
        val requestParams = JsonObject()
        requestParams.addProperty("appIdentifier", "YOUR_APP_IDENTIFIER")
        requestParams.addProperty("domain", "1")
        requestParams.addProperty("tradeType", "1")
        val orderItems = JsonArray()
        val orderItem = JsonObject()
        // A null itemId becomes the text "null" here, because toString works on a nullable
        // receiver.
        orderItem.addProperty("itemId", itemId.toString())
        orderItem.addProperty("quantity", 1)
        val extension = JsonObject()
        extension.addProperty("sourceType", 10)
        extension.addProperty("sourceValue", "{\"b\":\"196098171\"}")
        orderItem.add("extension", extension)
        orderItems.add(orderItem)
        requestParams.add("orderItems", orderItems)
        val webServiceEnv =
            ServiceEnvManager.getInstance(TingApplication.getAppContext()).getWebServiceEnv()
        requestParams.addProperty("returnUrl", "${webServiceEnv.getWebHost()}/gatekeeper/xmkp-xxm-h5/buySuccess")

        val context = JsonObject()
        val channelKeyConfig = ChannelKeyRegistry.getConfig(webServiceEnv.getClientInfo().getChannel())
        if (channelKeyConfig != null && !TextUtils.isEmpty(channelKeyConfig.appKey)) {
            context.addProperty("app_key", channelKeyConfig.appKey)
        }
        context.addProperty("orderSource", if (source != null) source else "")
        context.addProperty("albumId", if (albumId != null) albumId else "")
        context.addProperty("orderFrom", 13)
        requestParams.add("context", context)
        return requestParams
    }

    /**
     * Only sets the checked or unchecked image; the caller keeps agreementChecked in step.
     */
    private fun updateAgreementIcon(checked: Boolean, dialogBinding: DalteNixDetailBinding) {
        if (checked) {
            dialogBinding.coverImage.setImageResource(R.drawable.pictruebook_first_image)
        } else {
            dialogBinding.coverImage.setImageResource(R.drawable.pictruebook_first)
        }
    }

    /**
     * Binds a loaded VipPaymentInfo into the panel. In order it binds the header, the agreement
     * tick and contract text, the package list with its first item pre-bound, the type 1 benefits
     * in a two-column grid, the type 2 list horizontally, then the buy and more-benefits clicks.
     * Called again on retry with the same binding, so each call replaces the adapters and
     * listeners.
     */
    fun bindVipPaymentView(
        dialog: IDialogInterface,
        activity: FragmentActivity,
        dialogBinding: DalteNixDetailBinding,
        paymentInfo: VipPaymentInfo,
        vipFrom: String?,
        albumId: Long?,
        isPop: Boolean
    ) {
        bindHeaderSection(activity, isPop, dialogBinding, paymentInfo, vipFrom, albumId)

        // The tick row only shows when the agreement must be accepted; onBuyClick uses the same
        // agreement == 1 test.
        if (paymentInfo.agreement == 1) {
            dialogBinding.rightPanel.visibility = View.VISIBLE
        } else {
            dialogBinding.rightPanel.visibility = View.GONE
        }

        dialogBinding.payContractText.setMovementMethod(
            LinkMovementMethod.getInstance()
        )
        // A highlight color of 0 is transparent, so tapping an agreement link leaves no colored
        // box.
        dialogBinding.payContractText.setHighlightColor(0)
        dialogBinding.coverImage.setOnClickListener {
            agreementChecked = !agreementChecked
            updateAgreementIcon(agreementChecked, dialogBinding)
        }
        // The icon starts from the shared flag, which stays ticked across a retry because only
        // dismiss clears it.
        updateAgreementIcon(agreementChecked, dialogBinding)

        dialogBinding.secondListView.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val vipPaymentAmountAdapter = VipPaymentAmountAdapter()
        // Variant B shows every package from the server; otherwise only up to three without coupon
        // reduction.
        val data: List<PaymentAmountBean>? = if (abTestVariantB) {
            paymentInfo.tofuCubeResponseList
        } else {
            filterAmountList(paymentInfo.tofuCubeResponseList)
        }
        // With no item animator, selection changes redraw the row without change animations.
        dialogBinding.secondListView.itemAnimator = null
        vipPaymentAmountAdapter.setList(data)
        vipPaymentAmountAdapter.setOnItemClickListener { adapter, view, position ->
            onAmountItemClick(
                vipPaymentAmountAdapter,
                dialogBinding,
                vipFrom,
                albumId,
                isPop,
                activity,
                paymentInfo,
                adapter,
                view,
                position
            )
        }
        dialogBinding.secondListView.adapter = vipPaymentAmountAdapter
        // On empty data no buy info, contract text or slip-view tracking is bound. Otherwise the
        // first package fills the buy info and contract text, and each listed package is tracked
        // once.
        if (!data.isNullOrEmpty()) {
            bindBuyInfo(dialogBinding, data[0])
            for (value in data) {
                MemberPurchaseTracker.trackVipPurchaseSlipView(
                    albumId,
                    vipFrom,
                    value,
                    isPop
                )
            }
            dialogBinding.payContractText.text = buildAgreementText(activity, paymentInfo, data[0].continuousRenewal)
        }

        // 权益
        dialogBinding.recyclerView.layoutManager = GridLayoutManager(activity, 2)
        // Only the first entry of type 1 is used; without one the grid stays empty and the
        // footnote keeps its layout text.
        val vipPaymentBenefitList = paymentInfo.benifitDescResponse?.firstOrNull { it.benifitDescType == 1 }
        val vipPaymentBenefitAdapter: BaseQuickAdapter<PaymentBenefitBean, BaseViewHolder>
        vipPaymentBenefitAdapter = VipPaymentBenefitAdapter()
        if (vipPaymentBenefitList != null) {
            dialogBinding.footnoteText.text = vipPaymentBenefitList.title
            vipPaymentBenefitAdapter.setList(vipPaymentBenefitList.benifitResponseList)
        }
        dialogBinding.recyclerView.adapter = vipPaymentBenefitAdapter
        dialogBinding.listRecyclerView.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val vipPaymentConfigAdapter: BaseQuickAdapter<PaymentBenefitBean, BaseViewHolder>
        vipPaymentConfigAdapter = VipPaymentConfigAdapter()
        // Same rule for type 2: first match only, otherwise an empty list and the layout's hint
        // text.
        val vipPaymentConfigList = paymentInfo.benifitDescResponse?.firstOrNull { it.benifitDescType == 2 }
        if (vipPaymentConfigList != null) {
            dialogBinding.hintText.text = vipPaymentConfigList.title
            vipPaymentConfigAdapter.setList(vipPaymentConfigList.benifitResponseList)
        }
        dialogBinding.listRecyclerView.adapter = vipPaymentConfigAdapter

        dialogBinding.leftPanel.setOnClickListener {
            onBuyClick(
                activity,
                vipPaymentAmountAdapter,
                paymentInfo,
                albumId,
                vipFrom,
                isPop,
                dialogBinding,
                it
            )
        }
        dialogBinding.countText.setOnClickListener {
            onMoreBenefitClick(
                activity,
                dialog,
                albumId,
                vipFrom,
                isPop,
                it
            )
        }

        // Exposure is tracked on every bind, so a retry tracks it again.
        MemberPurchaseTracker.trackAlbumPurchaseExpose(albumId, vipFrom, isPop)
    }

    /**
     * Marks the tapped position as selected, which onBuyClick later reads through getSelectedItem.
     * Then rebinds buy info and gifts for that item, tracks the view, and rebuilds the contract
     * text so the renewal rules link appears only for renewal packages.
     */
    private fun onAmountItemClick(
        vipPaymentAmountAdapter: VipPaymentAmountAdapter,
        dialogBinding: DalteNixDetailBinding,
        vipFrom: String?,
        albumId: Long?,
        isPop: Boolean,
        activity: FragmentActivity,
        vipPaymentInfo: VipPaymentInfo,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        vipPaymentAmountAdapter.setSelectedPosition(position)
        val item = vipPaymentAmountAdapter.getItem(position)
        bindBuyInfo(dialogBinding, item)

        // 弹窗礼包
        bindGiftList(dialogBinding, item, vipFrom, albumId)

        MemberPurchaseTracker.trackVipPurchaseView(
            albumId,
            vipFrom,
            item,
            isPop
        )

        dialogBinding.payContractText.text = buildAgreementText(activity, vipPaymentInfo, item.continuousRenewal)
    }

    /**
     * Handles the buy button; a host that is not a KidActivity does nothing. The tap is tracked
     * first, with the tick state as "是"/"否" only when agreement is required. Then the first
     * matching path wins: agreement gate, product type 2 settlement, channel scan code, configured
     * jump URL, and finally the cashier redirect URL.
     */
    private fun onBuyClick(
        activity: FragmentActivity,
        vipPaymentAmountAdapter: VipPaymentAmountAdapter,
        vipPaymentInfo: VipPaymentInfo,
        albumId: Long?,
        vipFrom: String?,
        isPop: Boolean,
        dialogBinding: DalteNixDetailBinding,
        view: View?,
    ) {
        val activity = activity as? KidActivity ?: return
        val paymentAmountBean = vipPaymentAmountAdapter.getSelectedItem()
        val agreementTip = if (vipPaymentInfo.agreement == 1) {
            if (agreementChecked) "是" else "否"
        } else {
            ""
        }
        MemberPurchaseTracker.trackPurchaseFloatPayment(
            albumId,
            vipFrom,
            paymentAmountBean,
            isPop,
            agreementTip
        )
        // Agreeing in the dialog only ticks the box; the user has to tap buy again to go on.
        if (vipPaymentInfo.agreement == 1 && !agreementChecked) {
            showVipAgreementDialog(
                activity,
                vipPaymentInfo,
                paymentAmountBean.continuousRenewal
            ) {
                agreementChecked = true
                updateAgreementIcon(true, dialogBinding)
            }
            return
        }
        // 年卡商品跳转到订单结算页
        if (paymentAmountBean.productTypeId == 2) {
            jumpToOrderSettlement(activity, albumId, vipFrom, paymentAmountBean)
            return
        }
        // 配置了渠道 appKey 时走扫码支付
        val channelKeyConfig = ChannelKeyRegistry.getConfig(TingApplication.getChannel())
        if (channelKeyConfig != null && !channelKeyConfig.appKey.isNullOrBlank()) {
            showChannelScanCodeDialog(activity, albumId, vipFrom, paymentAmountBean)
            return
        }
        // A package with buyPathType other than "1" and a non-blank jump URL opens that URL with
        // orderSource added. Example: buyPathType "2" with a blank URL falls through to the
        // cashier URL.
        if (paymentAmountBean.buyPathType != "1") {
            if (!paymentAmountBean.buttonJumpUrl.isNullOrBlank()) {
                val handleUrl = UrlUtils.appendParamIfValid(paymentAmountBean.buttonJumpUrl, "orderSource", vipFrom)
                SchemeRouter.openWebPage(activity, handleUrl)
                return
            }
        }
        val url = buildAutoRenewUrl(albumId, vipFrom, paymentAmountBean)
        SchemeRouter.openUrl(activity, url)
    }

    /**
     * Opens the full purchase page for the given album, or else the album of the playing track, or
     * 0. The panel is dismissed and the click tracked even when the host is not a KidActivity.
     */
    private fun onMoreBenefitClick(
        activity: FragmentActivity,
        dialog: IDialogInterface,
        albumId: Long?,
        vipFrom: String?,
        isPop: Boolean,
        view: View?
    ) {
        (activity as? KidActivity)?.also {
            Navigator.openVipPurchaseWithChannel(
                it,
                albumId ?: TingApplication.getInstance().playingInfo.track?.albumId ?: 0L,
                "half_pay_more_1335"
            )
        }
        dialog.dismiss()

        MemberPurchaseTracker.trackAlbumPurchaseClick(
            albumId,
            vipFrom,
            isPop
        )
    }

    /**
     * Builds the gift header for popup mode. The skin image becomes section two's background
     * through a Coil target, with the built-in top background as placeholder and error image. The
     * gift list comes from getFirstGiftList in variant B or from giftList otherwise, and is also
     * stored in the shared giftList.
     */
    private fun bindFirstGiftSection(
        activity: FragmentActivity,
        dialogBinding: DalteNixDetailBinding,
        vipPaymentInfo: VipPaymentInfo,
        vipFrom: String?,
        albumId: Long?
    ) {
        // 首次展示礼包
        dialogBinding.sectionThreeBinding.root.visibility = View.GONE
        dialogBinding.sectionTwoBinding.titleText.text = vipPaymentInfo.title
        val skinTarget = object : Target {
            override fun onSuccess(result: Drawable) {
                dialogBinding.sectionTwoBinding.root.background = result
            }
        }
        val skinUrl = ImageUrlResizer.resizeFull(vipPaymentInfo.floatingLayerSkinUrl)
        ImageUtil.loadImageWithContext(
            dialogBinding.root.context,
            skinTarget,
            skinUrl ?: "",
            R.drawable.ic_vip_purchase_gift_top_bg,
            R.drawable.ic_vip_purchase_gift_top_bg
        )
        val firstGiftList = if (abTestVariantB) {
            vipPaymentInfo.getFirstGiftList()
        } else {
            vipPaymentInfo.giftList
        }
        giftList = firstGiftList
        if (firstGiftList.isNullOrEmpty()) {
            dialogBinding.sectionFourBinding.root.visibility = View.GONE
        } else {
            dialogBinding.sectionFourBinding.root.visibility = View.VISIBLE
            dialogBinding.sectionFourBinding.giftModuleTitle.text = vipPaymentInfo.fictitiousEquityModelTitle
            // Each bind creates a new horizontal adapter; bindGiftList later finds this adapter to
            // replace its list.
            dialogBinding.sectionFourBinding.giftRecycle.layoutManager =
                LinearLayoutManager(
                    dialogBinding.sectionFourBinding.giftRecycle.context,
                    RecyclerView.HORIZONTAL,
                    false
                )
            val adapter = VipPurchaseGiftAdapter()
            dialogBinding.sectionFourBinding.giftRecycle.adapter = adapter
            // Only variant B opens gift details on tap and logs the gift exposure.
            if (abTestVariantB) {
                adapter.setOnItemClickListener { _, _, position ->
                    showGiftInfoDialog(activity, adapter, position)
                    MemberPurchaseTracker.trackAlbumPurchaseView(vipFrom, albumId)
                }
                // 首次购买礼包曝光
                MemberPurchaseTracker.trackAlbumPurchaseSlipView(vipFrom, albumId)
            }
            adapter.setList(firstGiftList)
        }
    }

    /**
     * Shows one pager page per gift in the adapter, opened at the tapped position, with the
     * description of the shown gift. An empty list returns; position must be a valid index in the
     * data.
     */
    private fun showGiftInfoDialog(activity: FragmentActivity, adapter: VipPurchaseGiftAdapter, position: Int) {
        val data = adapter.data
        if (data.isEmpty()) return
        val binding = GiftDialogBinding.inflate(LayoutInflater.from(activity))
        // In landscape the dialog takes 40% of the screen width; in portrait it wraps its content.
        val params = if (LandModeHelper.isLandscapeMode()) {
            ViewGroup.LayoutParams((ScreenUtils.getScreenWidth() * 0.4f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val dialog = CommonDialog.create(
            contentView = binding.root,
            cancelable = true,
            canceledOnTouchOutside = true,
            layoutParams = params
        )
        binding.closeButton.setOnClickListener {
            dialog.dismiss()
        }
        val imageViewList = ArrayList<View>()
        for (gift in data) {
            val imageBinding = SingleImageBinding.inflate(LayoutInflater.from(activity))
            ImageUtil.loadRequest(imageBinding.coverIv, gift.giftUrl)
            imageViewList.add(imageBinding.root)
        }
        // The description is set for the tapped gift first, because the page listener only runs
        // once the pager scrolls.
        val current = data[position]
        binding.giftDescText.text = current.giftDesc

        // The listener uses the same data list as the pages, so page index and gift index match.
        binding.viewPager.addOnPageChangeListener(GiftPageChangeListener(data, binding))
        binding.viewPager.adapter = GiftPagerAdapter(imageViewList)
        binding.viewPager.currentItem = position
        // The indicator is attached after currentItem is set, with the same starting position.
        binding.indicator.setViewPager(binding.viewPager, position)
        dialog.commitDialog(activity.supportFragmentManager, "showGiftInfoDialog")
    }

    /**
     * Shows a confirmation with the same links as buildAgreementText but with agreement wording, a
     * different joiner and a closing clause. Confirm dismisses and then runs onAgree; cancel only
     * dismisses. Each button tap and the showing itself are tracked.
     */
    private fun showVipAgreementDialog(
        activity: KidActivity,
        vipPaymentInfo: VipPaymentInfo,
        continuousRenewal: Boolean,
        onAgree: () -> Unit
    ) {
        val dialogBinding = AgreementDialogBinding.inflate(LayoutInflater.from(activity))
        val result = SpannableStringBuilder()
        result.append("已阅读并同意")
        val memberServiceText = SpannableString("《儿童会员服务协议》")
        memberServiceText.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.white)),
            0,
            memberServiceText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val memberServiceSpan = BoldClickableSpan {
            SchemeRouter.openWebPageWithTitle(
                activity,
                vipPaymentInfo.memeberServiceAgreementLink,
                "儿童会员服务协议"
            )
        }
        memberServiceSpan.setColor(
            ContextCompat.getColor(TingApplication.getAppContext(), R.color.top_bar_text_title_color)
        )
        memberServiceText.setSpan(
            memberServiceSpan,
            0,
            memberServiceText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.append(memberServiceText)
        if (continuousRenewal) {
            result.append("及")
            val renewalText = SpannableString("《自动续费服务规则》")
            renewalText.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.white)),
                0,
                renewalText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val renewalSpan = BoldClickableSpan {
                SchemeRouter.openWebPageWithTitle(
                    activity,
                    vipPaymentInfo.continuousRenewalServiceAgreementLinkAndroid,
                    "自动续费服务规则"
                )
            }
            renewalSpan.setColor(
                ContextCompat.getColor(
                    TingApplication.getAppContext(),
                    R.color.top_bar_text_title_color
                )
            )
            renewalText.setSpan(
                renewalSpan,
                0,
                renewalText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            result.append(renewalText)
        }
        result.append(SpannableString("，确认开通该套餐。"))

        // The link spans respond only with a LinkMovementMethod; highlight 0 keeps taps from
        // leaving a colored box.
        dialogBinding.contentText.text = result
        dialogBinding.contentText.setHighlightColor(0)
        dialogBinding.contentText.setMovementMethod(
            LinkMovementMethod.getInstance()
        )

        // 40% of the screen width in landscape and 85% in portrait, e.g. 1080 px gives 918 px.
        val dialogWidthRatio = if (LandModeHelper.isLandscapeMode()) 0.40f else 0.85f
        val dialog = CommonDialog.create(
            contentView = dialogBinding.root,
            canceledOnTouchOutside = true,
            layoutParams = ViewGroup.LayoutParams(
                (ScreenUtils.getScreenWidth() * dialogWidthRatio).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        dialog.commitDialog(activity.supportFragmentManager, "showVipAgreementDialog")
        dialogBinding.confirmButton.setOnClickListener {
            dialog.dismiss()
            onAgree()
            // 弹窗点击
            MemberPurchaseTracker.trackDialogClick("同意")
        }
        dialogBinding.cancelButton.setOnClickListener {
            dialog.dismiss()
            // 弹窗点击
            MemberPurchaseTracker.trackDialogClick("取消")
        }
        // 弹窗展现
        MemberPurchaseTracker.trackDialogShown()
    }

    /**
     * Returns false when another popup blocks this one. networkAvailable (popup allowed) must be exactly true, so null
     * also blocks, and PlayerPopupManager must not be showing. Landscape uses the centered dialog,
     * portrait the bottom sheet.
     */
    fun showHalfPayPopup(
        activity: FragmentActivity?,
        vipFrom: String? = "",
        albumId: Long? = 0L,
        fictitious: String? = "",
        showType: String? = "",
        mediaId: String? = ""
    ): Boolean {
        activity ?: return false
        if (PlayStoreAccessor.getNetworkAvailable().value != true) {
            LogUtil.logDebug("VipPurchaseHelper", "其他弹窗正在显示，半浮层不显示")
            return false
        }
        if (PlayerPopupManager.shouldSuppressPopups()) {
            LogUtil.logDebug("VipPurchaseHelper", "其他弹窗正在显示，不能重复显示")
            return false
        }
        // Set before either dialog is built, because loadVipInfo and the binders read it; a blank
        // fictitious forces variant A whatever the bucket.
        abTestVariantB = !fictitious.isNullOrBlank() && isHalfPayPopVariantB()
        return if (LandModeHelper.isLandscapeMode()) {
            showCenterPayDialog(activity, vipFrom, albumId, fictitious, showType, mediaId)
        } else {
            showBottomSheetPayDialog(activity, vipFrom, albumId, fictitious, showType, mediaId)
        }
    }

    /**
     * Centered version of the pay panel, used by showHalfPayPopup in landscape. Width is 40% of
     * the screen in landscape and -1, which is MATCH_PARENT, otherwise; height uses
     * dialogHeightRatio. Example: a 1920x1080 landscape screen gives 768x972 px. Loading, retry,
     * account handling and cleanup follow the bottom-sheet version.
     */
    fun showCenterPayDialog(
        activity: FragmentActivity?,
        vipFrom: String?,
        albumId: Long?,
        fictitious: String?,
        showType: String?,
        mediaId: String?
    ): Boolean {
        activity ?: return false
        val isPop = !fictitious.isNullOrBlank()
        val dialogBinding = DalteNixDetailBinding.inflate(LayoutInflater.from(activity), null, false)
        val dialogHeight = (dialogHeightRatio(isPop) * ScreenUtils.getScreenHeight()).toInt()
        val dialogWidth =
            if (LandModeHelper.isLandscapeMode()) (ScreenUtils.getScreenWidth() * 0.4f).toInt() else -1
        // Set to true while the panel is open and back to false in the dismiss listener below.
        PlayStoreAccessor.getHasCoupon().value = true
        val dialog = CommonDialog.create(
            contentView = dialogBinding.root,
            backgroundStyle = null,
            cancelable = true,
            canceledOnTouchOutside = true,
            layoutParams = ViewGroup.LayoutParams(dialogWidth, dialogHeight)
        )
        val accountListener = object : AccountListener {
            override fun onAccountChanged() {
                dialog.dismiss()
            }

            override fun onAccountStateChanged() {
            }
        }
        dialogBinding.sectionThreeBinding.giftCloseBtn.setOnClickListener {
            dialog.dismiss()
        }
        // This dialog has no bottom-sheet container to clear, so the root gets the rounded
        // purchase background itself.
        dialogBinding.rootLayout.setBackgroundResource(R.drawable.bg_member_purchase_dialog)
        dialogBinding.sectionTwoBinding.payClose.setOnClickListener {
            dialog.dismiss()
        }
        dialogBinding.sectionTwoBinding.payClose1.setOnClickListener {
            dialog.dismiss()
        }
        val getPageData: () -> Unit = {
            val dialogInterface = object : IDialogInterface {
                override fun dismiss() {
                    dialog.dismiss()
                }
            }
            loadVipInfo(showType, { vipPaymentInfo ->
                dialogBinding.animationView.visibility = View.GONE
                bindVipPaymentView(dialogInterface, activity, dialogBinding, vipPaymentInfo, vipFrom, albumId, isPop)
            }, {
                dialogBinding.animationView.visibility = View.GONE
                dialogBinding.emptyView.visibility = View.VISIBLE
            })
        }
        dialogBinding.emptyView.setActionListener {
            dialogBinding.animationView.visibility = View.VISIBLE
            dialogBinding.emptyView.visibility = View.GONE
            getPageData()
        }
        TingApplication.getInstance().serviceManager.accountService.registerAccountListener(accountListener)
        // Same cleanup as the bottom sheet, through CommonDialog's own dismiss hook.
        dialog.setDismissListener {
            TingApplication.getInstance().serviceManager.accountService.unregisterAccountListener(accountListener)
            PlayStoreAccessor.getHasCoupon().value = false
            agreementChecked = false
        }
        // Loading starts before the dialog is committed; the callbacks only touch the binding,
        // which exists already.
        getPageData()
        dialog.commitDialog(activity.supportFragmentManager, "")
        // 埋点
        MemberPurchaseTracker.trackAlbumPurchaseExpose(albumId, vipFrom, isPop)
        return true
    }

    /**
     * Landscape example: a 1080 px tall screen gives 972 px. Portrait example: 2000 px gives 1600
     * px with isPop and 1300 px without.
     */
    private fun dialogHeightRatio(isPop: Boolean): Float {
        // 横屏弹窗占屏比例
        if (LandModeHelper.isLandscapeMode()) {
            return 0.90f
        }
        // 竖屏弹窗占屏比例
        return if (isPop) {
            0.80f
        } else {
            0.65f
        }
    }

    /**
     * Pages are views built in advance, one per gift. Each page's object is the view itself, so
     * isViewFromObject compares identity, and destroyItem removes that same view. A view must not
     * already have a parent when it is added, which holds as long as every page is destroyed
     * before it is created again.
     */
    private class GiftPagerAdapter(private val data: List<View>) : PagerAdapter() {
        override fun getCount(): Int = data.size
        override fun isViewFromObject(view: View, o: Any): Boolean = view == o
        override fun getPageWidth(position: Int): Float = 1.0f
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = data[position]
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            container.addView(view, params)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(data[position])
        }
    }

    /**
     * onPageScrolled reports the leftmost visible page, so during a swipe the text shows that
     * page's description and switches once the next page settles.
     */
    private class GiftPageChangeListener(
        private val data: List<GiftBean>,
        private val dialogBinding: GiftDialogBinding
    ) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            dialogBinding.giftDescText.text = data[position].giftDesc
        }
    }

    /**
     * Runs on the Timer's thread on each tick and starts a status query in MainScope.
     * tradeOrderNo, partnerId and domain come from the order info of the single-purchase response;
     * missing fields are sent as empty strings.
     */
    private class OrderStatusPollTask(
        private val requestParams: JsonObject,
        private val activity: KidActivity,
        private val dialog: CommonDialog
    ) : TimerTask() {
        override fun run() {
            FlowApi.getScanPayStatus(
                requestParams["tradeOrderNo"]?.asString ?: "",
                requestParams["partnerId"]?.asString ?: "",
                requestParams["domain"]?.asString ?: ""
            )
                .doOnNext { result ->
                    // Only a successful answer with status 3 (paid) ends the polling.
                    if (result["success"]?.asBoolean != true || result["data"]?.asJsonObject?.get("status")?.asInt != 3) return@doOnNext
                    pollTimer?.cancel()
                    dialog.dismiss()
                    activity.showToastMessage("支付成功")
                    showPurchaseSuccessDialog(0L, activity, giftList)
                }
                .doOnError { }
                .launchIn(MainScope())
                .start()
        }
    }


    /**
     * Error callback for a result check: it waits one second and calls pollPayResult with one
     * attempt less, which ends polling once the count reaches 0.
     */
    class OrderErrorRetryHandler(
        private val activity: KidActivity,
        private val dialog: CommonDialog,
        private val binding: LottieCardBinding,
        private val retryCount: Int
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            // Retry on the main thread after one second with one attempt less
            Handler(Looper.getMainLooper()).postDelayed({
                VipPurchaseHelper.pollPayResult(activity, dialog, binding, retryCount - 1)
            }, 1000)
            LogUtil.instance.logDebug("VipPurchaseHelper", "扫码签约结果 doOnError $throwable")
        }
    }

    /**
     * Reads data.key from the signing response and draws a 700x700 QR code that points to the QR
     * page on the web host with that key, then hides the loading animation.
     */
    class ScanCodeQrHandler(
        private val binding: LottieCardBinding
    ) : suspend (JsonObject) -> Unit {
        override suspend fun invoke(result: JsonObject) {
            LogUtil.instance.logDebug("VipPurchaseHelper", "扫码签约结果: $result")
            val key = result["data"]?.asJsonObject?.get("key")?.asString
            val qrBitmap = QrCodeUtils.createQrCode(
                "${ServiceEnvManager.getInstance(TingApplication.getAppContext()).webServiceEnv.webHost}/gatekeeper/xmkp-xxm-pay/QRCode?key=$key",
                700,
                700
            )
            binding.iconThree.setImageBitmap(qrBitmap)
            binding.animationView.visibility = View.GONE
        }
    }

    /**
     * Only logs and hides the loading animation; the QR area stays empty, and the check button can
     * still be tapped.
     */
    class ScanCodeQrErrorHandler(
        private val binding: LottieCardBinding
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            LogUtil.instance.logDebug("VipPurchaseHelper", "扫码签约结果 doOnError $throwable")
            binding.animationView.visibility = View.GONE
        }
    }

    class ScanCodeOrderResultHandler(
        private val binding: LottieCardBinding,
        private val activity: KidActivity,
        private val dialog: CommonDialog
    ) : suspend (JsonObject) -> Unit {
        override suspend fun invoke(result: JsonObject) {
            LogUtil.instance.logDebug("VipPurchaseHelper", "扫码单购结果: $result")
            val orderInfo = result["data"]?.asJsonObject
            val showUrl = orderInfo?.get("showUrl")?.asString
            // Only a non-null showUrl that is not blank draws the QR code and starts polling.
            // Otherwise the loading animation stays visible and no poll timer is started.
            if (showUrl != null && !showUrl.isBlank()) {
                val qrBitmap = QrCodeUtils.createQrCode(showUrl, 700, 700)
                binding.iconThree.setImageBitmap(qrBitmap)
                binding.animationView.visibility = View.GONE
                // orderInfo is non-null here because showUrl was read from it; the poll task reads
                // its trade fields.
                VipPurchaseHelper.startPollTimer(activity, dialog, orderInfo)
            }
        }
    }

    /**
     * Logs and hides the loading animation; no QR code is drawn and no timer starts.
     */
    class ScanCodeOrderErrorHandler(
        private val binding: LottieCardBinding
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            LogUtil.instance.logDebug("VipPurchaseHelper", "扫码单购结果 doOnError $throwable")
            binding.animationView.visibility = View.GONE
        }
    }

    /**
     * Checks a subscription status response: a statusId that is missing or fails to parse counts
     * as 0. Status 1 hides loading, opens the success deep link and dismisses the dialog. Any
     * other value retries through pollPayResult after one second with one attempt less.
     */
    class FindSubscriptionStatusHandler(
        private val activity: KidActivity,
        private val dialog: CommonDialog,
        private val binding: LottieCardBinding,
        private val retryCount: Int
    ) : suspend (JsonObject) -> Unit {
        override suspend fun invoke(result: JsonObject) {
            val data = result["data"]?.asJsonObject
            val statusId = try {
                data?.get("statusId")?.asInt ?: 0
            } catch (e: Exception) {
                0
            }
            if (statusId == 1) {
                activity.hideLoading()
                SchemeRouter.openUrl(activity, "itingkid://wireless/half_pay_success")
                dialog.dismiss()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    VipPurchaseHelper.pollPayResult(activity, dialog, binding, retryCount - 1)
                }, 1000)
            }
        }
    }

    /**
     * A response whose data is null goes to onEmpty, the same path as a failed request.
     */
    class VipPaymentInfoHandler(
        private val onSuccess: (VipPaymentInfo) -> Unit,
        private val onEmpty: () -> Unit
    ) : suspend (BaseResponse<VipPaymentInfo>) -> Unit {
        override suspend fun invoke(response: BaseResponse<VipPaymentInfo>) {
            val paymentInfo = response.data
            if (paymentInfo != null) {
                onSuccess(paymentInfo)
            } else {
                onEmpty()
            }
        }
    }

    /**
     * loadVipInfo passes its onEmpty here, so network errors and empty data both show the empty
     * view.
     */
    class VipPaymentInfoErrorHandler(
        private val onFailure: () -> Unit
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            LogUtil.instance.logDebug("VipPurchaseHelper", "getVipPaymentInfo doOnError $throwable")
            onFailure()
        }
    }

    /**
     * Ticks the agreement, updates the icon and clicks the buy button. The flag is set before
     * performClick, so onBuyClick passes the agreement gate instead of showing the dialog again.
     */
    class PaymentFallbackAction(
        private val binding: DalteNixDetailBinding
    ) : Function0<Unit> {
        override fun invoke() {
            agreementChecked = true
            VipPurchaseHelper.updateAgreementIcon(true, binding)
            binding.leftPanel.performClick()
        }
    }

    /**
     * Coil target for section two's animation image. Success and error both hide section one and
     * show section two; success shows the drawable and starts it when it is Animatable, error puts
     * a color filter on iconOne. View errors are caught and printed so a failed bind does not
     * crash the image load.
     */
    class ImageLoadCallback(
        private val binding: DalteNixDetailBinding
    ) : Target {

        override fun onSuccess(result: Drawable) {
            super.onSuccess(result)
            try {
                binding.sectionTwoBinding.root.visibility = View.VISIBLE
                binding.sectionOneBinding.root.visibility = View.GONE
                binding.sectionTwoBinding.animationView.setImageDrawable(result)
                if (result is Animatable) {
                    result.start()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        @MainThread
        override fun onStart(drawable: Drawable?) {
            super.onStart(drawable)
        }

        override fun onError(drawable: Drawable?) {
            super.onError(drawable)
            try {
                binding.sectionTwoBinding.root.visibility = View.VISIBLE
                binding.sectionOneBinding.root.visibility = View.GONE
                binding.sectionTwoBinding.iconOne.setColorFilter(2131099754)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
