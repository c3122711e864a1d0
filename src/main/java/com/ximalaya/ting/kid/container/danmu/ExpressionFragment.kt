/*
 * Shows a grid of expressions, server-configured ones first and then the built-in set from
 * DanMuHelper, and sends the tapped one as a bullet-screen item through DanMuViewModel. onCreate
 * copies the album and track from the arguments into the view model, which the adapter and every
 * report read later. A tap passes a fast-click guard and a login check, and shows a confirm dialog
 * first when danmu is off. A VIP expression tapped by a non-VIP account opens a buy dialog instead
 * of sending. A successful send publishes a UserDanMuBean through PlayStoreAccessor.
 */
package com.ximalaya.ting.kid.container.danmu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.album.BulletScreenConfigBean
import com.ximalaya.ting.kid.domain.model.album.ExpressionBean
import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.system.test.TestEnvironment
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import binding.ExpressionFragmentBinding
import app.binding.RecyclerPageBinding3
import app.util2.LandModeHelper
import app.util4.DeviceInfo2
import app.util4.ClickGuard
import app.util4.ResourceUtils
import app.util4.ImageUtil
import app.util4.vibrate2
import app.trace2.reportBarrageSourceSlide
import app.trace2.reportBarrageSendResult
import app.trace2.reportBarragePlayClick
import app.trace2.reportExpressionShow
import app.trace2.reportBarrageSlide
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.navigation.UrlUtils
import app.core.ImageUrlResizer
import fennoren.PlayStoreAccessor
import danmu.DanMuHelper
import danmu.DanMuViewModel

