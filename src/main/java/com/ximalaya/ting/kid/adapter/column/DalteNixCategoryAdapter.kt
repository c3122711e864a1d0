/*
 * Renders one home-page card that pairs a horizontal row of category tabs with a three-row
 * horizontal grid of picture books, plus a header that can open a "more" link. bindViewHolder
 * builds both lists on each bind. A tab click updates selectedIndex through TingSecondLineAdapter,
 * calls loadData, and shows nine blank placeholder cells until FlowApi returns the chosen sheet's
 * books. The loaded books then go into DalteNixListAdapter, and sheetBookItem is replaced, which
 * drives the more button. Book clicks, book binds and "more" taps are all reported through
 * HomeTracker, using the stored card position plus one.
 */
package com.ximalaya.ting.kid.adapter.column

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AlbumDetailBinding3
import app.binding.RecommendListBinding
import app.home.floating.HomeTracker
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import app.util3.SubscriptionHelper
import app.util3.ViewUtils
import app.util4.ClickGuard
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.doOnError
import app.util4.doOnNext
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.LikeTingAlbumInfo
import com.ximalaya.ting.kid.domain.model.column.DalteNixCategoryInfo
import com.ximalaya.ting.kid.domain.model.column.DalteNixItem
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.column.SheetBookItemBean
import com.ximalaya.ting.kid.domain.model.column.SheetItemBean
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.HorizontalMoreBaseAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import coil.transform.RoundedCornersTransformation
import app.util4.JsonUtil
import recycler.ext.StartSnapHelper
import recycler.ext.smoothScrollTo

/**
 * The outer adapter always reports one item of view type 123, and the data it returns is
 * recommendCItem.dalteNixCategoryInfo. The card therefore appears exactly once, and its inner
 * lists hold the real content.
 */
