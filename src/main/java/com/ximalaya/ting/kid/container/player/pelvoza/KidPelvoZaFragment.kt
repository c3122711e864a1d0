/*
 * Shows a pull-to-refresh page whose header is built from a sound-made card, with an embedded
 * recommendation list below it. onLoadFinished calls loadCards: the view model fetches the card,
 * then updateRoleCategory, bindCard and loadPage run in that order, and loadPage adds or reloads
 * the RecommendPageFragment child. A pull to refresh calls onLoadFinished again, so the whole
 * chain repeats and the existing child is reloaded rather than added twice. binding is set only
 * between onCreateView and onDestroyView, and every header access goes through it with !!. Button
 * taps either route a jump URL or open the benefit or VIP guide dialog, depending on flags in the
 * card.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.pelvoza.AlertModelInfo
import com.ximalaya.ting.kid.domain.model.pelvoza.BenefitDialogInfo
import com.ximalaya.ting.kid.domain.model.pelvoza.SoundMadeCardInfo
import com.ximalaya.ting.kid.domain.model.pelvoza.bgImageModel
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import com.ximalaya.ting.kid.widget.KidSmartRefreshHeader
import app.pelvoza.KidPelvoZaViewModel
import app.binding.RefreshScrollBinding
import app.content.task.AgePageViewTask
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.trace2.AiStoryTracker
import app.trace2.ChannelTracker2
import app.util2.LandModeHelper
import app.util3.DateTimeUtils
import app.util3.HighlightTextFormatter
import app.util4.BitmapHelper
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.ResourceUtils
import fennoren.PlayStoreAccessor
import app.image.ImageLoadListener

/**
 * AI 声音定制页
 */
class KidPelvoZaFragment : PlayerCtlFragment() {

    /**
     * Argument keys written by newInstance and start and read back in onCreate. A missing key
     * falls back to an empty source, non-child mode and no page card.
     */
    companion object {
        private const val EXTRA_PAGE_CARD = "extra_page_card"
        private const val ARG_SOURCE = "arg_source"
        private const val ARG_IS_CHILD = "arg_is_child"

        /**
         * A non-null pageCard makes loadPage skip the repository request and show the
         * recommendation list for this card directly.
         */
        fun newInstance(pageCard: AgePageView.PageCard, source: String, isChild: Boolean): KidPelvoZaFragment {
            val fragment = KidPelvoZaFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_PAGE_CARD, pageCard)
            args.putString(ARG_SOURCE, source)
            args.putBoolean(ARG_IS_CHILD, isChild)
            fragment.arguments = args
            return fragment
        }

        /**
         * Only the source is put into the intent, so no page card or child flag is supplied on
         * this path.
         */
        fun start(activity: KidActivity, source: String) {
            val intent = Intent(activity, KidPelvoZaFragment::class.java).apply {
                putExtra(ARG_SOURCE, source)
            }
            activity.startFragment(intent)
        }

