/*
 * Shows a grid of emoji stickers for one theme and sends a tapped sticker as a bullet comment at
 * the current playback offset. newInstance packs the album, track and theme into arguments, and
 * onCreate copies them into the fragment-scoped DanMuViewModel. onLoadFinished asks that view
 * model for the theme's emoji list and then shows either the grid or the empty view. A tap passes
 * a fast-click guard and a login wrapper, then possibly a confirm dialog, before sendEmojiDanMu
 * opens a purchase dialog or a bubble dialog, or reports the comment and publishes it through
 * PlayStoreAccessor.
 */
package com.ximalaya.ting.kid.container.danmu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.album.CommentBubbleDialog
import com.ximalaya.ting.kid.domain.model.album.EmoijThemeBean
import com.ximalaya.ting.kid.domain.model.album.EmojiTheme
import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import binding.DialogBubbleBinding
import binding.DialogEmojiBinding
import binding.IpExpressionBinding
import app.core.ImageUrlResizer
import app.navigation.SchemeRouter
import app.navigation.UrlUtils
import app.trace2.reportStickerClick
import app.trace2.reportStickerDialogClick
import app.trace2.reportStickerDialogView
import app.util2.LandModeHelper
import app.util4.ClickGuard
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.vibrate2
import fennoren.PlayStoreAccessor
import danmu.DanMuHelper
import danmu.DanMuViewModel

class IpExpressionFragment : UpstairsFragment() {

    /**
     * The view model is scoped to this fragment, so the arguments copied in onCreate and the
     * queries made later all share one instance.
     */
    private val viewModel by viewModels<DanMuViewModel>()

