/*
 * Shows one interest-preference card in a home column. The card has a header with a title and an
 * edit button, a horizontal tab strip, and a horizontal pager. Each page of the pager is a
 * vertical list of up to three albums. At construction every album is stamped with the tabId of
 * the tab holding it. Binding then flattens all albums in tab order and cuts them into pages of
 * three, so the first album on a page tells which tab that page belongs to. A tab click
 * smooth-scrolls the pager to the matching page. When a user drag settles, the tab of the first
 * visible page is selected. The shared isScrollingByTab flag keeps these two paths from undoing
 * each other.
 */
package com.ximalaya.ting.kid.container.guide

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.InterestContainerBinding
import databinding.InterestFooterBinding
import app.home.floating.HomeTracker
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import app.util3.ViewUtils
import app.util4.LogUtil
import app.util4.ResourceUtils
import age.BirthDateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.common.collect.Lists
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.guide.UserInterestComponent
import com.ximalaya.ting.kid.domain.model.guide.UserInterestTab
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo

class RecommendNewUserInterestNewStyleAdapter(private val context: Context?, private val pageCard: AgePageView.PageCard?, private val recommendItem: RecommendCItem, private val recycledViewPool: RecyclerView.RecycledViewPool?, private val fragment: Fragment) : BaseColumnListAdapter<UserInterestComponent, BaseViewHolder>(context, pageCard, recommendItem) {
    /**
     * Set true by a tab click so that the idle state ending the resulting smooth scroll does not
     * re-sync the tabs. It is cleared only when the user starts dragging. It is one field shared
     * by every binding of this adapter.
     */
    private var isScrollingByTab = false

    init {
        // Must run before any binding, because syncTabWithAlbum and scrollAlbumToTab match albums
        // to tabs only through the tabId written here.
        bindTabIdsToAlbums()
    }

    companion object {
        private const val TAG = "RecommendNewUser"
    }

    /**
     * Each item is one page, a list of up to three albums, shown as its own vertical nested list.
     */
    class PageAdapter(private val component: UserInterestComponent, private val pageCard: AgePageView.PageCard?, private val listener: OnInterestClickListener?) : BaseQuickAdapter<List<AlbumRecommendBean>, BaseViewHolder>(R.layout.item_recommend_new_user_interest_new_style_page) {
        override fun convert(helper: BaseViewHolder, item: List<AlbumRecommendBean>) {
            val rvAlbum = helper.getView<RecyclerView>(R.id.rcvAlbum)
            rvAlbum.layoutManager = LinearLayoutManager(context)
            // The page's layout position is passed as the page index so that album rows can be
            // numbered across all pages.
            val albumAdapter = AlbumAdapter(component, pageCard, item.toMutableList(), helper.layoutPosition)
            rvAlbum.adapter = albumAdapter
            albumAdapter.setOnItemClickListener { baseQuickAdapter, view, i -> onAlbumItemClick(albumAdapter, helper, baseQuickAdapter, view, i) }
        }

        private fun onAlbumItemClick(albumAdapter: AlbumAdapter, helper: BaseViewHolder, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            val item = albumAdapter.getItemOrNull(i) ?: return
            listener?.onAlbumClick(item)
            // Gives a 1-based index into the flattened album list. For example, page 2, row 1
            // gives 2*3+1+1 = 8. This holds because every page but the last has exactly three
            // albums.
            val realPosition = helper.layoutPosition * 3 + i + 1
            LogUtil.d(TAG, "index = $realPosition")
            HomeTracker.trackModuleClick(component, pageCard, item, realPosition, "专辑", version = "2.0")
        }
    }