class DalteNixCategoryAdapter(
    context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val recommendCItem: RecommendCItem,
    private val fragment: RecommendPageFragment
) : BaseColumnListAdapter<DalteNixCategoryInfo, BaseViewHolder>(context, pageCard, recommendCItem) {

    private var categoryInfo = recommendCItem.dalteNixCategoryInfo
    private var sheetBookItem: SheetBookItemBean? = categoryInfo.sheetBookItem
    /**
     * selectedIndex belongs to the outer adapter, so the tab selection survives a rebind of the
     * card. TingSecondLineAdapter reads and writes this field directly.
     */
    private var initialIndex = -1
    private var selectedIndex = -1
    private var dalteNixAdapter: DalteNixListAdapter? = null
    private var headerView: ViewGroup? = null
    private var snapHelper: StartSnapHelper? = null
    private var scrollPosition = 0
    private val albumCache = hashMapOf<String, HashMap<String, List<LikeTingAlbumInfo>>>()
    private var secondLineAdapter: TingSecondLineAdapter? = null
    /**
     * This is the card's adapter position from the latest bind. Each tracking call adds one to it
     * to report a 1-based position.
     */
    private var position = 0

    override fun bindViewHolder(holder: BaseViewHolder?, position: Int, data: DalteNixCategoryInfo?) {
        holder?: run {
            return
        }
        data?: run {
            return
        }

        // This must be stored before any tracking runs, because every click and exposure callback
        // reads this field rather than the bind argument.
        this.position = position
        val context = holder.itemView.context
        val firstLine = holder.getView<RecyclerView>(R.id.kidsg_rv_album_tags)
        val secondLine = holder.getView<RecyclerView>(R.id.kidsg_rv_albums)
        val pictureBooks = holder.getView<RecyclerView>(R.id.kidsg_rv_picture_books)
        headerView = holder.getView<ViewGroup>(R.id.kidsg_header_view)
        // The first tag row is always hidden. Only the tab row and the book grid are shown.
        firstLine.isVisible = false
        // Item change animations are turned off because selectPosition fires payload updates on
        // two tabs at every click.
        secondLine.itemAnimator = null

        if(LandModeHelper.isLandscapeMode()) {
            ViewUtils.setHorizontalPadding(secondLine, ResourceUtils.getDimensionPixelSize(R.dimen.kidsg_padding_25_200))
            headerView?.let { ViewUtils.setHorizontalPadding(it, ResourceUtils.getDimensionPixelSize(R.dimen.kidsg_padding_30)) }
        } else {
            ViewUtils.setHorizontalPadding(secondLine, ResourceUtils.getDimensionPixelSize(R.dimen.kidsg_margin_v3_42))
            headerView?.let { ViewUtils.setHorizontalPadding(it, ResourceUtils.getDimensionPixelSize(R.dimen.kidsg_margin_v3_48)) }
        }

        // When there are no sheet items, binding stops here, so neither the tabs nor the book grid
        // are set up for this bind.
        val sheetItems = data.sheetItems?: return
        secondLine.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        secondLineAdapter = TingSecondLineAdapter().apply {
            this.setList(sheetItems)
        }
        secondLine.adapter = secondLineAdapter

        // On a rebind the earlier tab stays selected; otherwise tab 0 is selected. Passing false
        // asks for a jump instead of a smooth scroll. The adapter was only just attached, so
        // scrollToCenter will usually find no laid-out view and fall back to scrollToPosition.
        if (selectedIndex >= 0) {
            secondLineAdapter?.selectPosition(selectedIndex, false)
        } else {
            secondLineAdapter?.selectPosition(0, false)
        }

        // Clicking a tab selects it with a smooth scroll and runs the onSelectionChanged hook. It
        // then loads that sheet's books using the sheetId at the same index in
        // categoryInfo.sheetItems.
        secondLineAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            secondLineAdapter?.selectPosition(i)
            onSelectionChanged()
            LogUtil.logDebug(
                TAG,
                "secondLineAdapter?.getSelectData() = ${secondLineAdapter?.getSelectedItem()} P $i"
            )
            this@DalteNixCategoryAdapter.categoryInfo.sheetItems?.get(i)?.sheetId?.let {
                loadData(it)
            }
        }
        // The grid scrolls horizontally with three spans, which act as three rows, so items fill
        // column by column.
        val gridLayoutManager = GridLayoutManager(this@DalteNixCategoryAdapter.context, 3, RecyclerView.HORIZONTAL, false)
        gridLayoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The trailing "more" cell takes all three spans, so it fills a whole column by
                // itself.
                return if (dalteNixAdapter?.getItemViewType(position) == HorizontalMoreBaseAdapter.moreViewType) 3 else 1
            }
        }
        pictureBooks.layoutManager = gridLayoutManager

        // The snap helper and scroll listener are attached only once per RecyclerView. The
        // onFlingListener check keeps a recycled view from receiving a second snap helper and a
        // duplicate listener.
        if (snapHelper == null && pictureBooks.onFlingListener == null) {
            snapHelper = StartSnapHelper().apply {
                attachToRecyclerView(pictureBooks)
                setRecyclerView(pictureBooks)
            }
            pictureBooks.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(rv, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // When the grid comes to rest, the index of the first visible book is
                        // recorded.
                        scrollPosition = (pictureBooks.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    }
                }
            })
        }
        // hasMore is fixed at bind time. It decides whether the book adapter appends a "more" cell
        // and accepts the release-to-jump gesture.
        val hasMore = sheetBookItem?.moreLink.isNullOrEmpty().not()
        LogUtil.logDebug(TAG, "spanCount = ${3} size: ${categoryInfo.sheetBookItem?.pictureBooks?.size}")
        // 初始化适配器
        dalteNixAdapter = DalteNixListAdapter(
            items = categoryInfo.sheetBookItem?.pictureBooks!!,
            recyclerView = pictureBooks,
            spanCount = 3,
            showMore = hasMore
        ).apply {
            // A book click opens its detail page and reports the click with a 1-based index. The
            // inner adapter blocks clicks on books whose page count is zero or missing.
            setItemClickListener { view, album, i ->
                openBookDetail(album)
                trackAlbumClick(album, i)
            }

            // Exposure is reported every time a book cell is bound, so a cell that scrolls back
            // into view is reported again.
            setItemBoundListener { album, i ->
                trackAlbumExposure(album, i)
            }
        }
        pictureBooks.setAdapter(dalteNixAdapter)

        // Dragging past the end of the grid opens the same link as the header.
        dalteNixAdapter?.setRelaseJumpListener {
            openMoreLink()
        }

        headerView?.findViewById<TextView>(R.id.kidsg_header_title)?.text = recommendCItem.title

        refreshMoreLink()

        // When a more link exists, one exposure of the more entry is reported at relative position
        // 1, with no book attached.
        if (hasMore) {
            HomeTracker.trackDalteNix(
                recommendCItem, pageCard, position + 1, 1,
                null, true, recommendCItem.moreLink, null)
        }
        headerView?.setOnClickListener {
            openMoreLink()
        }
    }

    /**
     * Scrolls so the item sits roughly in the middle, shifted left by its start margin and by
     * 20dp. For example, with a 1000px list, a 200px item, a 16px margin and 20dp equal to 40px,
     * the offset is 400 − 16 − 40 = 344. If the item has no laid-out view, it only scrolls the
     * item into view without centering. The non-smooth path does nothing unless the layout manager
     * is a LinearLayoutManager.
     */
    open fun scrollToCenter(recyclerView: RecyclerView, position: Int, smooth: Boolean) {
        val targetView = recyclerView.findViewHolderForLayoutPosition(position)?.itemView

        if (targetView == null) {
            // 如果 ViewHolder 不存在（即 View 尚未初始化），使用 scrollToPosition
            recyclerView.scrollToPosition(position)
            return
        }

        val targetWidth = targetView.width
        val recyclerViewWidth = recyclerView.width

        // 计算居中时需要的偏移量
        var offset = (recyclerViewWidth - targetWidth) / 2

        // 考虑 margin 值
        val targetMargin = (targetView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
        offset -= targetMargin  // 减去 margin 值
        offset -= ScreenUtils.dpToPx(20F)

        if (smooth) {
            recyclerView.smoothScrollTo(position, offset)
        } else {
            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
        }
    }

    /**
     * The grid switches to placeholders first, so the old sheet's books disappear right away. On
     * success, sheetBookItem is replaced before the books are swapped and the more link is
     * refreshed. On error the result is only logged, so the placeholders stay on screen.
     */
    fun loadData(sheetId: Long) {
        showLoadingPlaceholder()
        FlowApi.getSheetBookItem(sheetId)
            .doOnNext {
                LogUtil.logDebug(TAG, "loadData doOnNext it = ${it.data}")
                sheetBookItem = it.data
                updatePictureBooks(it.data?.pictureBooks)
                refreshMoreLink()
            }
            .doOnError {
                LogUtil.logDebug(TAG, "loadData doOnError it = $it")
            }
            .launchIn(CoroutineScope(Dispatchers.Main))
            .start()
    }

    /**
     * A null or empty result returns early, which leaves the placeholders and loading state in
     * place. Loading is turned off before replaceItems, so the notifyDataSetChanged rebind draws
     * real content and not blanks.
     */
    internal fun updatePictureBooks(list: List<DalteNixItem>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        dalteNixAdapter?.setLoading(false)
        dalteNixAdapter?.setMoreEnabled(!sheetBookItem?.moreLink.isNullOrEmpty())
        dalteNixAdapter?.replaceItems(list)
        val rv = dalteNixAdapter?.recyclerView
        rv?.scrollToPosition(0)
    }

    /**
     * The list is cleared, and then nine empty DalteNixItems are inserted. With three rows, they
     * fill three full columns. bindItem never reads their fields while loading is true.
     */
    private fun showLoadingPlaceholder() {
        dalteNixAdapter?.setLoading(true)
        dalteNixAdapter?.replaceItems(null)
        val data = arrayListOf<DalteNixItem>().apply {
            for (i in 0 until 9) {
                add(DalteNixItem(null,0,null,null,null,null))
            }
        }
        dalteNixAdapter?.replaceItems(data)

        dalteNixAdapter?.recyclerView?.scrollToPosition(0)
    }

    private fun openBookDetail(item: DalteNixItem) {
        // When ClickGuard.checkClick() returns true, the click is dropped. A book with no bookCode
        // opens nothing.
        if (ClickGuard.checkClick()) {
            return
        }
        if (item.bookCode.isNullOrEmpty()) {
            return
        }
        val currentActivity = TingApplication.getInstance().currentActivity
        // Navigation only happens when the current activity is a BaseActivity; otherwise the click
        // is silently ignored.
        if (currentActivity is BaseActivity) {
            Navigator.openQuanoZoDetail(currentActivity, item.bookCode)
        }
    }


    /**
     * Both positions passed to the tracker are 1-based. The flag false marks a click, and true (in
     * trackAlbumExposure) marks an exposure.
     */
    private fun trackAlbumClick(item: DalteNixItem, relativePosition: Int) {
        HomeTracker.trackDalteNix(recommendCItem, pageCard, position + 1, relativePosition + 1,
            item, false)
    }

    private fun trackAlbumExposure(item: DalteNixItem, relativePosition: Int) {
        HomeTracker.trackDalteNix(recommendCItem, pageCard, position + 1, relativePosition + 1,
            item, true)
    }


    /**
     * Shows or hides the header's more button and arrow together, based on the current
     * sheetBookItem. The button uses the sheet's moreText, or "更多" when there is none. This runs
     * after every bind and after every successful load.
     */
    private fun refreshMoreLink() {
        headerView?.run {
            if (sheetBookItem?.moreLink.isNullOrBlank()) {
                findViewById<TextView>(R.id.kidsg_more_btn).isVisible = false
                findViewById<ImageView>(R.id.kidsg_more_arrow).isVisible = false
            } else {
                findViewById<TextView>(R.id.kidsg_more_btn).run {
                    isVisible = true
                    text = sheetBookItem?.moreText ?: "更多"
                }
                findViewById<ImageView>(R.id.kidsg_more_arrow).isVisible = true
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: RecommendListBinding = RecommendListBinding.inflate(LayoutInflater.from(context), parent, false)
        return BaseViewHolder(binding.root)
    }

    /**
     * Returns early for a guarded repeat click or a blank link. Otherwise it routes to the link
     * through the fragment and reports the click with the rebuilt URI string.
     */
    open fun openMoreLink() {
        if (ClickGuard.checkClick()) {
            return
        }
        val link = sheetBookItem?.moreLink
        if (link.isNullOrBlank()) {
            return
        }
        val builder = Uri.parse(link).buildUpon()
        secondLineAdapter?.getSelectedItem()
        val uri = builder.build().toString()
        SchemeRouter.openUrlFromFragment(fragment, link)
        HomeTracker.trackDalteNix(recommendCItem, pageCard, position + 1, 1,
            null, false, uri)
    }

    /**
     * This empty hook runs on every tab click, before the new sheet loads.
     */
    open fun onSelectionChanged() {
    }

    override fun getItemCount2(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 123
    }

    override fun getItem(position: Int): DalteNixCategoryInfo {
        return recommendCItem.dalteNixCategoryInfo
    }

    /**
     * The adapter copies the given books into its own mutable list, so later replaceItems calls do
     * not touch the caller's list. When showMore is true, one extra trailing cell is counted. That
     * cell is the base adapter's "more" cell, and touchEnabled starts from the same flag.
     */
    class DalteNixListAdapter(
        items: List<DalteNixItem>,
        val recyclerView: RecyclerView,
        private var spanCount: Int,
        private val showMore: Boolean
    ) : HorizontalMoreBaseAdapter() {
        private val items: MutableList<DalteNixItem> = mutableListOf()
        private var itemClickListener: ((View, DalteNixItem, Int) -> Unit) = { _: View, _: DalteNixItem, _: Int -> }
        private var itemBoundListener: ((DalteNixItem, Int) -> Unit) = { _: DalteNixItem, _: Int -> }

        private var needPlacehodler = false
        init {
            this.touchEnabled = showMore
            this.items.addAll(items)
        }

        override fun getItemCount(): Int {
            return if (showMore) { items.size + 1 } else { items.size }
        }

        /**
         * Every book uses the same data view type, -1, so only the "more" cell has its own type.
         */
        override fun getDataItemViewType(position: Int): Int {
            return -1
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = AlbumDetailBinding3.inflate(LayoutInflater.from(parent.context), parent, false)
            return DalteNixViewHolder(binding.root)
        }

        @SuppressLint("SetTextI18n")
        fun bindItem(holder: DalteNixViewHolder, position: Int) {
            // Finds the index where the last column starts. With 9 books it is 9 − 3 = 6. With 10
            // books it is 10 − 1 = 9. Positions at or beyond this index are marked as the last
            // column when margins are set.
            val lastItemStartIndex = (if (items.size % spanCount == 0) {
                items.size - spanCount
            } else {
                items.size - (items.size % spanCount)
            })
            ViewUtils.setItemMargins(holder.getItemRoot(), position >= lastItemStartIndex, showMore, holder.getCoverContainer())
            // In loading mode the cell shows a default cover and a visible placeholder. The
            // overlay is made INVISIBLE rather than GONE, so the cell keeps its size. Returning
            // here means the blank item is never read.
            if (needPlacehodler) {
                holder.getNameView().text = ""
                holder.getIntroView().text = ""
                ImageUtil.loadImage(holder.getCoverImage(), null, R.drawable.kidsg_default_image_16_12, null, null)
                holder.getPlaceholderView().isVisible = true
                holder.getOverlayView().visibility = View.INVISIBLE
                return
            }
            holder.getOverlayView().isVisible = true
            holder.getPlaceholderView().isVisible = false
            val item = items[position]
            LogUtil.logDebug(TAG, "onBindViewHolderInner position = " + position + " album = " + item)
            holder.itemView.isHapticFeedbackEnabled = true
            holder.getNameView().text = item.bookName
            holder.getIntroView().text = item.bookIntroduction
            holder.getPagesView().text = "${item.bookPages}页"
            setRightImageByLabelType(item.payType?: 0, holder.getPayTypeIcon())

            // The left corners use the common cover radius, and the right corners use a second
            // dimension. In Coil the argument order is top-left, top-right, bottom-left,
            // bottom-right.
            val roundPx = ResourceUtils.getDimensionPixelSize(R.dimen.kidsg_common_image_round_cover_radius) * 1.0f
            val secondRoundPx = ResourceUtils.getDimensionPixelSize(2131166296) * 1.0f
            ImageUtil.loadImage2(
                ImageRequest.Builder(TingApplication.getAppContext())
                    .data(item.coverUrl)
                    .target(holder.getCoverImage())
                    .placeholder(R.drawable.kidsg_default_image_16_12)
                    .error(R.drawable.kidsg_default_image_16_12)
                    .transformations(RoundedCornersTransformation(roundPx, secondRoundPx, roundPx, secondRoundPx))
            )
            // The bound position is captured in the click closure. This is correct only because
            // replaceItems always rebinds everything.
            holder.itemView.setOnClickListener {
                if ((item.bookPages?: 0) <= 0) { // 如果页数为0，不允许点击
                    return@setOnClickListener
                }
                itemClickListener(it, item, position)
            }
            itemBoundListener(item, position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            LogUtil.logDebug(TAG, "onBindViewHolder position = " + position + " size: " + itemCount + " holder: " + holder)
            when(holder) {
                is DalteNixViewHolder -> {
                    bindItem(holder, position)
                }

                is HorizontalMoreBaseAdapter.MoreViewHolder -> {
                    // The "more" cell is always 37dp wide and as tall as the grid. It is shown
                    // only when showMore is true, even though setMoreEnabled can change
                    // touchEnabled later.
                    dataGroupView?.layoutParams?.run {
                        this.width = BaseUtil.dp2px(TingApplication.getAppContext(), 37)
                        this.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    if (showMore) {
                        dataGroupView?.isVisible = true
                    } else {
                        dataGroupView?.isVisible = false
                    }
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun replaceItems(data: List<DalteNixItem>?) {
            items.clear()
            if (!data.isNullOrEmpty()) {
                items.addAll(data)
            }
            notifyDataSetChanged()
        }

        fun setItemClickListener(listener: (View, DalteNixItem, Int) -> Unit) {
            itemClickListener = listener
        }

        fun setItemBoundListener(listener: (DalteNixItem, Int) -> Unit) {
            itemBoundListener = listener
        }

        fun setLoading(loading: Boolean) {
            needPlacehodler = loading
        }

        /**
         * This changes only whether the release gesture is accepted; the item count still depends
         * on showMore.
         */
        fun setMoreEnabled(enabled: Boolean) {
            touchEnabled = enabled
        }

        /**
         * The icon is hidden when the label type has no icon. The free-listen icon is also hidden
         * when SubscriptionHelper.isEnabled() is true.
         */
        fun setRightImageByLabelType(labelType: Int, imageView: ImageView) {
            val resource = AlbumTagImageLayout.getLabelTypeIcon(labelType)
            if (resource <= 0) {
                imageView.visibility = View.GONE
                return
            }

            if (resource == R.drawable.kidsg_status_free_listen && SubscriptionHelper.isEnabled()) {
                imageView.visibility = View.GONE
                return
            }

            imageView.visibility = View.VISIBLE
            imageView.setImageResource(resource)
        }

        /**
         * The child views are looked up once per holder, so binding does not repeat findViewById.
         */
        class DalteNixViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val itemRoot: View = itemView.findViewById(R.id.kidsg_album_item_root)
            private val nameView: TextView = itemView.findViewById(R.id.kidsg_album_name)
            private val coverContainer: ViewGroup = itemView.findViewById(R.id.kidsg_album_cover_container)
            private val placeholderView: View = itemView.findViewById(R.id.kidsg_album_placeholder)
            private val coverImage: ImageView = itemView.findViewById(R.id.kidsg_album_cover_image)
            private val introView: TextView = itemView.findViewById(R.id.kidsg_album_intro)
            private val pagesView: TextView = itemView.findViewById(R.id.kidsg_album_pages)
            private val payTypeIcon: ImageView = itemView.findViewById(R.id.kidsg_album_right_image)
            private val overlayView: View = itemView.findViewById(R.id.kidsg_album_overlay)

            fun getCoverImage() = coverImage
            fun getOverlayView() = overlayView
            fun getItemRoot() = itemRoot
            fun getIntroView() = introView
            fun getCoverContainer() = coverContainer
            fun getNameView() = nameView
            fun getPagesView() = pagesView
            fun getPlaceholderView() = placeholderView
            fun getPayTypeIcon() = payTypeIcon
        }

        companion object {
            private const val TAG = "KidAllLikeAlbumItemAdapter"
        }
    }

    /**
     * This is an inner class so that it shares the outer selectedIndex and can call scrollToCenter
     * on its own RecyclerView.
     */
    inner class TingSecondLineAdapter : BaseQuickAdapter<SheetItemBean, BaseViewHolder>(R.layout.kidsg_category_item) {

        var itemBinder: (SheetItemBean, layoutPosition: Int, itemView: View) -> Unit = { _, _, _ -> }
        /**
         * A full bind runs itemBinder and then the title styling. A payload bind, used by
         * selectPosition, only restyles the title.
         */
        override fun convert(helper: BaseViewHolder, item: SheetItemBean) {
            itemBinder(item, helper.layoutPosition, helper.itemView)
            bindTitle(helper, item)
        }

        override fun convert(helper: BaseViewHolder, item: SheetItemBean, payloads: List<Any>) {
            super.convert(helper, item, payloads)
            bindTitle(helper, item)
        }

        private fun bindTitle(helper: BaseViewHolder, item: SheetItemBean) {
            val textView = helper.getView<TextView>(R.id.kidsg_category_name)
            textView.text = item.title

            // The selected tab is drawn with a pink background and dark text; the other tabs use a
            // gray background and lighter text.
            if (selectedIndex == helper.layoutPosition) {
                textView.setBackgroundResource(R.drawable.kidsg_pink_round_bg_24dp)
                textView.setTextColor(ContextCompat.getColor(context, R.color.kidsg_black_453408))
            } else {
                textView.setBackgroundResource(R.drawable.kidsg_gray_round_bg_24dp)
                textView.setTextColor(ContextCompat.getColor(context, R.color.kidsg_general_burly))
            }
        }

        /**
         * The index is stored before notifying, so both rebinds see the new value. The new
         * position and the previous one are both refreshed with a payload, so only their styling
         * changes. The list is then centered on the selection.
         */
        fun selectPosition(position: Int, scroll: Boolean = true) {
            val previous = selectedIndex
            selectedIndex = position
            notifyItemChanged(position, JsonUtil.toJson(1))
            notifyItemChanged(previous, JsonUtil.toJson(1))
            scrollToCenter(recyclerView, selectedIndex, scroll)
        }

        /**
         * selectedIndex must already be a valid index into data; selectPosition is what sets it.
         */
        fun getSelectedItem(): SheetItemBean {
            return data[selectedIndex]
        }
    }

    companion object {
        private const val TAG = "DalteNixCategoryAdapter"
    }
}