        /**
         * Category id that loadPage gives the repository when no page card was passed. It has one
         * value for landscape mode and another for portrait.
         */
        private fun getSourceKey(): String = if (LandModeHelper.isLandscapeMode()) {
            "3ad7ac1aaf2549cf923b7e8f95951b33"
        } else {
            "23d7ac1aaf2523cf923b7e8f93931b66"
        }
    }

    /**
     * Passed to every tracker call and appended as the "source" query parameter of the equity jump
     * URL.
     */
    private var source: String = ""
    /**
     * When true, the title bar is hidden and isChild reports child mode to the base class.
     */
    private var childMode: Boolean = false
    private var pageCard: AgePageView.PageCard? = null
    /**
     * Created on the first showRecommendPage call and reused afterwards. It is reset to null when
     * adding it fails, so the next call tries again.
     */
    private var recommendFragment: RecommendPageFragment? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Code that runs later must check it, as
     * the delayed finishRefresh callback does.
     */
    private var binding: RefreshScrollBinding? = null
    private var viewCreated = false

    /**
     * Holds soundCardInfo, the last fetched card. updateRoleCategory, bindCard and the follow
     * observer all read it.
     */
    private val viewModel: KidPelvoZaViewModel by viewModels()

    private val repository: AgePageViewTask by lazy { AgePageViewTask() }

    /**
     * Dereferences binding with !!, so this is only valid while the view exists.
     */
    private val headerBinding get() = binding!!.includedHeader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        source = args?.getString(ARG_SOURCE) ?: ""
        childMode = args?.getBoolean(ARG_IS_CHILD) ?: false
        pageCard = args?.getParcelable(EXTRA_PAGE_CARD)
    }

    /**
     * binding is inflated before super.onCreateView because getCustomContentView returns
     * binding!!.root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RefreshScrollBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * initViews must run after the binding exists. Observing with viewLifecycleOwner ties the
     * follow observer to this view's lifetime.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        setSwipeBackEnable(false)
        initViews()
        observeViewModel()
    }

    override fun getCustomContentView(): View = binding!!.root

    override fun getContentLayoutRes(): Int = R.layout.refresh_scroll

    override fun isToolbarEnabled(): Boolean = false

    override fun isChild(): Boolean = childMode

    /**
     * Also invoked by the refresh listener, so each pull re-fetches the card and rebuilds the
     * header.
     */
    override fun onLoadFinished() {
        super.onLoadFinished()
        loadCards()
    }

    private fun initViews() {
        setupCloseButton()
        initRefresh()
    }

    /**
     * Child mode hides the bar and installs no close listener. Otherwise the close button sends a
     * back key event.
     */
    private fun setupCloseButton() {
        if (childMode) {
            binding!!.titleBar.visibility = View.GONE
            return
        }
        binding!!.titleBar.visibility = View.VISIBLE
        binding!!.btnClose.setOnClickListener {
            sendKeyBackEvent()
        }
    }

    /**
     * When the follow flag becomes true, this shows the alert from the current card; the alert
     * model is null if no card has loaded yet. The flag is then written back to false so the same
     * value does not trigger the dialog again.
     */
    private fun observeViewModel() {
        PlayStoreAccessor.getFollow().observe(viewLifecycleOwner) { follow ->
            if (follow!!) {
                val alertModel = viewModel.soundCardInfo?.alertModel
                showAlertDialog(alertModel)
                PlayStoreAccessor.getFollow().value = false
            }
        }
    }

    /**
     * Returns early when not added, because the async callbacks that call this may arrive after
     * the fragment has left its host. The first call adds the child; later calls ask the existing
     * child to reload. The show event is reported right after the add attempt, whether or not it
     * succeeded.
     */
    @SuppressLint("CommitTransaction")
    fun showRecommendPage(pageCard: AgePageView.PageCard, ageGroupId: Long) {
        if (!isAdded) {
            return
        }
        if (recommendFragment == null) {
            recommendFragment = RecommendPageFragment.newInstance(pageCard, ageGroupId, 0, 3)
            // 添加失败时忽略
            runCatching {
                childFragmentManager.beginTransaction()
                    .add(R.id.recommendFragContainer, recommendFragment!!).commit()
            }.onFailure { recommendFragment = null }
            ChannelTracker2.reportChannelCardShow(pageCard)
        } else {
            recommendFragment!!.reloadIfLoaded()
        }
    }

    /**
     * On success the order matters: the role is set up first, then the header is bound from the
     * same card, then the recommendation page is loaded. On failure only the load error is shown.
     */
    private fun loadCards() {
        viewModel.getSoundCardInfo(onSuccess = {
            updateRoleCategory()
            bindCard()
            loadPage()
        }, onError = { showLoadError() })
    }

    /**
     * Uses only the first made role. A missing card or role list returns without calling initRole,
     * leaving the previous role in place. A role without soundCategory passes null to initRole.
     */
    private fun updateRoleCategory() {
        val cardInfo = viewModel.soundCardInfo ?: return
        val madeRole = cardInfo.madeRoles?.getOrNull(0) ?: return
        val roleCategory = madeRole.soundCategory?.let {
            PelvoZaRole(
                madeRole.soundRole.toString(),
                madeRole.soundRoleName.toString(),
                it.toInt()
            )
        }
        PelvoZaManager.initRole(roleCategory)
    }

    /**
     * A passed page card is used together with the stored age group id, or 0 when none is stored.
     * Without a card, the first page of the first returned view and that view's ageGroupId are
     * requested. If either of those is missing, nothing is shown and no error is raised either.
     */
    private fun loadPage() {
        if (pageCard != null) {
            val ageGroupId = AccountManager.getInstance().getStoredAgeGroup()?.id ?: 0L
            showRecommendPage(pageCard!!, ageGroupId)
            showLoading2()
            return
        }
        // categoryId must be set before subscribe, since the request reads it.
        repository.categoryId = getSourceKey()
        repository.subscribe({
            showLoading2()
            if (it.isNullOrEmpty()) {
                showLoadError()
            } else {
                val agePageView = it.getOrNull(0)
                val pageCard = agePageView?.pages?.getOrNull(0)
                val ageGroupId = it.getOrNull(0)?.ageGroupId
                if (pageCard != null && ageGroupId != null) {
                    showRecommendPage(pageCard, ageGroupId)
                }
            }
        }, {
            it.printStackTrace()
            showLoadError()
        })
    }

    /**
     * Crops the top strip of the image to 200 dp on tablets or 280 dp otherwise, converted to
     * pixels. createBitmap throws when that height exceeds the bitmap's height. runCatching
     * catches this and prints it, leaving the previous background in place.
     */
    private fun setHeaderBackground(bitmap: Bitmap) {
        runCatching {
            val height = BaseUtil.dp2px(
                context, if (DeviceInfo2.isTablet(
                        TingApplication.getAppContext()
                    )
                ) 200f else 280f
            )
            val finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, height)
            headerBinding.ivBg.setImageBitmap(finalBitmap)
        }.exceptionOrNull()?.printStackTrace()
    }

    /**
     * Reports two show events, draws the background by screen mode, then fills avatar, countdown
     * and titles. It then shows either the make layout or one of the made-state views.
     */
    @SuppressLint("SetTextI18n")
    private fun bindCard() {
        val cardInfo = viewModel.soundCardInfo ?: return
        AiStoryTracker.events.reportStoryPageShow(
            source,
            cardInfo.madeRoles?.getOrNull(0)?.hasMadeTimbre,
            cardInfo.madeRoles?.getOrNull(0)?.roleMadeCount,
            AccountManager.getInstance().isVip()
        )
        AiStoryTracker.events.reportCustomizeShow(
            source,
            cardInfo.madeRoles?.getOrNull(0)?.hasMadeTimbre,
            cardInfo.madeRoles?.getOrNull(0)?.roleMadeCount,
            AccountManager.getInstance().isVip(),
            cardInfo.hasFreeEarn
        )
        // Portrait: the remote bgImage is turned into a bitmap and cropped. If loading fails, the
        // bundled placeholder drawable is decoded and cropped instead.
        if (!LandModeHelper.isLandscapeMode()) {
            ImageUtil.loadImageWithContext(requireContext(), object : ImageLoadListener {
                override fun onSuccess(result: Drawable) {
                    super.onSuccess(result)
                    val bitmap = BitmapHelper.toBitmap(result)
                    setHeaderBackground(bitmap)
                }

                override fun onError(drawable: Drawable?) {
                    super.onError(drawable)
                    val bitmap =
                        BitmapFactory.decodeResource(TingApplication.getAppContext().resources, R.drawable.ali_place)
                    setHeaderBackground(bitmap!!)
                }
            }, cardInfo.bgImage)
        } else {
            // Landscape: a top-to-bottom gradient from the card's bgColor to white replaces the
            // cropped image.
            val drawable = GradientDrawable()
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            drawable.colors = buildBgColors(cardInfo.bgImageModel)
            drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            drawable.shape = GradientDrawable.RECTANGLE
            headerBinding.ivBg.background = drawable

            // These views are nullable in the binding, meaning they exist only in some layout
            // variants. The image loads are skipped where the view is absent.
            headerBinding.ivBgLeftTop?.let {
                ImageUtil.loadImage(
                    it,
                    cardInfo.bgImageModel?.bgImageLeft,
                    R.drawable.pelvoza_bg_left_top,
                    R.drawable.pelvoza_bg_left_top
                )
            }
            headerBinding.ivBgRightBottom?.let {
                ImageUtil.loadImage(
                    it,
                    cardInfo.bgImageModel?.bgImageLeft,
                    R.drawable.pelvoza_bg_right_bottom,
                    R.drawable.pelvoza_bg_right_bottom
                )
            }
        }
        ImageUtil.loadImage(
            headerBinding.ivAvatar,
            cardInfo.userLogoPic,
            R.drawable.host_default_avatar_179,
            R.drawable.host_default_avatar_179
        )
        // The lambda sets a colour and an absolute text size over the full length of each span the
        // formatter hands it.
        headerBinding.tvCountdown.text =
            HighlightTextFormatter.formatHighlight(cardInfo.countdown) { span ->
                span.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            TingApplication.getAppContext(),
                            R.color.host_hotword_list_bg
                        )
                    ), 0, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                span.setSpan(
                    AbsoluteSizeSpan(
                        ResourceUtils.getDimensionPixelSize(
                            R.dimen.host_text_size_30px
                        )
                    ), 0, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        headerBinding.tvTitle.text = cardInfo.title
        headerBinding.tvSubTitle.text = cardInfo.subTitle
        val madeRole = cardInfo.madeRoles?.getOrNull(0)
        // The make layout is shown when there is no first role, when its hasMadeTimbre is 0, or
        // when hasLogin is not true; null counts as not logged in.
        if (madeRole == null || madeRole.hasMadeTimbre == 0 || cardInfo.hasLogin != true) {
            headerBinding.layoutMake.visibility = View.VISIBLE
            // Button text priority: paidStatus 1 first, then a held equity, then the free-earn
            // offer.
            if (cardInfo.paidStatus == 1) {
                headerBinding.tvFreeTip.visibility = View.GONE
                headerBinding.tvMakeButton.text = "VIP畅享中·立即定制"
            } else if (cardInfo.hasEquity == true) {
                if (cardInfo.equityExpiredDate != null) {
                    headerBinding.tvFreeTip.visibility = View.VISIBLE
                    // Keeps the formatted date from index 5 onward. A null from the formatter or a
                    // string shorter than five characters throws. The exception is caught and
                    // printed, and the tip stays visible with its previous text.
                    try {
                        val chineseExpiredDate =
                            DateTimeUtils.formatChineseDate(cardInfo.equityExpiredDate)!!
                        headerBinding.tvFreeTip.text = "免费体验" + chineseExpiredDate.substring(
                            5,
                            chineseExpiredDate.length
                        ) + "结束"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    headerBinding.tvFreeTip.visibility = View.GONE
                }
                headerBinding.tvMakeButton.text = "定制我的专属音色"
            } else {
                if (cardInfo.hasFreeEarn == 1) {
                    headerBinding.tvFreeTip.visibility = View.VISIBLE
                    headerBinding.tvFreeTip.text = "限时免费体验"
                } else {
                    headerBinding.tvFreeTip.visibility = View.GONE
                }
                headerBinding.tvMakeButton.text = "定制我的专属音色"
            }
            // Returns when OneClickHelper rejects the tap, and reports the click with a final
            // argument of 1. Login is checked against the account service, not against
            // cardInfo.hasLogin. With equity, jumpUrl gets soundRole, isHideNavBar and source
            // appended, and it is routed only when the host is MainActivity.
            headerBinding.layoutMakeButton.setOnClickListener {
                if (!OneClickHelper.getInstance().onClick(it)) {
                    return@setOnClickListener
                }
                AiStoryTracker.events.reportCustomizeClick(
                    source,
                    cardInfo.madeRoles?.getOrNull(0)?.hasMadeTimbre,
                    cardInfo.madeRoles?.getOrNull(0)?.roleMadeCount,
                    AccountManager.getInstance().isVip(),
                    cardInfo.hasFreeEarn,
                    1
                )
                if (!TingApplication.getTingApplication().getServiceManager().getAccountService().hasLogin()) {
                    Navigator.openLoginDefault()
                    return@setOnClickListener
                }
                if (cardInfo.hasEquity == true) {
                    if (cardInfo.jumpUrl != null) {
                        val uri = Uri.parse(cardInfo.jumpUrl).buildUpon()
                            .appendQueryParameter(
                                "soundRole",
                                cardInfo.madeRoles?.getOrNull(0)?.soundRole.toString()
                            )
                            .appendQueryParameter("isHideNavBar", "true")
                            .appendQueryParameter("source", source)
                            .build()
                            .toString()
                        if (activity is MainActivity) {
                            SchemeRouter.handleUrl(activity, uri)
                        }
                    }
                } else {
                    showEquityOrAlert(cardInfo)
                }
            }
            // The text "已有 " is three characters, so the count starts at index 3. For
            // madeHeadCount 1234, the red span covers indices 3 to 7.
            val text = "已有 ${cardInfo.madeHeadCount} 人成功定制声音"
            val str = SpannableString(text)
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF5259")),
                3,
                (3 + cardInfo.madeHeadCount.toString().length),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            headerBinding.tvMadeCount.text = str
            return
        }
        // State by hasMadeTimbre: 1 shows the countdown and the making text, 2 shows the success
        // image and the go-use button, and 3 shows the remake button. Any other value leaves the
        // visibilities as they were. Both buttons share onCardAction.
        headerBinding.layoutMake.visibility = View.GONE
        if (madeRole.hasMadeTimbre == 1) {
            headerBinding.tvCountdown.visibility = View.VISIBLE
            headerBinding.tvMaking.visibility = View.VISIBLE
            headerBinding.ivMadeSuccess.visibility = View.GONE
            headerBinding.btnRemake.visibility = View.GONE
            headerBinding.btnGoUse.visibility = View.GONE
        } else if (madeRole.hasMadeTimbre == 2) {
            headerBinding.tvCountdown.visibility = View.GONE
            headerBinding.tvMaking.visibility = View.GONE
            headerBinding.ivMadeSuccess.visibility = View.VISIBLE
            headerBinding.btnRemake.visibility = View.GONE
            headerBinding.btnGoUse.visibility = View.VISIBLE
        } else if (madeRole.hasMadeTimbre == 3) {
            headerBinding.tvCountdown.visibility = View.GONE
            headerBinding.tvMaking.visibility = View.GONE
            headerBinding.ivMadeSuccess.visibility = View.GONE
            headerBinding.btnRemake.visibility = View.VISIBLE
            headerBinding.btnGoUse.visibility = View.GONE
        }
        headerBinding.btnRemake.setOnClickListener {
            onCardAction(it, cardInfo)
        }
        headerBinding.btnGoUse.setOnClickListener {
            onCardAction(it, cardInfo)
        }
    }

    /**
     * Reports the click with a final argument of 0, which separates it from the make button's 1.
     * When paidStatus is 1 and jumpUrl is set, the URL is routed. Otherwise the benefit or alert
     * dialog is shown. A null card does nothing after the click check.
     */
    fun onCardAction(v: View?, cardInfo: SoundMadeCardInfo?) {
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }
        if (cardInfo != null) {
            AiStoryTracker.events.reportCustomizeClick(
                source,
                cardInfo.madeRoles?.getOrNull(0)?.hasMadeTimbre,
                cardInfo.madeRoles?.getOrNull(0)?.roleMadeCount,
                AccountManager.getInstance().isVip(),
                cardInfo.hasFreeEarn,
                0
            )
            if (cardInfo.paidStatus == 1) {
                val url = cardInfo.jumpUrl
                if (url != null) {
                    SchemeRouter.handleUrl(activity, url)
                }
            } else {
                showEquityOrAlert(cardInfo)
            }
        }
    }

    /**
     * Returns the default start colour and white when bgColor is null or blank. A value without a
     * leading '#' gets one, so "FFAA00" becomes "#FFAA00". A value Color.parseColor rejects
     * throws; the error is printed and the default colours are kept.
     */
    private fun buildBgColors(model: bgImageModel?): IntArray {
        var start = Color.parseColor("#F73C42")
        var end = Color.parseColor("#FFFFFF")
        val bgColorStr = model?.bgColor
        if (bgColorStr == null || bgColorStr.isBlank()) {
            return intArrayOf(start, end)
        }
        try {
            val bgColor = if (model.bgColor?.startsWith("#") == true) {
                model.bgColor
            } else {
                "#${model.bgColor}"
            }
            start = Color.parseColor(bgColor ?: "#F73C42")
            end = Color.WHITE
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return intArrayOf(start, end)
    }

    /**
     * hasFreeEarn must equal 1 for the benefit dialog. Any other value, including a null card,
     * shows the alert dialog.
     */
    private fun showEquityOrAlert(cardInfo: SoundMadeCardInfo?) {
        val hasFreeEarn = cardInfo?.hasFreeEarn == 1
        if (hasFreeEarn) {
            showBenefitDialog(cardInfo?.equityModel)
        } else {
            showAlertDialog(cardInfo?.alertModel)
        }
    }

    /**
     * The background image is loaded first and the dialog appears after the load ends, whether it
     * succeeded or failed. The guard skips the dialog if the fragment lost its context or was
     * detached during the load. The button routes jumpUrl only when the host is a KidActivity.
     */
    private fun showAlertDialog(alertModel: AlertModelInfo?) {
        fun showGuideDialog() {
            if (context == null || isDetached) {
                return
            }
            KidPelvoZaVipGuideDialog.showDialog(childFragmentManager, alertModel?.bgImage, alertModel?.buttonNote)
                .setOnBtnClick {
                    AiStoryTracker.events.reportSourceClick(source)
                    if (activity is KidActivity) {
                        SchemeRouter.handleUrl(activity, alertModel?.jumpUrl)
                    }
                }
            AiStoryTracker.events.reportSourceSlip(source)
        }

        // 背景图加载完成（无论成功与否）后再弹窗
        ImageUtil.loadImageWithContext(requireContext(), object : ImageLoadListener {
            override fun onSuccess(result: Drawable) {
                super.onSuccess(result)
                showGuideDialog()
            }

            override fun onError(drawable: Drawable?) {
                super.onError(drawable)
                showGuideDialog()
            }
        }, alertModel?.bgImage)
    }

    /**
     * After a successful benefit request, loadCards runs again so the header reflects the new
     * equity. Errors from the request are ignored.
     */
    private fun showBenefitDialog(info: BenefitDialogInfo?) {
        KidPelvoZaVipExperienceDialog.show(this, info).btnClickListener = {
            AiStoryTracker.events.reportSourceView(source)
            viewModel.getExperienceBenefit(onSuccess = {
                loadCards()
            }, onError = {})
        }
        AiStoryTracker.events.reportSourceViewSlip(source)
    }

    /**
     * Only pull-to-refresh is enabled. The decider allows a refresh only when the scroll view is
     * at its top and never allows loading more.
     */
    private fun initRefresh() {
        binding!!.refreshLayout.setEnableLoadMore(false)
        binding!!.refreshLayout.setEnableRefresh(true)
        binding!!.refreshLayout.setRefreshHeader(KidSmartRefreshHeader(context!!))
        binding!!.refreshLayout.setEnableHeaderTranslationContent(true)
        // The refresh animation ends after a fixed 500 ms, independent of when loading finishes.
        // The null check covers a view destroyed within that delay.
        binding!!.refreshLayout.setOnRefreshListener {
            onLoadFinished()
            binding!!.refreshLayout.postDelayed({
                if (binding == null) {
                    return@postDelayed
                }
                binding!!.refreshLayout.finishRefresh(true)
            }, 500)
        }
        binding!!.refreshLayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return binding!!.scrollView.scrollY <= 0
            }

            override fun canLoadMore(content: View?): Boolean {
                return false
            }
        })
    }
}