    class AlbumAdapter(private val component: UserInterestComponent, private val pageCard: AgePageView.PageCard?, item: MutableList<AlbumRecommendBean>, private val pageIndex: Int) : BaseQuickAdapter<AlbumRecommendBean, BaseViewHolder>(R.layout.item_album_recommend, item) {
        override fun convert(helper: BaseViewHolder, item: AlbumRecommendBean) {
            // Uses the same formula as the click handler, so an album's exposure index and click
            // index agree. Exposure is tracked in convert, so it fires each time the row is bound.
            val realPosition = pageIndex * 3 + helper.layoutPosition + 1
            HomeTracker.trackAlbumExpose(component, pageCard, item, realPosition, version = "2.0")
            val layoutImage = helper.getView<AlbumTagImageLayout>(R.id.layoutImage)
            layoutImage.setAlbumInfo(AlbumTagInfo(cover = item.coverPath, playTimes = item.playCount))
            helper.setText(R.id.tvTitle, item.title)
            helper.setText(R.id.tvAlbumShortIntro, item.shortIntro)
        }
    }

    class TabAdapter(item: MutableList<UserInterestTab>) : BaseQuickAdapter<UserInterestTab, BaseViewHolder>(R.layout.item_user_interest_tab_category, item) {
        /**
         * The setter ignores an unchanged value. Otherwise it redraws both the new row and the old
         * row, so that only one row keeps the selected style. For example, going from 0 to 2
         * refreshes rows 2 and 0.
         */
        var select = 0
            set(value) {
                val old = field
                if (old == value) return
                field = value
                notifyItemChanged(value)
                notifyItemChanged(old)
            }