class ExpressionFragment : UpstairsFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * a NullPointerException.
     */
    private var _binding: ExpressionFragmentBinding? = null
    private val binding get() = _binding!!
    private val viewModelLazy = viewModels<DanMuViewModel>()
    /**
     * Lazy, so the view model is created on first use; the adapter is a fragment field, so
     * initList reattaches the same instance when the view is recreated.
     */
    private val adapterLazy = lazy { ExpressionAdapter(getViewModelInstance()) }

    class ExpressionAdapter(
        private val viewModel: DanMuViewModel
    ) : BaseQuickAdapter<ExpressionBean, BaseViewHolder>(R.layout.expression_item2) {
        /**
         * Items without a URL are built-in expressions loaded from a drawable resource; remote
         * ones load a resized URL, and both paths use the same placeholder.
         */
        override fun convert(holder: BaseViewHolder, item: ExpressionBean) {
            if (item.expressUrl.isNullOrBlank()) {
                ImageUtil.loadRequest(
                    holder.getView<ImageView>(R.id.iv_expression),
                    drawableRes = item.expressionResId,
                    placeholderRes = R.drawable.expression_placeholder,
                    sizeRes = R.drawable.expression_placeholder
                )
            } else {
                ImageUtil.load(
                    holder.getView<ImageView>(R.id.iv_expression),
                    url = ImageUrlResizer.resizeAuto(item.expressUrl),
                    placeholder = R.drawable.expression_placeholder,
                    error = R.drawable.expression_placeholder
                )
            }
            // The VIP badge is gone for non-VIP items; it is set on every bind because holders are
            // recycled.
            holder.setGone(R.id.iv_vip, !item.vip)

            // Runs on each bind, so an item scrolled back into view is reported again.
            reportBarrageSlide(
                viewModel.album,
                viewModel.track,
                item.expressionName,
                item.expressionId,
                1,
                item.vip
            )
        }
    }

    /**
     * Items are drawable resource ids shown as previews in the VIP buy dialog.
     */
    class VipExpressBuyAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.expression_item) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            with(holder) {
                ImageUtil.loadRequest(
                    getView<ImageView>(R.id.iv_vip_expression),
                    drawableRes = item,
                    crossfade = false
                )

                val itemView = holder.itemView
                val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
                // Only the first item gets a zero start margin, so the gap appears between items.
                // Both branches assign the margin because recycled holders keep their old params.
                if (layoutPosition != 0) {
                    params.marginStart = ResourceUtils
                        .getDimensionPixelSize(R.dimen.child_vip_dialog_expression_margin)
                } else {
                    params.marginStart = 0
                }
                itemView.layoutParams = params
            }
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.expression_fragment
    }

    override fun isChild(): Boolean {
        return true
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // On success a null config or list still fills the grid with built-ins only. On failure
        // the adapter is left unchanged and the empty view is shown.
        getViewModelInstance().loadBulletScreenConfig({
            updateExpressions(it?.bulletScreenList)
            showLoading2()
            updateListVisibility(true)
        }, {
            showLoading2()
            updateListVisibility(false)
        })
    }

    /**
     * Example: two config entries and N built-ins give a list of 2 + N, with the config entries
     * first. A null or empty config gives the built-ins alone.
     */
    private fun updateExpressions(bulletScreenConfList: List<BulletScreenConfigBean>?) {
        val requireExpressions = DanMuHelper.getAllExpressions()
        if (bulletScreenConfList.isNullOrEmpty()) {
            getAdapter().setList(requireExpressions)
            return
        }
        // bizCode, or an empty string when null, fills the first constructor slot; only an
        // attribute equal to "1" marks the entry VIP.
        val requiredList = bulletScreenConfList.map {
            ExpressionBean(
                it.bizCode ?: "",
                it.bulletScreenTitle ?: "",
                vip = it.bulletScreenAttribute == "1",
                expressUrl = it.bulletScreenUrl,
                bizCode = it.bizCode
            )
        }
        getAdapter().setList(requiredList + requireExpressions)
    }

    private fun updateListVisibility(visible: Boolean) {
        if (visible) {
            binding.expressionList.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
        } else {
            binding.expressionList.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getViewModelInstance().apply {
            // Both values are null when the fragment was not built through newInstance.
            album = arguments?.getSerializable(ARG_ALBUM) as AlbumDetail?
            track = arguments?.getSerializable(ARG_TRACK) as ConcreteTrack?
        }
    }

    private fun getViewModelInstance(): DanMuViewModel {
        return viewModelLazy.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // getCustomContentView dereferences binding, so the binding is created before control
        // passes to the base class.
        _binding = ExpressionFragmentBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContainerBackgroundRes(com.dortevio.ta_yxp_ac_sdk.R.color.transparent)

        initList()
        binding.closeButton.setOnClickListener {
            // Closing dismisses the dialog whose pager holds this panel.
            (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }

    private fun initList() {
        // Landscape or a non-tablet gives 4 columns; only a tablet in portrait gives 8.
        val spanCount = if (LandModeHelper.isLandscapeMode() || !DeviceInfo2
                .isTablet(requireContext())
        ) {
            4
        } else {
            8
        }
        binding.expressionList.layoutManager = GridLayoutManager(context, spanCount)
        binding.expressionList.adapter = getAdapter()
        getAdapter().setOnItemClickListener { _, _, position ->
            val expressionBean = getAdapter().getItemOrNull(position) ?: return@setOnItemClickListener
            handleExpressionClick(expressionBean)
        }
    }

    private fun sendExpression(
        expressionBean: ExpressionBean,
        firstSend: Boolean = false,
    ) {
        // A null account or a null isVip both count as non-VIP, so the buy dialog opens and
        // nothing is sent.
        if (expressionBean.vip) {
            val account = getTingApplication().currentAccount
            if (account?.isVip != true) {
                showVipBuyDialog(expressionBean)
                return
            }
        }
        // This flag is set before the send request starts, whatever its outcome.
        PlayStoreAccessor.getDownloadEnabled().value = true
        // The playback offset falls back to 0 when there is no player handle or snapshot; the
        // success callback receives the response whose targetUrl goes into the published bean.
        getViewModelInstance().reportBulletScreen(expressionBean.expressionId, "1", "", getTingApplication().playerHelper.playerHandle?.snapshot?.offset?.toLong() ?: 0L, null, {
            reportBarrageSourceSlide(
                getViewModelInstance().album,
                getViewModelInstance().track,
                expressionBean.expressionId,
                1,
                expressionBean.vip,
                "弹幕半浮层"
            )
            showToastInCenter(R.string.send_expression_success)
            val application = TingApplication.getAppContext()
            vibrate2(application)
            // Stays null when no child is selected, so the published item has no profile picture.
            var avatar: String? = null
            val accountService = TingApplication.getInstance().serviceManager.accountService
            accountService?.selectedChild?.run {
                avatar = getAvatar()
            }
            // needWaitNavigator is true only for a send made from the confirm dialog.
            // sendTrackTime is read again here, so it can differ slightly from the offset sent in
            // the request.
            PlayStoreAccessor.getUserDanMu().value = UserDanMuBean(
                bizId = expressionBean.expressionId,
                category = 3,
                contentType = 1,
                knowledge = null,
                content = "",
                sendSysTime = System.currentTimeMillis(),
                sendTrackTime = getTingApplication().playerHelper.playerHandle?.snapshot?.offset?.toLong() ?: 0L,
                trackId = getViewModelInstance().track?.trackId ?: 0L,
                profilePicUrl = avatar,
                senderId = accountService.currentAccount?.id ?: 0L,
                vip = accountService.isCurrentAccountVip,
                needWaitNavigator = firstSend,
                bulletScreenUrl = expressionBean.expressUrl,
                targetUrl = it?.targetUrl
            )
        }, {
            // A failure only shows a toast; nothing is published.
            showToastInCenter(R.string.send_expression_failed)
        })
    }

    /**
     * The result is reported before the login check and the VIP gate, so taps that end in the buy
     * dialog or a declined confirm are counted too.
     */
    private fun handleExpressionClick(expressionBean: ExpressionBean) {
        if (ClickGuard.isFastClick()) {
            return
        }
        reportBarrageSendResult(
            getViewModelInstance().album,
            getViewModelInstance().track,
            "表情包",
            expressionBean.expressionName,
            expressionBean.expressionId,
            expressionBean.vip
        )
        // Both branches send only inside this block, so nothing is sent unless runWhenLoggedIn
        // runs it.
        runWhenLoggedIn {
            if (!DanMuHelper.isDanMuEnabled()) {
                //手动开启弹幕；
                DanMuDialogs.showConfirmDialog(requireActivity()) {
                    sendExpression(expressionBean, firstSend = true)
                }
            } else {
                sendExpression(expressionBean)
            }
        }
    }

    private fun getAdapter(): ExpressionAdapter {
        return adapterLazy.value
    }

    /**
     * The dialog cannot be cancelled and fills the screen. Tapping any preview or the background
     * opens the purchase flow, and the avatar view closes it.
     */
    private fun showVipBuyDialog(item: ExpressionBean) {
        val binding = RecyclerPageBinding3.inflate(LayoutInflater.from(context))
        val dialog = CommonDialog.create(binding.root, cancelable = false, fullScreen = true)
        binding.itemList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = VipExpressBuyAdapter()
        adapter.setList(
            listOf(
                R.drawable.vip_expression01,
                R.drawable.vip_expression02,
                R.drawable.vip_expression03,
                R.drawable.vip_expression04
            )
        )
        binding.itemList.adapter = adapter
        adapter.setOnItemClickListener { _, _, _ ->
            openVipPurchase(dialog, item)
        }
        binding.avatar.setOnClickListener {
            dialog.dismissAllowingStateLoss()
            reportBarragePlayClick(
                getViewModelInstance().album,
                getViewModelInstance().track,
                item.expressionId,
                "关闭"
            )
        }
        binding.root.setOnClickListener {
            openVipPurchase(dialog, item)
        }
        // The dialog is shown on the activity's fragment manager with an empty tag, and the show
        // event is reported right after.
        dialog.commitDialog(requireActivity().supportFragmentManager, "")
        reportExpressionShow(
            getViewModelInstance().album,
            getViewModelInstance().track,
            item.expressionId
        )
    }

    private fun openVipPurchase(dialog: CommonDialog, item: ExpressionBean) {
        // 跳会员页
        val vipUrl = ConfigManager.getStringOrEmpty("VipExpressionBuyVipUrl")
        // When the config has a URL, it is opened as a scheme; otherwise the purchase fragment is
        // opened directly.
        if (vipUrl.isNullOrBlank().not()) {
            val originAlbumId = UrlUtils.getQueryParam(vipUrl!!, "albumId")
            var dest = vipUrl
            // An albumId already in the URL is kept unchanged; the viewed album's id is appended
            // only when that parameter is missing or blank.
            if (originAlbumId.isNullOrBlank().not()) {
                // 如果参数里本身就有一个有效的albumId参数，就不添加
            } else {
                dest = UrlUtils.appendParamIfValid(vipUrl, "albumId", getViewModelInstance().album?.id.toString())
            }
            SchemeRouter.openUrl(mBaseActivity as KidActivity, dest)
        } else {
            // The album id falls back to 0 when there is no album; the second argument depends
            // only on whether the environment is production.
            Navigator.openVipPurchaseFragment(
                this,
                getViewModelInstance().album?.id ?: 0L,
                if (TestEnvironment.getInstance().isProd) {
                    "132"
                } else {
                    "26"
                }
            )
        }
        // The dialog is dismissed and playback is flagged muted on both navigation paths, after
        // navigation has started.
        dialog.dismissAllowingStateLoss()
        PlayStoreAccessor.getMuted().value = true
        reportBarragePlayClick(
            getViewModelInstance().album,
            getViewModelInstance().track,
            item.expressionId,
            "跳转"
        )
    }

    companion object {
        private const val ARG_ALBUM = "arg_album"
        private const val ARG_TRACK = "arg_track"

        /**
         * Stores both objects as serializable arguments under the keys onCreate reads back.
         */
        fun newInstance(albumId: AlbumDetail, recordId: ConcreteTrack): ExpressionFragment {
            return ExpressionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ALBUM, albumId)
                    putSerializable(ARG_TRACK, recordId)
                }
            }
        }
    }
}