    /**
     * Created on first access in initEmojiList; it holds the view model, but convert reads only
     * the item.
     */
    private val adapter by lazy {
        ExpressionAdapter(viewModel)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! below is valid only
     * while the view exists.
     */
    private var binding: IpExpressionBinding? = null

    class ExpressionAdapter(val viewModel: DanMuViewModel)
        : BaseQuickAdapter<EmoijThemeBean, BaseViewHolder>(R.layout.item_expression) {
        override fun convert(holder: BaseViewHolder, item: EmoijThemeBean) {
            val imageView = holder.getView<ImageView>(R.id.expressionImageView)
            ImageUtil.loadRequest(
                imageView,
                item.emojiImageUrl?.let { ImageUrlResizer.resizeThumb(it) },
                placeholderRes = R.drawable.bg_emoji_placeholder,
                sizeRes = R.drawable.bg_emoji_placeholder,
            )
            // An item with feeType 3 always shows the ic_icon_jineng badge; any other item shows
            // the VIP badge only when isVip is true, e.g. feeType 1 with isVip false hides the
            // badge.
            if (item.feeType == 3) {
                holder.setImageResource(R.id.vipImageView, R.drawable.ic_icon_jineng)
                holder.setGone(R.id.vipImageView, false)
            } else {
                holder.setImageResource(R.id.vipImageView, R.drawable.ic_icon_vip_2)
                holder.setGone(R.id.vipImageView, !item.isVip)
            }
            holder.setText(R.id.tvExpressionName, item.emojiName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The casts accept a missing key as null, but a value of another type would throw a
        // ClassCastException.
        viewModel.album = arguments?.getSerializable(ARG_ALBUM) as AlbumDetail?
        viewModel.track = arguments?.getSerializable(ARG_TRACK) as ConcreteTrack?
        viewModel.emojiTheme = arguments?.getParcelable(ARG_THEME)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // getCustomContentView dereferences binding with !!, so the binding is inflated before any
        // code that may ask for the content view.
        binding = IpExpressionBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun isChild() = true

    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.ip_expression
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContainerBackgroundRes(com.dortevio.ta_yxp_ac_sdk.R.color.transparent)
        initEmojiList()
        // Retrying reruns the whole query, including both result callbacks.
        binding!!.reloadButton.setOnClickListener { onLoadFinished() }
    }

    private fun initEmojiList() {
        // Landscape always gets 4 columns; in portrait a tablet gets 8 and a phone gets 4.
        val spanCount = if (LandModeHelper.isLandscapeMode()) 4 else if (DeviceInfo2.isTablet(requireContext())) 8 else 4
        binding!!.emojiList.layoutManager = GridLayoutManager(context, spanCount)
        binding!!.emojiList.adapter = adapter
        // getItemOrNull drops taps on a position that is no longer in the list instead of
        // throwing.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            onEmojiSelected(item)
        }
        binding!!.titleView.text = viewModel.emojiTheme?.themeName
    }

    /**
     * Success shows the grid even when emojiItems is null or empty, because the adapter then just
     * holds an empty list; only the failure callback switches to the empty view.
     */
    override fun onLoadFinished() {
        super.onLoadFinished()
        viewModel.queryEmojiListByThemeId(
            {
                setEmojiList(it?.emojiItems)
                showLoading2()
                setListVisible(true)
            },
            {
                showLoading2()
                setListVisible(false)
            }
        )
    }

    private fun onEmojiSelected(item: EmoijThemeBean) {
        if (ClickGuard.isFastClick()) return // 快速多次点击只有第一次生效
        reportStickerClick(viewModel.album, viewModel.emojiTheme, item, "表情包")
        // All sending happens inside this wrapper, so nothing is reported for a user who is not
        // logged in.
        runWhenLoggedIn {
            // When bullet comments are off, the user must confirm first, and the send then carries
            // ignoreMobile = true, which ends up in the published UserDanMuBean.
            if (!DanMuHelper.isDanMuEnabled()) {
                DanMuDialogs.showConfirmDialog(requireActivity()) {
                    sendEmojiDanMu(item, true)
                }
            } else {
                sendEmojiDanMu(item)
            }
        }
    }

    private fun sendEmojiDanMu(item: EmoijThemeBean, ignoreMobile: Boolean = false) {
        // The purchase check runs before the VIP check: a feeType 3 item with isCanUse false opens
        // the buy dialog and sends nothing, whatever the account's VIP state.
        if (item.feeType == 3 && !item.isCanUse) {
            showBuyDialog(item)
            return
        }
        // A missing account counts as non-VIP. The first bubble dialog whose isEmoij() is true is
        // used; a failed load does nothing, and a null bubble makes showBubbleDialog return
        // without a dialog.
        if (item.isVip && !(tingApplication.currentAccount?.isVip ?: false)) {
            viewModel.loadCommentBubbleDialogs(
                { dialogs ->
                    val bubble = dialogs?.firstOrNull { it.isEmoij() }
                    showBubbleDialog(item, bubble)
                },
                { }
            )
        } else {
            // With no player handle or snapshot, the comment is reported at offset 0.
            val offset = tingApplication.playerHelper.playerHandle?.snapshot?.offset?.toLong() ?: 0L
            viewModel.reportBulletScreen(
                item.emojiId.toString(),
                "1",
                "",
                offset, null,
                { reportDanMuSuccess ->
                    PlayStoreAccessor.getDownloadEnabled().value = true
                    showToastInCenter(R.string.text_send_emoji_danmu_suc)
                    vibrate2(TingApplication.getAppContext())
                    val accountService = TingApplication.getTingApplication().serviceManager.accountService
                    val avatar = accountService?.selectedChild?.avatar
                    // Publishing the sent item lets observers of getUserDanMu show it at once; the
                    // record id and account id fall back to 0 when absent.
                    PlayStoreAccessor.getUserDanMu().value = UserDanMuBean(
                        item.emojiId.toString(), 3, 1, null, "", System.currentTimeMillis(),
                        tingApplication.playerHelper.playerHandle?.snapshot?.offset?.toLong() ?: 0L,
                        viewModel.track?.recordId ?: 0L, avatar, accountService.currentAccount?.id ?: 0L,
                        accountService.isCurrentAccountVip, ignoreMobile, bulletScreenUrl = item.emojiImageUrl,
                        targetUrl = reportDanMuSuccess?.targetUrl,
                    )
                },
                {
                    PlayStoreAccessor.getDownloadEnabled().value = true
                    showToastInCenter(R.string.text_send_emoji_danmu_fail)
                },
            )
        }
    }

    /**
     * A blank link leaves the dialog open and changes nothing; otherwise the link opens, the
     * dialog closes and the muted flag is set to true.
     */
    private fun openLinkAndDismiss(dialog: CommonDialog, link: String?) {
        if (link.isNullOrBlank()) return
        SchemeRouter.openUrl(mBaseActivity as KidActivity, link)
        dialog.dismissAllowingStateLoss()
        PlayStoreAccessor.getMuted().value = true
    }

    /**
     * The album id is added only when the link lacks an albumId query parameter, e.g. a link that
     * already carries albumId is opened unchanged.
     */
    private fun openBubbleLinkAndDismiss(dialog: CommonDialog, commentBubbleDialog: CommentBubbleDialog) {
        val link = commentBubbleDialog.button?.url
        if (link.isNullOrBlank()) return
        val albumId = UrlUtils.getQueryParam(link, "albumId")
        val newLink = if (albumId.isNullOrBlank()) {
            UrlUtils.appendParamIfValid(link, "albumId", viewModel.album?.id.toString())
        } else link
        SchemeRouter.openUrl(mBaseActivity as KidActivity, newLink)
        dialog.dismissAllowingStateLoss()
        PlayStoreAccessor.getMuted().value = true
    }

    private fun showBuyDialog(emojiThemeItem: EmoijThemeBean) {
        val buyLayoutBinding = DialogEmojiBinding.inflate(LayoutInflater.from(context))
        val view = buyLayoutBinding.root
        // The dialog is 350dp wide in landscape and 320dp otherwise, with wrap-content height;
        // showBubbleDialog uses the same sizing.
        val commonDialog = CommonDialog.create(
            view,
            cancelable = true,
            layoutParams = ViewGroup.LayoutParams(
                BaseUtil.dp2px(
                    TingApplication.getAppContext(),
                    if (LandModeHelper.isLandscapeMode()) 350 else 320,
                ),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ),
        )
        ImageUtil.loadRequest(
            buyLayoutBinding.giftImageIv,
            emojiThemeItem.emojiImageUrl?.let { ImageUrlResizer.resizeThumb(it) }
        )
        buyLayoutBinding.closeButton.setOnClickListener {
            commonDialog.dismissAllowingStateLoss()
        }
        // With activityStatus 3 the button shows text_sticker_activity_end and is disabled, so no
        // click listener is set; every other status uses the server-provided button text and
        // previewJumpUrl.
        if (emojiThemeItem.activityStatus == 3) {
            buyLayoutBinding.actionButton.text = getString(R.string.text_sticker_activity_end)
            buyLayoutBinding.actionButton.isEnabled = false
        } else {
            buyLayoutBinding.actionButton.text = emojiThemeItem.buttonText
            buyLayoutBinding.actionButton.isEnabled = true
            buyLayoutBinding.actionButton.setOnClickListener {
                openLinkAndDismiss(commonDialog, emojiThemeItem.previewJumpUrl)
                reportStickerDialogClick(viewModel.emojiTheme, emojiThemeItem)
            }
        }
        // The view event is reported right after the dialog is committed, and the click event only
        // after the link has been opened.
        commonDialog.commitDialog(requireActivity().supportFragmentManager, "")
        reportStickerDialogView(viewModel.emojiTheme, emojiThemeItem)
    }

    private fun showBubbleDialog(emojiThemeItem: EmoijThemeBean, bubbleDialog: CommentBubbleDialog?) {
        // Without bubble data there is nothing to show, so the tap ends with no feedback.
        if (bubbleDialog == null) return
        val buyLayoutBinding = DialogBubbleBinding.inflate(LayoutInflater.from(context))
        val view = buyLayoutBinding.root
        val commonDialog = CommonDialog.create(
            view,
            cancelable = true,
            layoutParams = ViewGroup.LayoutParams(
                BaseUtil.dp2px(
                    TingApplication.getAppContext(),
                    if (LandModeHelper.isLandscapeMode()) 350 else 320,
                ),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ),
        )
        buyLayoutBinding.contentView.text = bubbleDialog.content
        val button = bubbleDialog.button
        buyLayoutBinding.actionButton.text = button?.text
        ImageUtil.loadRequest(
            buyLayoutBinding.giftImageIv,
            emojiThemeItem.emojiImageUrl?.let { ImageUrlResizer.resizeThumb(it) }
        )
        buyLayoutBinding.closeButton.setOnClickListener {
            commonDialog.dismissAllowingStateLoss()
        }
        // The click is reported even when the button link is blank and openBubbleLinkAndDismiss
        // returns early.
        buyLayoutBinding.actionButton.setOnClickListener {
            openBubbleLinkAndDismiss(commonDialog, bubbleDialog)
            reportStickerDialogClick(viewModel.emojiTheme, emojiThemeItem)
        }
        commonDialog.commitDialog(requireActivity().supportFragmentManager, "")
        reportStickerDialogView(viewModel.emojiTheme, emojiThemeItem)
    }

    /**
     * Exactly one of the grid and the empty view is visible after each call.
     */
    private fun setListVisible(visible: Boolean) {
        if (visible) {
            binding!!.emojiList.visibility = View.VISIBLE
            binding!!.emptyView.visibility = View.GONE
        } else {
            binding!!.emojiList.visibility = View.GONE
            binding!!.emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter's whole list is replaced, not appended to, so each reload shows only the latest
     * result.
     */
    private fun setEmojiList(list: List<EmoijThemeBean>?) {
        adapter.setList(list)
    }

    companion object {
        private const val ARG_ALBUM = "arg_album"
        private const val ARG_TRACK = "arg_track"
        private const val ARG_THEME = "arg_theme"

        /**
         * The objects are stored under the same keys that onCreate reads back, as Serializable for
         * the album and track and as Parcelable for the theme.
         */
        fun newInstance(albumId: AlbumDetail, recordId: ConcreteTrack, theme: EmojiTheme): IpExpressionFragment {
            val result = IpExpressionFragment()
            val args = Bundle()
            args.putSerializable(ARG_ALBUM, albumId)
            args.putSerializable(ARG_TRACK, recordId)
            args.putParcelable(ARG_THEME, theme)
            result.arguments = args
            return result
        }
    }
}
