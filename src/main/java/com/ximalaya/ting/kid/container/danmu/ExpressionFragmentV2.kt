/*
 * Shows a horizontal strip of emoji-theme tabs above a ViewPager2 that holds one page per theme.
 * The album and track arrive as fragment arguments and are stored on a view model scoped to this
 * fragment. onLoadFinished asks that view model for the themes; on success it builds the pager
 * adapter and fills the tab adapter in the same order. ExpressTabAdapter keeps the tab highlight
 * and the pager page in step in both directions through selectTab. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.ximalaya.ting.kid.container.danmu

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.binding.PagerBinding
import app.core.ImageUrlResizer
import app.trace2.reportStickerClick
import app.trace2.reportStickerSlide
import app.util4.ImageUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.album.EmoijThemeBean
import com.ximalaya.ting.kid.domain.model.album.EmojiTheme
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import danmu.DanMuViewModel

class ExpressionFragmentV2 : UpstairsFragment() {

    private var _binding: PagerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<DanMuViewModel>()
    private var expressTabAdapter: ExpressTabAdapter? = null
    /**
     * Read each time createFragment runs, so it must be set before pages are created to reach
     * them; only system-emoji pages receive it.
     */
    private var onItemClickListener: ((pos: Int, item: EmoijThemeBean) -> Unit)? = null
    private var retryAction: (() -> Unit)? = null

    companion object {
        /**
         * The "arg_album" and "arg_track" keys must match the ones read back in onCreate.
         */
        fun newInstance(albumId: AlbumDetail, recordId: ConcreteTrack) =
            ExpressionFragmentV2().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        "arg_album",
                        albumId
                    )
                    putSerializable(
                        "arg_track",
                        recordId
                    )
                }
            }
    }

    fun setOnItemClickListener(onItemClickListener: (pos: Int, item: EmoijThemeBean) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    fun setRetryAction(retryAction: (() -> Unit)?) {
        this.retryAction = retryAction
    }

    private fun initView() {
        binding.itemList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // With no item animator, the notifyItemChanged calls in selectTab rebind the tab in place
        // without an animated change.
        binding.itemList.itemAnimator = null
        // The adapter's init registers a page-change callback on the pager, so every call to
        // initView adds one more callback to the same pager.
        expressTabAdapter = ExpressTabAdapter(binding.pager, viewModel.album)
        binding.itemList.adapter = expressTabAdapter
    }

    private fun showThemes(themes: List<EmojiTheme>) {
        // If either the album or the track is missing, the pager stays empty and no slide report
        // is sent.
        val album = viewModel.album ?: return
        val track = viewModel.track ?: return
        binding.pager.adapter =
            object : FragmentStateAdapter(
                childFragmentManager,
                lifecycle
            ) {
                override fun getItemCount(): Int = themes.size

                override fun createFragment(position: Int): Fragment {
                    val theme = themes[position]
                    // Themes whose isEmoij() is true get a SystemExpressionFragment wired to the
                    // click and back callbacks; every other theme gets an IpExpressionFragment
                    // with no callbacks.
                    return when {
                        theme.isEmoij() -> SystemExpressionFragment.newInstance(
                            album, track, theme
                        ).also {
                            it.onEmojiSelectedListener = onItemClickListener
                            it.onBackClickListener = retryAction
                        }
                        else -> IpExpressionFragment.newInstance(album, track, theme)
                    }
                }
            }
        // The tabs are filled from the same list as the pages, so tab i and page i always refer to
        // the same theme.
        expressTabAdapter?.setList(themes)
        reportStickerSlide(viewModel?.album, viewModel.emojiTheme?.themeId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.album = arguments?.getSerializable(
            "arg_album"
        ) as AlbumDetail?
        viewModel.track = arguments?.getSerializable(
            "arg_track"
        ) as ConcreteTrack?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = PagerBinding.inflate(inflater, container, false)
        // The binding is inflated before the super call so that binding.root is ready if the base
        // class reads getCustomContentView while building its view.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContainerBackgroundRes(com.dortevio.ta_yxp_ac_sdk.R.color.transparent)
        initView()
        // Tapping the subtitle runs the loading path again, which is the only retry here after a
        // failed theme load.
        binding.subtitleText.setOnClickListener {
            onLoadFinished()
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int = R.layout.fragment_express_pager_v2

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // Both callbacks call showLoading2, and only the success callback shows content, so a
        // failed load leaves the pager empty until a retry.
        viewModel.loadEmojiThemes({ themes ->
            showLoading2()
            showThemes(themes)
        }, {
            showLoading2()
        })
    }

    override fun isChild(): Boolean {
        return true
    }

    class ExpressTabAdapter(
        private val pager: ViewPager2,
        private val albumDetail: AlbumDetail?
    ) : BaseQuickAdapter<EmojiTheme, BaseViewHolder>(
        R.layout.item_express_tab
    ) {
        /**
         * Starts at 0, so the first tab is highlighted before the user makes any selection.
         */
        private var selectedPosition = 0

        init {
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    selectTab(position)
                }
            })
        }

        override fun convert(holder: BaseViewHolder, item: EmojiTheme) {
            val img = holder.getView<ImageView>(R.id.tab_icon)
            // Emoji themes get a fixed semi-transparent white tint; other themes clear the tint so
            // their cover image shows in its own colours.
            if (item.isEmoij()) {
                img.imageTintList =
                    ColorStateList.valueOf(Color.parseColor("#ccFFFFFF"))
            } else {
                img.imageTintList = null
            }
            ImageUtil.loadRequest(img, ImageUrlResizer.resizeThumb(item.coverImageUrl))
            holder.itemView.setOnClickListener {
                // layoutPosition is read at click time rather than captured at bind time, so the
                // index is still correct after items move.
                selectTab(holder.layoutPosition)
                reportStickerClick(albumDetail, item, null, "切换表情包系列")
            }
            if (holder.layoutPosition == selectedPosition) {
                holder.setGone(R.id.selected_bg, false)
            } else {
                holder.setGone(R.id.selected_bg, true)
            }
            val layoutParams = img.layoutParams
            if (item.isEmoij()) {
                // Emoji icons are sized 24dp and other icons 32dp. The layout params are
                // reassigned only when the width differs, so a recycled view already at the right
                // size does not trigger a new layout.
                if (layoutParams.width != BaseUtil.dp2px(TingApplication.getInstance(), 24f)) {
                    layoutParams.width = BaseUtil.dp2px(TingApplication.getInstance(), 24f)
                    layoutParams.height = BaseUtil.dp2px(TingApplication.getInstance(), 24f)
                    img.layoutParams = layoutParams
                }
            } else {
                if (layoutParams.width != BaseUtil.dp2px(TingApplication.getInstance(), 32f)) {
                    layoutParams.width = BaseUtil.dp2px(TingApplication.getInstance(), 32f)
                    layoutParams.height = BaseUtil.dp2px(TingApplication.getInstance(), 32f)
                    img.layoutParams = layoutParams
                }
            }
        }

        /**
         * Updates the highlight directly on visible holders and falls back to notifyItemChanged
         * for tabs that are off screen. For example, with tab 0 selected, a click on tab 3 shows
         * tab 3's background, hides tab 0's, scrolls to 3 and sets the pager to 3. The pager then
         * fires onPageSelected(3), and that call returns at the equality check.
         */
        fun selectTab(position: Int) {
            val preSelectedPosition = selectedPosition
            if (preSelectedPosition == position) {
                return
            }
            // This is set before any notifyItemChanged call so that convert reads the new
            // selection when it rebinds.
            selectedPosition = position

            val selectHolder = recyclerView.findViewHolderForPosition(position)
            val view = selectHolder?.itemView?.findViewById<View>(R.id.selected_bg)
            if (view != null) {
                view.visibility = View.VISIBLE
            } else {
                notifyItemChanged(position)
            }

            val preSelectHolder = recyclerView.findViewHolderForPosition(preSelectedPosition)
            val preSelectedView = preSelectHolder?.itemView
                ?.findViewById<View>(R.id.selected_bg)
            if (preSelectedView != null) {
                preSelectedView.visibility = View.GONE
            } else {
                notifyItemChanged(preSelectedPosition)
            }
            recyclerView.scrollToPosition(position)
            pager.currentItem = position
        }
    }
}
