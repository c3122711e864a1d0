/*
 * Pages through a list of ranks horizontally. Each page holds a three-row horizontal grid of
 * albums bound by RankNewItemAdapter, with grid snapping and album clicks forwarded to the
 * listener and the click tracker. Each bound page view is kept by position so that
 * PageScrollListener can reach neighbouring pages. When a grid stops at its left or right edge,
 * the neighbour is pre-scrolled to the matching end. The current page index must be supplied from
 * outside through setCurrentPosition.
 */
package com.ximalaya.ting.kid.container.rank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.floating.HomeTracker
import app.util2.LandModeHelper
import app.util4.ResourceUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.rank.Rank
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum
import com.ximalaya.ting.kid.widget.GridPagerSnapHelper
import com.ximalaya.ting.kid.widget.recyclerView.ViewPagerHorRecyclerView

class RankPageAdapter(
    private var pageCard: AgePageView.PageCard?,
    private var recommendItem: RecommendCItem,
    private var rankList: List<Rank>,
    private var clickListener: RankAdapterV3.OnRankClickListener?
) : RecyclerView.Adapter<RankPageAdapter.PageViewHolder>() {

    /**
     * Maps a page position to the view last bound for it. An entry is overwritten on rebind and
     * never removed.
     */
    private val itemViews = HashMap<Int, View>()

    /**
     * Changed only through setCurrentPosition. The scroll listener reads it to find the
     * neighbouring pages.
     */
    private var currentPosition = 0

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        itemViews[position] = holder.itemView
        val rank = rankList[position]
        val pager = holder.pager
        // Three rows laid out horizontally, so albums fill columns of three from left to right.
        pager.layoutManager = GridLayoutManager(pager.context, 3, GridLayoutManager.HORIZONTAL, false)
        val adapter = RankNewItemAdapter(pageCard, recommendItem, rank)
        pager.adapter = adapter
        adapter.setList(rank.rank)
        // The lambda's position is the album index inside the grid, not the page. The tracker gets
        // it plus one to match the displayed rank.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            if (item is RankAlbum) {
                clickListener?.onRankAlbumClicked(item, recommendItem)
                HomeTracker.trackRankClick(recommendItem, pageCard, position + 1, item, rank)
            }
        }
        // Only the left padding changes with orientation; the other sides keep their current
        // values.
        pager.setPadding(
            if (LandModeHelper.isLandscapeMode()) ResourceUtils
                .getDimensionPixelSize(R.dimen.main_banner_padding_left) else ResourceUtils
                .getDimensionPixelSize(R.dimen.content_padding_left),
            pager.paddingTop, pager.paddingRight, pager.paddingBottom
        )
        // A new snap helper is attached on every bind, so any fling listener left from an earlier
        // bind is cleared first.
        pager.onFlingListener = null
        GridPagerSnapHelper(pager.context).attachToRecyclerView(pager)
        // Removes the listener from an earlier bind so each grid has only one PageScrollListener.
        pager.clearOnScrollListeners()
        pager.addOnScrollListener(PageScrollListener(pager, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rank_pager_new, parent, false)
        return PageViewHolder(view)
    }

    fun getItemView(position: Int): View? {
        return itemViews[position]
    }

    fun getRankList(): List<Rank> {
        return rankList
    }

    override fun getItemCount(): Int {
        return rankList.size
    }

    companion object

    class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pager: ViewPagerHorRecyclerView = itemView.findViewById(R.id.pager)
    }

    /**
     * When a grid comes to rest at an edge, it prepares the neighbouring page. At the left edge
     * the previous page is scrolled to its last album, and at the right edge the next page is
     * scrolled to its first. This happens only if that page exists and its stored view is a
     * RecyclerView.
     */
    class PageScrollListener(private val view: ViewPagerHorRecyclerView,private val pageAdapter: RankPageAdapter) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // For example, with currentPosition 2, reaching the left edge targets page 1 and
                // scrolls it to index rank.size - 1.
                if (view.isAtLeftEdge() && pageAdapter.currentPosition > 0) {
                   val scrollPosition = pageAdapter.currentPosition - 1
                    val rank = pageAdapter.getRankList()[scrollPosition]
                    val itemView = pageAdapter.getItemView(scrollPosition)
                    if (itemView is RecyclerView) {
                        itemView.scrollToPosition(rank.rank.size - 1)
                    }
                } else if (view.isAtRightEdge() && pageAdapter.currentPosition < pageAdapter.itemCount - 1) {
                    val itemView = pageAdapter.getItemView(pageAdapter.currentPosition + 1)
                    if (itemView is RecyclerView) {
                        itemView.scrollToPosition(0)
                    }
                }
            }
        }
    }
}
