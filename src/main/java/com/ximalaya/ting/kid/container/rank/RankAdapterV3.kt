/*
 * Shows a list of ranks as one row: a horizontal tab strip above a ViewPager2 with one page per
 * rank. Each bind builds a new RankTabAdapter and RankPageAdapter and stores them in fields that
 * PageChangeListener reads, so the tab selection, header title and pager position follow whichever
 * page is selected. A tab click only moves the pager and sets pendingScroll. onPageSelected then
 * syncs the tabs, and when the flag is set it returns the new page's list to its top before
 * clearing the flag. The "more" click reads clickListener when it fires, but album clicks only
 * reach a listener that was set before bind, because the page adapter receives the value at bind
 * time.
 */
package com.ximalaya.ting.kid.container.rank

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ximalaya.ting.kid.R.dimen
import com.ximalaya.ting.kid.R.id
import com.ximalaya.ting.kid.R.layout
import com.ximalaya.ting.kid.container.guide.CenterLinearLayoutManager
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.rank.Rank
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum
import app.util2.LandModeHelper
import app.recommend.BaseColumnAdapter
import app.recommend.BaseColumnListAdapter
import app.trace2.RankingTracker
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util3.ViewUtils

class RankAdapterV3(
    context: Context?,
    card: AgePageView.PageCard?,
    recommendCItem: RecommendCItem,
    val viewPool: RecyclerView.RecycledViewPool?,
    val ranks: List<Rank>
) : BaseColumnListAdapter<List<Rank>, RankAdapterV3.RankViewHolder>(context, card, recommendCItem) {

    companion object {

        /**
         * Shared by every instance. The tab adapter writes it whenever it binds the selected tab;
         * the "more" click reads its own card's tab adapter instead.
         */
        var selectedRank: Rank? = null
    }


    /**
     * Both callbacks also pass the column item that getItem() returns.
     */
    interface OnRankClickListener {
        fun onRankAlbumClicked(rankAlbum: RankAlbum, recommendCItem: RecommendCItem?)
        fun onMoreClicked(rank: Rank?, recommendCItem: RecommendCItem?)
    }

    /**
     * ranks is a constructor property, so it is already set here; fields declared below this block
     * are not initialized yet and must not be used in setItemTypes.
     */
    init {
        setItemTypes()
    }

    /**
     * Replaced on every bind; onMoreClicked2 and PageChangeListener always read the instance from
     * the latest bind.
     */
    private var tabAdapter: RankTabAdapter? = null
    private var clickListener: OnRankClickListener? = null
    private var tabRecyclerView: RecyclerView? = null
    private var tabLayoutManager: CenterLinearLayoutManager? = null

    /**
     * Reports the rank of this card's selected tab. This is null until the tab adapter has been
     * created.
     */
    private fun onMoreClicked2(view: View) {
        clickListener?.onMoreClicked(tabAdapter?.let { ranks.getOrNull(it.selectedPosition) }, getItem())
        // Tracked even when no listener is set.
        RankingTracker.trackChannelView()
    }

    /**
     * Each rank takes the column's item type. Nothing changes when the column item is null.
     */
    private fun setItemTypes() {
        val item = getItem() ?: return
        for (rank in ranks) {
            rank.itemType = item.itemType
        }
    }

    override fun bindViewHolder(holder: RankViewHolder, position: Int, rankList: List<Rank>) {
        // Fires on every bind, not only the first one.
        RankingTracker.trackChannelSlip(1)
        // The header starts at the first rank, which matches a new tab adapter's selectedIndex of
        // 0; onPageSelected rewrites it for each page.
        holder.titleView.text = "查看${rankList[0].rankListTitle}"
        // The view bound as divider (tv_more) is the "more" tap target.
        holder.divider.setOnClickListener(::onMoreClicked2)
        tabRecyclerView = holder.recyclerView

        // A new layout manager is made on every bind; tabLayoutManager keeps it so the tab click
        // handler can scroll the strip.
        val layoutManager = CenterLinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
        tabLayoutManager = layoutManager
        holder.recyclerView.layoutManager = layoutManager
        tabAdapter = RankTabAdapter(
            context, card, getItem()
        )
        holder.recyclerView.adapter = tabAdapter
        tabAdapter?.setItems(rankList)
        // A click on the tab that is already selected does nothing. Otherwise the strip scrolls
        // toward the tab, and the pager jumps without animation; the tab, title and list-reset
        // work happens in onPageSelected.
        tabAdapter?.setOnTabClickListener { index, _ ->
            if (tabAdapter?.selectedPosition == index) {
                // no-op
            } else {
                // Must be set before setCurrentItem, because onPageSelected can run inside that
                // call and reads the flag and then clears it.
                pendingScroll = true
                tabLayoutManager?.smoothScrollToPosition(holder.recyclerView, RecyclerView.State(), index)
                holder.viewPager.setCurrentItem(index, false)
            }
        }
        // Landscape uses a 15dp start padding and portrait 16dp; the other three paddings are
        // kept.
        val paddingLeft = if (LandModeHelper.isLandscapeMode()) ResourceUtils.getPixelSize(dimen.dimen_15dp) else ResourceUtils.getPixelSize(dimen.dimen_16dp)
        holder.recyclerView.setPadding(paddingLeft, holder.recyclerView.paddingTop, holder.recyclerView.paddingRight, holder.recyclerView.paddingBottom)

        // Both casts need the parent layout to supply margin layout params; otherwise the as cast
        // throws ClassCastException.
        val pageLp = holder.viewPager.layoutParams as ViewGroup.MarginLayoutParams
        val dividerLp = holder.divider.layoutParams as ViewGroup.MarginLayoutParams
        // Pager height, pager top margin and divider top margin all depend on orientation;
        // landscape uses 244dp height with an 8dp margin, portrait 238dp with 20dp.
        if (LandModeHelper.isLandscapeMode()) {
            pageLp.height = ResourceUtils.getPixelSize(dimen.dimen_244dp)
            pageLp.topMargin = ResourceUtils.getPixelSize(dimen.dimen_8dp)
            dividerLp.topMargin = ResourceUtils.getPixelSize(2131165951)
        } else {
            pageLp.height = ResourceUtils.getPixelSize(dimen.dimen_238dp)
            pageLp.topMargin = ResourceUtils.getPixelSize(dimen.dimen_20dp)
            dividerLp.topMargin = ResourceUtils.getPixelSize(2131165986)
        }
        // Setting the params again makes both views lay out with the new sizes.
        holder.viewPager.layoutParams = pageLp
        holder.divider.layoutParams = dividerLp
        // Gets clickListener as it is at this moment; a listener set after this bind reaches the
        // pages only on the next bind.
        pagerAdapter = RankPageAdapter(
            card,
            getItem(),
            ranks,
            clickListener
        )
        // Keeps one page on each side of the current one built.
        holder.viewPager.offscreenPageLimit = 1
        holder.viewPager.adapter = pagerAdapter
        val pageChangeListener = PageChangeListener(rankList, this@RankAdapterV3, holder)
        // A reused holder still carries the callback from its earlier bind; without removing it,
        // each page change would be handled once more for every earlier bind.
        holder.pageChangeCallback?.let { holder.viewPager.unregisterOnPageChangeCallback(it) }
        holder.pageChangeCallback = pageChangeListener
        holder.viewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    private var pagerAdapter: RankPageAdapter? = null

    /**
     * A nested class rather than an inner one, so it receives the adapter explicitly; it can still
     * read that adapter's private tabAdapter, pagerAdapter and pendingScroll.
     */
    class PageChangeListener(
        private val ranks: List<Rank>,
        private val adapter: RankAdapterV3,
        private val holder: RankViewHolder,
    ) : ViewPager2.OnPageChangeCallback() {
        @SuppressLint("SetTextI18n")
        override fun onPageSelected(position: Int) {
            if (ranks.isEmpty()) {
                return
            }
            // With three ranks, only positions 0 to 2 pass; anything else returns before ranks is
            // indexed.
            if (position < 0 || position >= ranks.size) {
                return
            }
            LogUtil.logInfo("RankAdapterV3", "onPageSelected position=$position ")
            adapter.tabAdapter?.setSelectedPosition(position)
            holder.titleView.text = "查看${ranks[position].rankListTitle}"
            adapter.pagerAdapter?.setCurrentPosition(position)
            // Only tab-driven changes reset the new page's list to the top; a swipe leaves the
            // page's scroll where it was.
            if (adapter.pendingScroll) {
                val itemView = adapter.pagerAdapter?.getItemView(position)
                // Scrolls only when the returned view is a RecyclerView; null or any other view is
                // skipped.
                if (itemView is RecyclerView) {
                    itemView.scrollToPosition(0)
                }
            }
            // Cleared after every selection, so a later swipe does not inherit a tab click's
            // reset.
            adapter.pendingScroll = false
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        // Inflated against parent for its layout params but not attached, because the RecyclerView
        // adds the view itself.
        val itemView = LayoutInflater.from(context).inflate(layout.book_item_rank_v3, parent, false)
        return RankViewHolder(itemView)
    }

    fun setOnRankClickListener(listener: OnRankClickListener) {
        clickListener = listener
    }

    override fun getSpanSize2(): Int {
        return 1
    }

    /**
     * All ranks form a single row, so the column always has exactly one item.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 44
    }

    /**
     * position is ignored; the single item is the whole ranks list.
     */
    override fun getItem(position: Int): List<Rank> {
        return ranks
    }

    /**
     * Set by a tab click; read and cleared by the next onPageSelected.
     */
    private var pendingScroll = false

    class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val recyclerView: RecyclerView = itemView.findViewById(id.recycler_view)
        val viewPager: ViewPager2 = itemView.findViewById(id.view_pager)
        val divider: View = itemView.findViewById(id.tv_more)
        val titleView: TextView = itemView.findViewById(id.title)
        /**
         * The callback currently registered on viewPager, kept so that the next bind can
         * unregister it.
         */
        var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

        init {
            // ViewPager2's first child is its internal RecyclerView; turning off nested scrolling
            // stops its scrolls from being passed to an outer scrolling parent.
            val recyclerView = viewPager.getChildAt(0)
            if (recyclerView is RecyclerView) {
                recyclerView.isNestedScrollingEnabled = false
            }
        }
    }

    /**
     * Keeps its own copy of the ranks and a selectedIndex that starts at 0; every change of
     * selection rebinds all tabs.
     */
    class RankTabAdapter(
        context: Context?,
        card: AgePageView.PageCard?,
        item: RecommendCItem?
    ) : BaseColumnAdapter<RankTabAdapter.TabViewHolder>(context, card, item) {

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val rank = items[position]
            // The position is captured at bind time; this holds up because every change to the
            // items or the selection calls notifyDataSetChanged, which rebinds each tab.
            holder.itemView.setOnClickListener {
                onItemClick(position, rank, it)
            }
            // Both views get the same text, and only their visibility differs, so the look of
            // selected and unselected tabs comes from the layout.
            holder.titleView.text = rank.rankListTitle
            holder.subtitleView.text = rank.rankListTitle

            // Compared against layoutPosition, not position; the tab that matches also writes the
            // shared selectedRank.
            if (selectedIndex == holder.layoutPosition) {
                selectedRank = rank
                holder.titleView.visibility = View.VISIBLE
                holder.subtitleView.visibility = View.GONE
            } else {
                holder.titleView.visibility = View.GONE
                holder.subtitleView.visibility = View.VISIBLE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val itemView = LayoutInflater.from(context).inflate(layout.book_item_rank_v3_tab, parent, false)
            return TabViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        private var items: MutableList<Rank> = ArrayList()
        private var onTabClickListener: ((Int, Rank) -> Unit)? = null
        private var selectedIndex = 0

        val selectedPosition: Int
            get() = selectedIndex

        /**
         * Copies the list, so later changes to the caller's list do not show here; selectedIndex
         * is left unchanged.
         */
        fun setItems(list: List<Rank>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        fun setSelectedPosition(position: Int) {
            // An unchanged index does nothing; any real change rebinds every tab, so the old and
            // new tabs swap which of their two text views is visible.
            if (selectedIndex !=  position) {
                selectedIndex = position
                notifyDataSetChanged()
            }
        }

        fun setOnTabClickListener(clickListener: (Int, Rank) -> Unit) {
            onTabClickListener = clickListener
        }

        private fun onItemClick(position: Int, rank: Rank, view: View) {
            onTabClickListener?.invoke(position, rank)
        }

        class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(2131365263)
            val subtitleView: TextView = itemView.findViewById(2131365278)

        }

    }
}
