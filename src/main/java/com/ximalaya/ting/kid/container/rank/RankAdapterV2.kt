/*
 * Shows the rank section of a recommend page as one list item. It holds a horizontal strip of
 * rank-title tabs above a horizontally snapping list of rank pages. Each page is a three-row
 * horizontal grid of up to six albums. getItem hands the whole rank list to bindViewHolder. That
 * method builds a fresh tab adapter, page adapter and snap helper on each bind and passes this
 * adapter to the click and scroll listeners. The tab adapter writes the companion selectedRank and
 * the detail label whenever it binds the selected tab. The init block copies the recommend item's
 * itemType onto every rank.
 */
package com.ximalaya.ting.kid.container.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.rank.OnRankClickListener
import com.ximalaya.ting.kid.container.guide.CenterLinearLayoutManager
import com.ximalaya.ting.kid.domain.model.column.AgePageView.PageCard
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.rank.Rank

import app.util3.ViewUtils

import modules.kid.app.base.track.view.TrackHelper
import modules.kid.app.main.adapter.recommend.BaseRankAdapter
import modules.kid.app.main.callback.RankCallback
import modules.kid.app.main.container.rank.RankAlbumClickListener
import modules.kid.app.main.container.rank.RankDetailClickListener
import modules.kid.app.main.container.rank.RankScrollListener
import modules.kid.app.main.container.rank.RankSnapHelper
import modules.kid.app.main.container.rank.RankTabClickListener
import modules.kid.app.main.statistics.RankStatistics
import modules.util.android.common.base.app.AppHolder
import common.kit.base.app.core.util.ResourceHolder as ResUtils

/**
 * 排行榜
 */
