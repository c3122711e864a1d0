/*
 * Shows a card's history items as one horizontally scrolling row in a column list.
 * createViewHolder inflates the layout, builds the holder and wires an adapter and a horizontal
 * layout manager into the inner list through bindRecordList. Binding then only hands the item list
 * to that adapter. Item count and span size are both one when dalteNixHistoryItems has entries and
 * zero when it is null or empty, and getItem returns that list for any position.
 */
package app.recommend.column

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlayRecordBinding
import app.recommend.BaseColumnListAdapter
import com.ximalaya.ting.kid.container.ellareader.EllaPlayRecordListAdapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.ella.QuanoZoItemInfo

class PlayRecordSectionProvider (
    context: Context,
    pageCard: AgePageView.PageCard,
    recommendCItem: RecommendCItem
) :
    BaseColumnListAdapter<List<QuanoZoItemInfo>, RecyclerView.ViewHolder>(
        context,
        pageCard,
        recommendCItem
    ) {

    override fun getItemViewType(position: Int): Int {
        // Same view type for every position, since the section has at most one row.
        return 124
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            PlayRecordBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = PlayRecordViewHolder(binding, EllaPlayRecordListAdapter(recommendC, pageCard))
        // Wiring happens once here at creation, so later binds only refresh the data.
        bindRecordList(viewHolder, binding)
        return viewHolder
    }

    override fun getItem(position: Int): List<QuanoZoItemInfo>? {
        return recommendC.dalteNixHistoryItems
    }

    override fun getSpanSize2(): Int {
        // Span size follows the same rule as the item count, so an empty history takes no span.
        return if(recommendC.dalteNixHistoryItems.isNullOrEmpty()) 0 else 1
    }

    override fun getItemCount2(): Int {
        return if(recommendC.dalteNixHistoryItems.isNullOrEmpty()) 0 else 1
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: List<QuanoZoItemInfo>?) {
        // The cast assumes the holder was made by this class's createViewHolder.
        bindRecords(holder as PlayRecordViewHolder, position, item)
    }

    val pageCard: AgePageView.PageCard = pageCard

    val recommendC: RecommendCItem = recommendCItem

    fun bindRecordList(
        viewHolder: PlayRecordViewHolder,
        binding: PlayRecordBinding
    ) {
        // The holder gets a new adapter, and that same instance is set on the inner list, so later
        // setList calls on viewHolder.adapter reach the visible row.
        viewHolder?.adapter = EllaPlayRecordListAdapter(recommendC, pageCard)
        // Horizontal and not reversed, so items scroll left to right.
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.apply {
            adapter = viewHolder?.adapter
            this.layoutManager = layoutManager
        }
    }

    fun bindRecords(
        viewHolder: PlayRecordViewHolder?,
        position: Int,
        item: List<QuanoZoItemInfo>?
    ) {
        // Receives the list from getItem, which is dalteNixHistoryItems; a null holder makes this
        // do nothing.
        viewHolder?.adapter?.setList(item)
    }
}
