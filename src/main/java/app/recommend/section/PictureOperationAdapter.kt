/*
 * Shows the item's imageLoad data as one row that holds a grid of pictures. Bind picks a
 * horizontal SwipePictureAdapter grid when isSwipe is 1, and otherwise a vertical
 * FixedPictureAdapter grid. It builds a fresh adapter and layout manager each time. With no
 * imageLoad, the section contributes no row and no span.
 */
package app.recommend.section

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.kid.container.recommend.FixedPictureAdapter
import com.ximalaya.ting.kid.container.recommend.SwipePictureAdapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.recommend.PictureItemInfo
import com.ximalaya.ting.kid.domain.model.recommend.PictureOperationInfo

import app.binding.RecyclerBinding
import app.recommend.BaseColumnListAdapter

class PictureOperationAdapter(
    val hostContext: Context,
    card: AgePageView.PageCard,
    item: RecommendCItem
) : BaseColumnListAdapter<PictureOperationInfo, PictureOperationViewHolder>(hostContext, card, item) {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RecyclerBinding.inflate(LayoutInflater.from(context), parent, false)
        return PictureOperationViewHolder(binding)
    }

    override fun bindViewHolder(holder: PictureOperationViewHolder, position: Int, dataInfo: PictureOperationInfo) {
        val recyclerView = holder.binding.rcPictureOperate
        // Swipe mode: rows are the spans of a horizontal grid, and values of 0 or less are treated
        // as 1.
        if (dataInfo.isSwipe == 1) {
            val spanCount = if (dataInfo.rows > 0) dataInfo.rows else 1
            val adapter = SwipePictureAdapter(this@PictureOperationAdapter.card, this@PictureOperationAdapter.item, dataInfo)
            recyclerView.layoutManager =
                GridLayoutManager(recyclerView.context, spanCount, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = adapter

            // Reorder the row-major list column by column for the horizontal grid
            val dataList = mutableListOf<PictureItemInfo>()
            // Example: with cols 2, rows 2 and pictures p0 to p3, the result is p0, p2, p1, p3,
            // shown as p0 p1 above p2 p3. Indices at or past the size of newImageList are skipped.
            for (i in 0 until dataInfo.cols) {
                for (j in 0 until dataInfo.rows) {
                    val index = j * dataInfo.cols + i
                    if (index <= dataInfo.newImageList.size - 1) {
                        dataList.add(dataInfo.newImageList[index])
                    }
                }
            }
            adapter.setList(dataList)
        } else {
            // Fixed mode: cols are the spans of a vertical grid, with a minimum of 1, and
            // newImageList keeps its order.
            val spanCount = if (dataInfo.cols > 0) dataInfo.cols else 1
            val adapter = FixedPictureAdapter(this@PictureOperationAdapter.card, this@PictureOperationAdapter.item, dataInfo, spanCount)
            recyclerView.layoutManager =
                GridLayoutManager(recyclerView.context, spanCount, RecyclerView.VERTICAL, false)
            recyclerView.adapter = adapter
            adapter.setList(dataInfo.newImageList)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 111
    }

    /**
     * Span and row count are both 0 exactly when imageLoad is null, and 1 otherwise.
     */
    override fun getSpanSize2(): Int {
        return if (this@PictureOperationAdapter.item.imageLoad == null) 0 else 1
    }

    override fun getItemCount2(): Int {
        return if (this@PictureOperationAdapter.item.imageLoad == null) 0 else 1
    }

    /**
     * Returns the same object for every position, matching the single row.
     */
    override fun getItem(position: Int): PictureOperationInfo? {
        return this@PictureOperationAdapter.item.imageLoad
    }
}
