/*
 * Shows a recommendation card's picture books as one grid row inside a column list. The section
 * reports one item when the card has books and none otherwise, and that item is the card's whole
 * book list. createViewHolder inflates the card layout and pairs it with a new item adapter kept
 * on the view holder. bindBooks then sets a grid layout manager, gives the adapter the column
 * count and the books, and sets side margins that depend on orientation.
 */
package app.recommend.column

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListCardBinding
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.container.ellareader.EllaHorizontalItemAdapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.ella.QuanoZoItemInfo

class HorizontalBookSectionProvider(
    context: Context,
    pageCard: AgePageView.PageCard,
    recommendCItem: RecommendCItem
) :
    BaseColumnListAdapter<List<QuanoZoItemInfo>, RecyclerView.ViewHolder>(
        context,
        pageCard,
        recommendCItem
    ) {

    /**
     * Keeps the inflated card binding together with the adapter created for it, so bindBooks can
     * reach both the inner list and its adapter.
     */
    class HorizontalBookViewHolder(binding: ListCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var adapter: EllaHorizontalItemAdapter? = null
        val binding: ListCardBinding = binding
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same constant view type, since the section has at most one row.
        return 122
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each view holder gets its own adapter, attached to the inner list right after inflation;
        // later binds only update its list and column count.
        val adapter = EllaHorizontalItemAdapter(recommendC, pageCard)
        val binding =
            ListCardBinding.inflate(LayoutInflater.from(context), parent, false).apply {
                recyclerView.adapter = adapter
            }
        val viewHolder = HorizontalBookViewHolder(binding)
        viewHolder.adapter = adapter
        return viewHolder
    }

    val pageCard: AgePageView.PageCard = pageCard

    val recommendC: RecommendCItem = recommendCItem

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: List<QuanoZoItemInfo>?) {
        // The cast assumes the holder was made by this class's createViewHolder.
        bindBooks(holder as HorizontalBookViewHolder, position, item)
    }

    override fun getItem(position: Int): List<QuanoZoItemInfo>? {
        // Position is ignored: the single row always carries the card's whole pictureBooks list.
        return recommendC.pictureBooks
    }

    fun bindBooks(viewHolder: HorizontalBookViewHolder?, position: Int, item: List<QuanoZoItemInfo>?) {
        var columnCount = recommendC.column
        // Landscape doubles the column count only when it is 4 or less, so 3 becomes 6 while 5
        // stays 5.
        if(LandModeHelper.isLandscapeMode() && columnCount <= 4) {
            columnCount *= 2
        }
        // A new GridLayoutManager is set on each bind so the span count follows the current
        // orientation.
        viewHolder?.binding?.recyclerView?.layoutManager = GridLayoutManager(context, columnCount)
        viewHolder?.adapter?.columnCount = columnCount
        // Books come from recommendC directly; getItem returns the same list, so the item argument
        // adds nothing here.
        viewHolder?.adapter?.setList(recommendC.pictureBooks)
        // The cast assumes the inner list sits in a ConstraintLayout; both side margins are 42dp
        // in landscape and 16dp otherwise, converted to pixels for the device.
        if (viewHolder?.binding?.recyclerView != null) {
            (viewHolder.binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                lp.marginStart = BaseUtil.dp2px(context, if (LandModeHelper.isLandscapeMode()) 42f else 16f)
                lp.marginEnd = BaseUtil.dp2px(context, if (LandModeHelper.isLandscapeMode()) 42f else 16f)
                // Assigning layoutParams again makes the view lay out with the new margins.
                viewHolder.binding.recyclerView.layoutParams = lp
            }
        }
    }

    override fun getItemCount2(): Int {
        // One row when there is at least one book; a null or empty list gives none.
        return if (recommendC.pictureBooks.isNullOrEmpty()) 0 else 1
    }
}