class RankAdapterV2(
    context: Context?,
    pageCard: PageCard?,
    recommendCItem: RecommendCItem,
    rankCallback: RankCallback?,
    val recycledViewPool: RecycledViewPool?,
    mRankList: List<Rank>
) : BaseRankAdapter(context, pageCard, recommendCItem, rankCallback) {
    /**
     * Read only when bindViewHolder creates the page adapter, so it must be set before binding to
     * reach the album pages.
     */
    var onRankClickListener: OnRankClickListener? = null
    /**
     * Both this field and snapHelper are replaced on every bind. They point at the most recently
     * bound tab strip and page list.
     */
    var layoutManager: CenterLinearLayoutManager? = null
    var snapHelper: RankSnapHelper? = null
    var enabled = false
    val rankList: List<Rank>
    /**
     * Position is ignored because the adapter exposes a single item whose data is the entire rank
     * list.
     */
    override fun getItem(position: Int): Any {
        return rankList
    }

    /**
     * Expects a non-empty rank list, since the first rank's title labels the detail link before
     * any tab is bound.
     */
    override fun bindViewHolder(holder: ViewHolder, position: Int, item: Any) {
        val rankViewHolder = holder as RankViewHolder
        val rankList = item as List<Rank>
        RankStatistics.report(1)
        rankViewHolder.tvSeeRankDetail.text =
            StringBuilder().append("查看").append(rankList[0].rankListTitle).toString()
        rankViewHolder.tvSeeRankDetail.setOnClickListener(RankDetailClickListener(this))
        val rvRankTabTitle = rankViewHolder.rvRankTabTitle
        layoutManager = CenterLinearLayoutManager(
            rvRankTabTitle.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        rvRankTabTitle.layoutManager = layoutManager
        // The tab adapter gets its own mutable copy, so changes there do not touch rankList.
        val adapter =
            RankTabTitleAdapter(rankList.toMutableList(), rankViewHolder.tvSeeRankDetail)
        rvRankTabTitle.adapter = adapter
        adapter.setOnItemClickListener(
            RankTabClickListener(
                adapter,
                this,
                rvRankTabTitle,
                rankViewHolder
            )
        )
        val rvRankPageList = rankViewHolder.rvRankPageList
        rvRankPageList.layoutManager =
            LinearLayoutManager(rvRankPageList.context, LinearLayoutManager.HORIZONTAL, false)
        val pageAdapter = RankPageAdapter(pageCard, onRankClickListener, recommendItem)
        rvRankPageList.adapter = pageAdapter
        pageAdapter.setList(rankList)
        // Cleared first so that rebinding the same holder does not stack a second
        // RankScrollListener on the list.
        rvRankPageList.clearOnScrollListeners()
        rvRankPageList.addOnScrollListener(RankScrollListener(this, rvRankPageList, rankViewHolder))
        // Album views can be recycled through the pool handed in from outside, which may be shared
        // with other adapters.
        rvRankPageList.setRecycledViewPool(recycledViewPool)
        snapHelper = RankSnapHelper()
        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener. The previous bind's snap helper is removed here so the new one can
        // attach.
        rvRankPageList.onFlingListener = null
        snapHelper?.attachToRecyclerView(rvRankPageList)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_rank_page_item, parent, false)
        return RankViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun getFooterCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 44
    }

    class RankViewHolder(itemView: View) : ViewHolder(itemView) {
        var rvRankTabTitle: RecyclerView = itemView.findViewById(R.id.rvRankTabTitle)
        var rvRankPageList: RecyclerView = itemView.findViewById(R.id.rvRankPageList)
        var tvSeeRankDetail: TextView = itemView.findViewById(R.id.tvSeeRankDetail)

        init {
            itemView.findViewById<View>(R.id.viewRankDetail)
        }
    }

    /**
     * Tab strip adapter; the tab whose layout position equals selectedPosition is drawn as
     * selected. Changing selectedPosition does not redraw anything by itself; rows pick it up only
     * when they are bound again.
     */
    class RankTabTitleAdapter(tabAlbumCards: MutableList<Rank>, val tvSeeRankDetail: TextView) : BaseQuickAdapter<Rank, BaseViewHolder>(R.layout.layout_rank_tab_title_item, tabAlbumCards) {
        var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: Rank) {
            val tvRankTitle = holder.getView<TextView>(R.id.tv_rank_title)
            val ivRankSelected = holder.getView<ImageView>(R.id.iv_rank_selected)
            tvRankTitle.text = item.rankListTitle
            // Both branches reset background, bold, colour, indicator and padding because recycled
            // rows may arrive in the other state. The selected tab gets x14 left and x29 right
            // padding; other tabs get x13 on both sides.
            if (selectedPosition == holder.layoutPosition) {
                // Writes the shared companion field, so it reflects the last selected tab bound in
                // any instance.
                selectedRank= item
                tvSeeRankDetail.text = StringBuilder().append("查看").append(item.rankListTitle).toString()
                ivRankSelected.visibility = View.VISIBLE
                holder.itemView.setBackgroundResource(R.drawable.bg_rank_tab_selected)
                tvRankTitle.paint.isFakeBoldText = true
                tvRankTitle.setTextColor(ContextCompat.getColor(AppHolder.context, R.color.color_F5FBFF))
                var paddingLeft = ResUtils.sResources.getDimensionPixelSize(R.dimen.x14)
                var paddingRight = ResUtils.sResources.getDimensionPixelSize(R.dimen.x29)
                tvRankTitle.setPadding(paddingLeft, 0, paddingRight, 0)
            } else {
                holder.itemView.setBackgroundResource(R.color.transparent)
                tvRankTitle.paint.isFakeBoldText = false
                ivRankSelected.visibility = View.GONE
                tvRankTitle.setTextColor(ContextCompat.getColor(AppHolder.context, R.color.color_2E2E2E))
                var paddingLeft = ResUtils.sResources.getDimensionPixelSize(R.dimen.x13)
                tvRankTitle.setPadding(paddingLeft, 0, paddingLeft, 0)
            }
        }
    }

    /**
     * One page per Rank; each page builds its own album adapter on bind.
     */
    class RankPageAdapter(
        val pageCard: PageCard?,
        val onRankClickListener: OnRankClickListener?,
        val recommendItem: RecommendCItem?
    ) : BaseQuickAdapter<Rank, BaseViewHolder>(R.layout.layout_rank_item) {
        override fun convert(holder: BaseViewHolder, item: Rank) {
            TrackHelper.bindView(holder.itemView, "排行榜", item)
            val rvRankList = holder.getView<RecyclerView>(R.id.rvRankList)
            val margin = ResUtils.sResources.getDimensionPixelSize(R.dimen.x16)
            // The x16 dimension is doubled; for example, 16 px gives a 32 px margin on each side.
            ViewUtils.setHorizontalMargin(rvRankList, margin * 2)
            rvRankList.layoutManager =
                GridLayoutManager(rvRankList.context, 3, LinearLayoutManager.HORIZONTAL, false)
            val newItemAdapter =
                RankNewItemAdapter(pageCard, recommendItem, item)
            rvRankList.adapter = newItemAdapter
            val list = item.rank
            // Show at most six albums per rank page
            newItemAdapter.setList(
                list.subList(
                    0,
                    if (6 > list.size) list.size else 6
                )
            )
            // The listener gets the album adapter, this page adapter and the page's Rank.
            newItemAdapter.setOnItemClickListener(RankAlbumClickListener(newItemAdapter, this, item))
        }

        companion object {
            const val DEFAULT_VALUE = 0
        }
    }

    companion object {
        /**
         * Static, so it is shared by every RankAdapterV2 and keeps its value between binds.
         */
        var  selectedRank: Rank? = null
    }

    /**
     * recommendItem comes from the base class. When it is present, its itemType is written into
     * each Rank object of the passed list. When it is null, the ranks keep their own types.
     */
    init {
        val item = recommendItem
        if (item != null) {
            for (rank in mRankList) {
                rank.itemType = item.itemType
            }
        }
        rankList = mRankList
    }
}
