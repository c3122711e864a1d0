/*
 * Shows a new-user interest-preference card as one list item that holds a header, a horizontal tab
 * strip and a horizontal pager of album grids. At construction, each interest tab's albums are cut
 * into pages of two rows and flattened into pageTags, so one tab can own several consecutive
 * pages. Tapping a tab selects it and smooth-scrolls the pager to that tab's first page. When the
 * user swipes the pager and it settles, the tab of the first visible page is selected instead. The
 * scrolling flag keeps these two directions from fighting, and the companion's selectedTabName
 * carries the current tab name into click tracking.
 */
package com.ximalaya.ting.kid.container.guide

import app.binding.ItemBinding
import app.home.floating.HomeTracker
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import app.util3.ViewUtils
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import age.BirthDateUtils
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.guide.PageUserInterestTag
import com.ximalaya.ting.kid.domain.model.guide.UserInterestComponent
import com.ximalaya.ting.kid.domain.model.guide.UserInterestTab
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo

class RecommendNewUserInterestUpStyleAdapter(
        private val context: Context?,
        private val pageCard: AgePageView.PageCard?,
        private val recommendCItem: RecommendCItem,
        private val recycledViewPool: RecyclerView.RecycledViewPool?)
    : BaseColumnListAdapter<UserInterestComponent, BaseViewHolder>(context, pageCard, recommendCItem) {

    /**
     * Flat page list for the pager, filled once in init and handed to every RecommendPageAdapter
     * created in bindViewHolder; consecutive entries may share a tabId.
     */
    private val pageTags: MutableList<PageUserInterestTag> = ArrayList()
    private var interestClickListener: OnInterestClickListener? = null

    // 点击 tab 触发的翻页滚动中，停止时不反向同步 tab
    private var scrolling = false

    /**
     * Replaced on every bind; the tab click handler and syncTabWithPage both use it to
     * smooth-scroll the tab strip.
     */
    private var layoutManager: CenterLinearLayoutManager? = null

    companion object {
        /**
         * Read each time it is called, so page size, grid columns and item width follow the
         * orientation at the moment of the call.
         */
        fun getColumnCount() = if (LandModeHelper.isLandscapeMode()) 6 else 3
        /**
         * Shared by all instances; written by TabAdapter.convert whenever it binds the selected
         * tab, and read when tracking a click on the tips view.
         */
        private var selectedTabName = ""
    }

    init {
        buildPageTags()
    }

    /**
     * Each album is stamped with its tab's id, then the tab becomes one page, or several when it
     * has more albums than two rows hold. Example: portrait has 3 columns, so a page holds 6; a
     * tab with 14 albums yields pages of 6, 6 and 2 under the same tabId, while a tab with exactly
     * 6 stays one page. A null component or tab list leaves pageTags empty.
     */
    private fun buildPageTags() {
        recommendCItem.interestPreferenceComponent?.let { component ->
            component.tabAlbumCards?.forEach { tab ->
                tab.albumCards?.forEach { album ->
                    album.tabId = tab.tabId
                }
                val canShowCount = getColumnCount() * 2
                if ((tab.albumCards?.size ?: 0) > canShowCount) {
                    tab.albumCards?.let { splitList(it, canShowCount) }?.forEach { list: List<AlbumRecommendBean> ->
                        pageTags.add(PageUserInterestTag(tab.tabId,
                                tab.tabName, tab.tabType, list))
                    }
                } else {
                    pageTags.add(PageUserInterestTag(tab.tabId,
                            tab.tabName, tab.tabType, tab.albumCards))
                }
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int)
            : RecyclerView.ViewHolder {
        val binding = ItemBinding.inflate(LayoutInflater.from(context), parent, false).root
        return BaseViewHolder(binding)
    }

    /**
     *
     * @return -1表示未知
     */
    fun getChildAgeMonths() = try {
        // Uses the selected child, falling back to the default child; an empty birthday leaves -1,
        // and any exception thrown along the way also yields -1.
        val service = TingApplication.getTingApplication().serviceManager.accountService
        val child: Child = if (service.selectedChild != null) service.selectedChild else service.defaultChild
        val birthday = child.birthday
        var months = -1
        if (!TextUtils.isEmpty(birthday)) {
            val yyyyMM = BirthDateUtils.trimToYearMonth(birthday)
            months = BirthDateUtils.calculateAge(yyyyMM ?: "")
            // An age of 0 months is reported as 1, so the title never shows zero.
            if (months == 0) months = 1
        }
        months
    } catch (e: Exception) {
        // 可能 account service 跑异常，忽略
        -1
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int,
                                component: UserInterestComponent?) {
        // With no tab cards nothing is bound and the views keep their previous state.
        val tabAlbumCards = component?.tabAlbumCards ?: return

        val titleView = holder.getView<TextView>(R.id.title)
        val signView = holder.getView<TextView>(R.id.preference_tips)
        if (LandModeHelper.isLandscapeMode()) {
            val f = ResourceUtils.getDimensionPixelSize(R.dimen.px_30)
            ViewUtils.setPaddingTop(holder.itemView, f)
        }
        // The tips and title wording depend on whether the preference is already filled in;
        // otherwise the title shows the child's age in months, or a generic greeting when the age
        // is -1.
        if (component.fillInPreferenceSign) {
            signView.setText(R.string.customize_tips)
            titleView.setText(R.string.update_tips)
        } else {
            signView.setText(R.string.recommend_tips)
            val age = getChildAgeMonths()
            if (age == -1) {
                titleView.setText(R.string.default_dear_user)
            } else {
                titleView.text = String.format(ResourceUtils.getString(R.string.dear_baby), age)
            }
        }
        signView.setOnClickListener {
            interestClickListener?.onEditInterestClick(component.fillInPreferenceSign)
            HomeTracker.trackInterestComponentClick(component, pageCard, null, 1,
                "偏好填写入口", selectedTabName, "3.0")
        }
        val tabListView = holder.getView<RecyclerView>(R.id.tab_list)
        layoutManager = CenterLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        tabListView.layoutManager = layoutManager
        val tabAdapter = TabAdapter(tabAlbumCards.toMutableList())
        tabListView.adapter = tabAdapter
        // A tap on the tab that is already selected is ignored, so no redundant scroll starts.
        tabAdapter.setOnItemClickListener { _, _, pos ->
            if (pos == tabAdapter.selectedPosition) {
                return@setOnItemClickListener
            }

            // Marks the coming pager scroll as tab-driven so its idle event does not re-select a
            // tab; the flag is cleared only when the user next drags the pager.
            scrolling = true
            tabAdapter.selectedPosition = pos
            layoutManager?.smoothScrollToPosition(tabListView, RecyclerView.State(), pos)
            scrollPageToTab(tabAdapter.getItem(pos), holder.getView(R.id.page_list))
        }

        val pageListView = holder.getView<RecyclerView>(R.id.page_list)
        pageListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val pageAdapter = RecommendPageAdapter(component, pageCard, interestClickListener)
        pageListView.adapter = pageAdapter
        pageAdapter.setList(pageTags)

        // Removes listeners left by earlier binds of this view, so each scroll event is handled
        // once.
        pageListView.clearOnScrollListeners()
        pageListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                LogUtil.d("RecommendNewUserUpStyle", "newState = $newState")
                when (newState) {
                    // Only a settled scroll that was not started by a tab tap, that is one begun
                    // by dragging, syncs the tab strip.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (!scrolling) {
                            syncTabWithPage(recyclerView, tabListView)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        scrolling = false
                    }
                }
            }
        })
        val helper: SnapHelper = PagerSnapHelper()
        // attachToRecyclerView throws if the view already has a fling listener, and a new
        // PagerSnapHelper is attached on every bind, so the previous one is cleared first.
        pageListView.onFlingListener = null
        helper.attachToRecyclerView(pageListView)
    }

    /**
     * Scrolls to the first page carrying the tab's id, which is the tab's first page when it was
     * split; if no page matches, nothing moves.
     */
    private fun scrollPageToTab(tab: UserInterestTab, recyclerView: RecyclerView) {
        val adapter = recyclerView.adapter as RecommendPageAdapter
        adapter.data.forEachIndexed { index, element ->
            if (tab.tabId == element.tabId) {
                LogUtil.d("RecommendNewUserUpStyle", "scrollAlbumByTab position = $index")
                recyclerView.smoothScrollToPosition(index)
                return
            }
        }
    }

    private fun syncTabWithPage(pageListView: RecyclerView, tabListView: RecyclerView) {
        val pageAdapter = pageListView.adapter as RecommendPageAdapter
        val lm = pageListView.layoutManager as LinearLayoutManager
        // findFirstCompletelyVisibleItemPosition gives -1 while no page is fully shown, so taking
        // the larger value falls back to the first partly visible page; e.g. mid-swipe, -1 and 2
        // give 2.
        val index = lm.findFirstCompletelyVisibleItemPosition().coerceAtLeast(lm.findFirstVisibleItemPosition())
        val tabAdapter = tabListView.adapter as TabAdapter
        if (index >= 0 && tabAdapter.data.isNotEmpty()) {
            val tag = pageAdapter.getItemOrNull(index) ?: return
            // The loop does not stop at the first match, so if tabs shared an id the last of them
            // would end up selected.
            tabAdapter.data.forEachIndexed { tagIndex, element ->
                if (tag.tabId == element.tabId) {
                    tabAdapter.selectedPosition = tagIndex
                    layoutManager?.smoothScrollToPosition(tabListView, RecyclerView.State(), tagIndex)
                }
            }
        }
    }

    fun setInterestClickListener(listener: OnInterestClickListener) {
        interestClickListener = listener
    }

    /**
     * 按 size 个一组切分专辑列表
     */
    private fun splitList(list: List<AlbumRecommendBean>, size: Int): List<List<AlbumRecommendBean>> {
        // A new page starts whenever index is a multiple of size; e.g. size 6 puts indices 0–5,
        // 6–11 and 12–13 on three pages. An empty list gives no pages, and size must be positive.
        val pages: MutableList<List<AlbumRecommendBean>> = ArrayList()
        var page: MutableList<AlbumRecommendBean> = ArrayList()
        for (index in 0 until list.size) {
            val album = list[index]
            if (index % size == 0) {
                page = ArrayList()
                pages.add(page)
            }
            page.add(album)
        }
        return pages
    }

    override fun getSpanSize2() = 1

    /**
     * The whole card is a single item of the host column.
     */
    override fun getItemCount2() = 1

    override fun getItemViewType(position: Int) = 43

    /**
     * Returns the same component for any position, matching the item count of one.
     */
    override fun getItem(position: Int)
            : UserInterestComponent = recommendCItem.interestPreferenceComponent

    class TabAdapter(tabAlbumCards: MutableList<UserInterestTab>)
        : BaseQuickAdapter<UserInterestTab, BaseViewHolder>(R.layout.item_recommend_tab, tabAlbumCards) {
        /**
         * A new value rebinds only the old and new rows so their styles swap; assigning the
         * current value does nothing.
         */
        var selectedPosition = 0
            set(value) {
                if (field == value) return
                val old = field
                field = value
                notifyItemChanged(old)
                notifyItemChanged(field)
            }

        override fun convert(holder: BaseViewHolder, item: UserInterestTab) {
            val textView = holder.getView<TextView>(R.id.title)
            textView.text = item.tabName
            // Compares against layoutPosition, so styling follows the row's current place in the
            // list; binding the selected row also records its name in selectedTabName.
            if (selectedPosition == holder.layoutPosition) {
                selectedTabName = item.tabName
                holder.itemView.setBackgroundResource(R.drawable.shape_common_btn_normal)
                textView.setTextColor(ResourceUtils.getColor(R.color.white))
                textView.paint.isFakeBoldText = true
                val padding = ResourceUtils.getDimensionPixelSize(R.dimen.px_24)
                holder.itemView.setPadding(padding, 0, padding, 0)
            } else {
                holder.itemView.setBackgroundResource(R.color.transparent)
                textView.setTextColor(ResourceUtils.getColor(R.color.bg_item_light))
                textView.paint.isFakeBoldText = false
                holder.itemView.setPadding(0, 0, 0, 0)
            }
        }
    }

    class RecommendPageAdapter(private val parent: UserInterestComponent,
                               private val pageCard: AgePageView.PageCard?,
                               private val listener: OnInterestClickListener?)
        : BaseQuickAdapter<PageUserInterestTag, BaseViewHolder>(R.layout.item_recommend_page) {
        override fun convert(holder: BaseViewHolder, item: PageUserInterestTag) {
            val albumListView = holder.getView<RecyclerView>(R.id.album_list)
            if (LandModeHelper.isLandscapeMode()) {
                val f = ResourceUtils.getDimensionPixelSize(R.dimen.px_44)
                ViewUtils.setPaddingTop(albumListView, f)
            }
            val count = getColumnCount()
            // Vertical scrolling is disabled, so each page lays its albums out in a fixed grid and
            // only the outer pager moves.
            albumListView.layoutManager = object : GridLayoutManager(context, count) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val adapter = AlbumAdapter(parent, pageCard, item.tabName)
            albumListView.adapter = adapter
            adapter.setList(item.albumCards)
            adapter.setOnItemClickListener { _, _, index ->
                val album = adapter.getItemOrNull(index) ?: return@setOnItemClickListener
                listener?.onAlbumClick(album)
                LogUtil.d("RecommendNewUserUpStyle", "index = $index")
                // The position sent to tracking is 1-based.
                HomeTracker.trackInterestComponentClick(parent, pageCard, album, index + 1,
                    "专辑", item.tabName, "3.0")
            }
        }
    }

    class AlbumAdapter(private val parent: UserInterestComponent,
                       private val pageCard: AgePageView.PageCard?,
                       private val tabName: String)
        : BaseQuickAdapter<AlbumRecommendBean, BaseViewHolder>(R.layout.item_album_recommend) {
        companion object {
            /**
             * 计算 Item 列表中图片的尺寸
             */
            fun calculateItemSize(): Int {
                // Usable width is the screen width minus two list paddings and two item gaps,
                // split evenly across the columns with integer division. For example, with a width
                // of 1080 and dimens of 50 and 44 pixels, (1080 - 100 - 88) / 3 = 297.
                val count = getColumnCount()
                val totalWidth = ScreenUtils.getScreenWidth()
                // 列表头尾对齐屏幕边缘
                val listPadding = ResourceUtils.getDimensionPixelSize(R.dimen.px_50) * 2
                // Item 水平间距
                val defaultPadding = ResourceUtils.getDimensionPixelSize(R.dimen.px_44) * 2
                val canUseSpace = totalWidth - listPadding - defaultPadding
                return canUseSpace / count
            }
        }

        override fun convert(holder: BaseViewHolder, item: AlbumRecommendBean) {
            // Slide tracking fires every time a row is bound, including rebinds, with the row's
            // 1-based position.
            HomeTracker.trackInterestComponentSlide(parent, pageCard, item, holder.layoutPosition + 1, tabName, "3.0")
            applyLayoutParams(holder)

            val layout = holder.getView<AlbumTagImageLayout>(R.id.album_cover)
            layout.setAlbumInfo(AlbumTagInfo(cover = item.coverPath, playTimes = item.playCount))
            holder.setText(R.id.title, item.title)
        }


        fun applyLayoutParams(holder: BaseViewHolder) {
            // In landscape the cover keeps its own size and margins from the layout.
            if (LandModeHelper.isLandscapeMode()) return
            val position = holder.layoutPosition
            val layout = holder.getView<AlbumTagImageLayout>(R.id.album_cover)
            val lp = layout.layoutParams as ViewGroup.MarginLayoutParams
            val size = calculateItemSize()
            lp.width = size
            lp.height = size
            val largePadding = ResourceUtils.getDimensionPixelSize(R.dimen.px_32)
            val defaultPadding = ResourceUtils.getDimensionPixelSize(R.dimen.px_44)
            // position % 3 picks the column in the three-column portrait grid. The first column
            // gets a large start margin, the last column a large end margin, and the middle column
            // default margins on both sides; e.g. position 4 is a middle cell.
            when (position % 3) {
                0 -> {
                    lp.marginStart = largePadding
                    lp.marginEnd = 0
                }
                2 -> {
                    lp.marginStart = 0
                    lp.marginEnd = largePadding
                }
                else -> {
                    lp.marginStart = defaultPadding
                    lp.marginEnd = defaultPadding
                }
            }
            layout.layoutParams = lp
        }
    }
}