        override fun convert(helper: BaseViewHolder, item: UserInterestTab) {
            val textView = helper.getView<TextView>(R.id.tvTitle)
            textView.text = item.tabName
            // Selection is compared against the row's layout position, not against the tab's id.
            if (select == helper.layoutPosition) {
                helper.itemView.setBackgroundResource(R.drawable.bg_user_interest_category_tab_selected)
                textView.setTextColor(ResourceUtils.getColor(R.color.orange_FFBE57))
                textView.paint.isFakeBoldText = true
                val padding = ResourceUtils.getDimensionPixelSize(R.dimen.dp_13)
                helper.itemView.setPadding(padding, 0, padding, 0)
            } else {
                helper.itemView.setBackgroundResource(R.color.white)
                textView.setTextColor(ResourceUtils.getColor(R.color.black_2B2F33))
                textView.paint.isFakeBoldText = false
                helper.itemView.setPadding(0, 0, 0, 0)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val binding = InterestContainerBinding.inflate(LayoutInflater.from(parent!!.context), parent, false)
        return BaseViewHolder(binding.root)
    }

    /**
     * Returns without touching the views when the item or its tabAlbumCards is null. Otherwise it
     * builds new tab and page adapters on every bind.
     */
    override fun bindViewHolder(helper: BaseViewHolder, position: Int, item: UserInterestComponent?) {
        if (item == null) return
        val tabAlbumCards = item.tabAlbumCards ?: return
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val btnEdit = helper.getView<TextView>(R.id.btnEdit)
        if (LandModeHelper.isLandscapeMode()) {
            val paddingHorizontal = ResourceUtils.getDimensionPixelSize(R.dimen.dp_12)
            ViewUtils.setPaddingHorizontal(helper.itemView, paddingHorizontal)
        }
        // Once preferences are filled, the title and edit label are fixed. Before that, the title
        // shows the child's age, or the no-age text when getChildAge returns -1.
        if (item.fillInPreferenceSign) {
            tvTitle.setText(R.string.user_interest_style_title)
            btnEdit.setText(R.string.edit_interest)
        } else {
            btnEdit.setText(R.string.go_edit)
            val age = getChildAge()
            if (age == -1) {
                tvTitle.setText(R.string.user_interest_title_no_age)
            } else {
                val title = String.format(ResourceUtils.getString2(R.string.user_interest_style_title_2), age)
                tvTitle.text = title
            }
        }
        btnEdit.setOnClickListener { v -> onEditClick(item, v) }
        val rvAlbumTab = helper.getView<RecyclerView>(R.id.rvAlbumTab)
        rvAlbumTab.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val tabAdapter = TabAdapter(tabAlbumCards.toMutableList())
        rvAlbumTab.adapter = tabAdapter
        tabAdapter.setOnItemClickListener { baseQuickAdapter, view, i -> onTabItemClick(tabAdapter, rvAlbumTab, helper, baseQuickAdapter, view, i) }
        // The tab strip is shown only when preferences are filled and the tabs are not a single
        // tab of tabType 3.
        rvAlbumTab.visibility = if (item.fillInPreferenceSign && !isSingleTab(tabAlbumCards)) View.VISIBLE else View.GONE

        val rvAlbumPager = helper.getView<RecyclerView>(R.id.rvAlbumPager)
        rvAlbumPager.layoutManager = ScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = PageAdapter(item, pageCard, interestClickListener)
        rvAlbumPager.adapter = adapter
        // Example: tab A with four albums and tab B with two give pages [A1,A2,A3] and [A4,B1,B2].
        // The second page starts with A4, so scrolling to it selects tab A.
        adapter.setList(partitionAlbums(tabAlbumCards.toMutableList()))
        // Clears listeners left from an earlier bind, so listeners holding old tab strips do not
        // pile up.
        rvAlbumPager.clearOnScrollListeners()
        rvAlbumPager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                LogUtil.d(TAG, "newState = $newState")
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // A drag means the next idle state comes from the user, so syncing is
                        // turned back on.
                        isScrollingByTab = false
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // After a tab-driven scroll the flag stays true until the next drag, so
                        // every idle state before that drag is skipped.
                        if (!isScrollingByTab) {
                            syncTabWithAlbum(recyclerView, rvAlbumTab)
                        }
                    }
                }
            }
        })

        // Drops the footer from an earlier bind first, so repeated binds leave one footer after
        // the last page.
        adapter.removeAllFooterView()
        val footerBinding = InterestFooterBinding.inflate(LayoutInflater.from(helper.itemView.context))
        adapter.addFooterView(footerBinding.root, orientation = LinearLayout.HORIZONTAL)
    }

    private fun onEditClick(item: UserInterestComponent, v: View) {
        // Tells the listener whether preferences were already filled when the edit button was
        // tapped.
        interestClickListener?.onEditInterestClick(item.fillInPreferenceSign)
        // The edit entry has no album, so it is tracked with a null album at fixed position 1.
        HomeTracker.trackModuleClick(item, pageCard, null, 1, "偏好填写入口", version = "2.0")
    }

    private fun onTabItemClick(tabAdapter: TabAdapter, rvAlbumTab: RecyclerView, helper: BaseViewHolder, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Tapping the tab that is already selected does nothing, and the scroll flag stays as it
        // is.
        if (i == tabAdapter.select) {
            return
        }
        // The flag is set before the scroll starts, so the idle state that ends the smooth scroll
        // does not re-select a tab.
        isScrollingByTab = true
        tabAdapter.select = i
        rvAlbumTab.scrollToPosition(i)
        scrollAlbumToTab(tabAdapter.getItem(i), helper.getView(R.id.rvAlbumPager))
    }

    /**
     * Albums are collected in tab order, and null or empty album lists are skipped. The result is
     * split into consecutive pages of three, with a shorter last page. With no albums the result
     * is an empty list.
     */
    private fun partitionAlbums(tabAlbumCards: MutableList<UserInterestTab>): MutableList<MutableList<AlbumRecommendBean>> {
        val itemAlbums = mutableListOf<AlbumRecommendBean>()
        tabAlbumCards.forEach { tab ->
            val albumCards = tab.albumCards
            if (!albumCards.isNullOrEmpty()) {
                for (item in albumCards) {
                    itemAlbums.add(item)
                }
            }
        }
        return Lists.partition(itemAlbums, 3)
    }

    /**
     * The card spans one column and makes up exactly one item.
     */
    override fun getSpanSize2() = 1

    override fun getItemCount2() = 1

    /**
     * Every position returns the same view type.
     */
    override fun getItemViewType(position: Int) = 42

    /**
     * Ignores position and always returns the one interest component.
     */
    override fun getItem(position: Int): UserInterestComponent = recommendItem.interestPreferenceComponent

    private var interestClickListener: OnInterestClickListener? = null

    fun setOnInterestClickListener(onInterestClickListener: OnInterestClickListener) {
        interestClickListener = onInterestClickListener
    }

    /**
     * Uses the selected child, or the default child when none is selected. Returns -1 when the
     * birthday is empty or when any exception is thrown. An age of 0 is reported as 1, so a child
     * under one year old shows as 1.
     */
    private fun getChildAge(): Int {
        try {
            val account = TingApplication.getTingApplication().getServiceManager().getAccountService()
            val child: Child = if (account.selectedChild != null) account.selectedChild else account.defaultChild
            val birthday = child.birthday
            if (!TextUtils.isEmpty(birthday)) {
                val ageDate = BirthDateUtils.trimToYearMonth(birthday)
                // A null year-month result is passed on as an empty string.
                val age = BirthDateUtils.calculateAge(ageDate ?: "")
                return if (age == 0) 1 else age
            }
        } catch (e: Exception) {
        }
        return -1
    }

    /**
     * Writes tabId into the album objects in place. A missing component, missing tabs or a null
     * album list is skipped.
     */
    private fun bindTabIdsToAlbums() {
        val component = recommendItem.interestPreferenceComponent ?: return
        val tabAlbumCards = component.tabAlbumCards ?: return
        tabAlbumCards.forEach { tab ->
            val albumCards = tab.albumCards ?: return@forEach
            albumCards.forEach { album ->
                album.tabId = tab.tabId
            }
        }
    }

    /**
     * 专辑滑动后根据当前第一个专辑位置同步tab
     */
    private fun syncTabWithAlbum(pager: RecyclerView, tabRecyclerView: RecyclerView) {
        val pageAdapter = pager.adapter as PageAdapter
        val layoutManager = pager.layoutManager as LinearLayoutManager
        val firstFullyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // Takes the larger of the two positions. For example, if page 2 is only partly visible and
        // page 3 is fully visible, page 3 is used. When no page is fully visible, that position is
        // -1, so the first visible page is used.
        val syncPosition = maxOf(firstFullyVisibleItemPosition, firstVisibleItemPosition)

        val tabAdapter = tabRecyclerView.adapter as TabAdapter

        // A negative position means the pager has no laid-out pages yet.
        if (syncPosition < 0 || tabAdapter.data.isEmpty()) return

        val currentAlbumList = pageAdapter.getItemOrNull(syncPosition)
        // The tab is decided by the first album of the page alone.
        val firstAlbum = currentAlbumList?.get(0) ?: return
        // The loop does not stop at a match, so if several tabs share a tabId the last one is
        // selected.
        tabAdapter.data.forEachIndexed { index, userInterestTab ->
            if (firstAlbum.tabId == userInterestTab.tabId) {
                tabRecyclerView.scrollToPosition(index)
                tabAdapter.select = index
            }
        }
    }

    /**
     * tab 切换之后滑动到 tab 对应专辑在列表的位置
     */
    private fun scrollAlbumToTab(tab: UserInterestTab, pager: RecyclerView) {
        // Scans the pages in order and scrolls to the first page holding any album of the tab,
        // then stops. A tab whose albums are not found leaves the pager where it is.
        val pageAdapter = pager.adapter as PageAdapter
        pageAdapter.data.forEachIndexed { i, albums ->
            albums.forEachIndexed { index, albumRecommendBean ->
                if (tab.tabId == albumRecommendBean.tabId) {
                    LogUtil.d(TAG, "scrollAlbumByTab position = $i")
                    pager.smoothScrollToPosition(i)
                    return
                }
            }
        }
    }

    /**
     * True only for exactly one tab whose tabType is 3.
     */
    private fun isSingleTab(tabAlbumCards: List<UserInterestTab>): Boolean {
        if (tabAlbumCards.size != 1) {
            return false
        }
        return tabAlbumCards[0].tabType == 3
    }
}
