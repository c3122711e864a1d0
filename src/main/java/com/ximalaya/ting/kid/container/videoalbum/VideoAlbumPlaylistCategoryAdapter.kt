/*
 * Renders the sidebar category tabs and keeps track of which one is selected. selectPosition is
 * the only place that changes selectedPosition. It refreshes the old and new rows and their
 * neighbours, and convert then redraws each bound row through updateItemState. A row's background
 * depends on where it sits relative to the selection. A tap goes through selectPosition and
 * reaches onCategoryClickListener only if the selection really changed.
 */
package com.ximalaya.ting.kid.container.videoalbum

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.util3.WindowUiHelper
import app.util4.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.VideoAlbumSidebarTabDto

class VideoAlbumPlaylistCategoryAdapter :
    BaseQuickAdapter<VideoAlbumSidebarTabDto, BaseViewHolder>(R.layout.item_layout_vap_category) {
    /**
     * -1 means nothing is selected; getSelectedItem then returns null.
     */
    private var selectedPosition = -1

    /**
     * Receives the tapped position, only after selectPosition has accepted it.
     */
    var onCategoryClickListener: ((position: Int) -> Unit)? = null

    /**
     * Styles a row as selected or not and picks its background from its place relative to the
     * selection, so the rows next to the selected one get shapes of their own.
     */
    private fun updateItemState(holder: BaseViewHolder) {
        val tvCategory = holder.getView<TextView>(R.id.tv_vap_category)
        val vIndicator = holder.getView<View>(R.id.v_vap_category_selected_indicator)
        val clCategoryRoot = holder.getView<View>(R.id.cl_vap_category_root)

        val itemIndex = holder.layoutPosition
        if (itemIndex == selectedPosition) {
            tvCategory.paint.isFakeBoldText = true
            tvCategory.setTextColor(ResourceUtils.getColor(R.color.host_main_color))

            vIndicator.isVisible = true

            // A selected row at the top uses a different background from a selected row further
            // down.
            if (selectedPosition == 0) {
                clCategoryRoot.setBackgroundResource(R.drawable.bg_layout_vap_category_selected_first)
            } else {
                clCategoryRoot.setBackgroundResource(R.drawable.bg_layout_vap_category_selected_non_first)
            }
        } else {
            tvCategory.paint.isFakeBoldText = false
            tvCategory.setTextColor(ResourceUtils.getColor(R.color.text_color))

            vIndicator.isVisible = false

            // The unselected top row gets its own drawable, with a variant for when the row right
            // below it is the selected one.
            if (itemIndex == 0) {
                if (selectedPosition == 1) {
                    clCategoryRoot.setBackgroundResource(R.drawable.bg_layout_vap_category_non_selected_first_with_selected)
                } else {
                    clCategoryRoot.setBackgroundResource(R.drawable.bg_layout_vap_category_non_selected_first)
                }
            } else {
                // For a middle row, a selection at itemIndex + 1 means this row sits just above
                // it, and at itemIndex - 1 just below it. Example: with row 3 selected, row 2
                // takes the upper-corner drawable, row 4 the lower-corner one, and rows 1 and 5
                // the plain one.
                when (selectedPosition) {
                    itemIndex + 1 -> clCategoryRoot.setBackgroundResource(R.drawable.bg_layout_vap_category_non_selected_upper_corner)
                    itemIndex - 1 -> clCategoryRoot.setBackgroundResource(R.drawable.bg_layout_vap_category_non_selected_lower_corner)
                    else -> clCategoryRoot.setBackgroundResource(R.drawable.bg_layout_vap_category_non_selected_others)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: VideoAlbumSidebarTabDto) {
        // A holder that reports no adapter position (-1) is left unbound.
        if (holder.bindingAdapterPosition == -1) {
            return
        }
        holder.getView<TextView>(R.id.tv_vap_category).apply {
            // Tab text is 15sp in landscape and 14sp otherwise; this check needs the adapter's
            // context to be an Activity.
            if (WindowUiHelper.isLandscape(this@VideoAlbumPlaylistCategoryAdapter.context as Activity)) {
                textSize = 15F
            } else {
                textSize = 14F
            }
            text = item.title.orEmpty()
        }
        updateItemState(holder)
        holder.itemView.setOnClickListener {
            // The position is read at tap time instead of being captured at bind time, so it
            // follows later moves of the row.
            val position = holder.bindingAdapterPosition
            if (selectPosition(position)) {
                onCategoryClickListener?.invoke(position)
            }
        }
    }

    /**
     * Returns null while nothing is selected or when the stored position lies outside the current
     * list.
     */
    fun getSelectedItem(): VideoAlbumSidebarTabDto? {
        return if (selectedPosition in 0 until itemCount) {
            getItem(selectedPosition)
        } else {
            null
        }
    }

    /**
     * Returns true only when the selection changed. A repeat tap, an index out of range, or a tab
     * whose albumId is 0 or less leaves everything as it was.
     */
    fun selectPosition(position: Int): Boolean {
        if (position == selectedPosition) {
            return false
        }
        if (position !in 0 until itemCount) {
            return false
        }
        if (getItem(position).albumId <= 0L) {
            return false
        }
        // Each row's background depends on its neighbours, so the old and new selected rows are
        // redrawn along with the rows above and below each of them. With 5 rows, moving from 1 to
        // 3 refreshes rows 0, 1, 2, 3 and 4.
        val prePresentPosition = selectedPosition
        selectedPosition = position
        if (prePresentPosition != -1) {
            notifyItemChanged(prePresentPosition)
            if (prePresentPosition != 0) {
                notifyItemChanged(prePresentPosition - 1)
            }
        }
        if (prePresentPosition != itemCount - 1) {
            notifyItemChanged(prePresentPosition + 1)
        }
        notifyItemChanged(position)
        if (position != 0) {
            notifyItemChanged(position - 1)
        }
        if (position != itemCount - 1) {
            notifyItemChanged(position + 1)
        }

        return true
    }
}
