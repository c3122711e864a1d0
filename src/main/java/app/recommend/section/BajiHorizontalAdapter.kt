/*
 * Shows the item's wallPapers as one horizontally scrolling row backed by BajiItemAdapter. When
 * wallPapers is null, the section has no row and no span. Otherwise it has exactly one row, whose
 * data is that list.
 */
package app.recommend.section

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.BaJiDetail
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem

import app.binding.BajiHorizontalBinding
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import app.util3.ViewUtils

class BajiHorizontalAdapter(
    context: Context,
    card: AgePageView.PageCard,
    item: RecommendCItem
) : BaseColumnListAdapter<List<BaJiDetail>, BajiViewHolder>(context, card, item) {

    /**
     * Each holder keeps its BajiHorizontalBinding, so bind reaches the inner list without view
     * lookups.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = BajiHorizontalBinding.inflate(LayoutInflater.from(context), parent, false)
        return BajiViewHolder(binding)
    }

    /**
     * Each bind installs a new horizontal LinearLayoutManager and a new BajiItemAdapter, so no
     * inner list state carries over between binds.
     */
    override fun bindViewHolder(holder: BajiViewHolder, position: Int, dataInfo: List<BaJiDetail>) {
        holder.binding.rcBajiHorizontal.run {
            layoutManager = LinearLayoutManager(
                holder.itemView.context,
                RecyclerView.HORIZONTAL,
                false
            )
            // Spacing is 48 dp in landscape and 16 dp in portrait.
            if (LandModeHelper.isLandscapeMode()) {
                ViewUtils.adjustListSpacing(
                    this,
                    BaseUtil.dp2px(TingApplication.getAppContext(), 48)
                )
            } else {
                ViewUtils.adjustListSpacing(
                    this,
                    BaseUtil.dp2px(TingApplication.getAppContext(), 16)
                )
            }
            // The inner adapter gets the wallPapers list object itself as its data, cast to
            // MutableList.
            adapter = BajiItemAdapter(this@BajiHorizontalAdapter.card, this@BajiHorizontalAdapter.item, dataInfo as MutableList<BaJiDetail>)
        }
    }

    override fun getSpanSize2(): Int {
        // Span size and the row count both depend on wallPapers.
        return if (this@BajiHorizontalAdapter.item.wallPapers == null) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        return 133
    }

    override fun getItemCount2(): Int {
        return if (this@BajiHorizontalAdapter.item.wallPapers == null) 0 else 1
    }

    /**
     * Returns the same list for any position, or null when there are no wallPapers.
     */
    override fun getItem(position: Int): List<BaJiDetail>? {
        return this@BajiHorizontalAdapter.item.wallPapers
    }
}
