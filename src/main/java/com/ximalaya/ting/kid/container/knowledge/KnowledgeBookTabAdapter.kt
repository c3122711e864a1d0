/*
 * Shows recommendation tags as a horizontal tab strip with one selected tab, tracked by
 * selectedPosition. A tap stores that tab's position and redraws every item so the old and new
 * tabs restyle. It then passes the item to the listener set through setOnItemSelectedListener.
 */
package com.ximalaya.ting.kid.container.knowledge

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.R as MaterialR
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeRecommendItem
import app.util4.ResourceUtils

class KnowledgeBookTabAdapter :
    BaseQuickAdapter<KnowledgeRecommendItem, BaseViewHolder>(R.layout.container_item_knowledge_tab) {

    /**
     * Index of the selected tab. It starts at 0, so the first tab is selected before any tap.
     */
    private var selectedPosition = 0

    private var itemSelectedListener: (KnowledgeRecommendItem) -> Unit = {}

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: KnowledgeRecommendItem) {
        item ?: return
        val tagNameText = holder.getView<TextView>(R.id.tabTag)
        tagNameText.text = item.tagName
        val container = holder.getView<View>(MaterialR.id.container)
        // The selected tab gets a dark background and white bold 14sp text. Other tabs get a white
        // background and dark regular 12sp text.
        val isSelected = holder.bindingAdapterPosition == selectedPosition
        container.setBackgroundResource(if (isSelected) R.drawable.bg_radius6_solid_636266 else R.drawable.bg_radius6_solid_ffffff)
        val layoutParams = container.layoutParams as RecyclerView.LayoutParams
        // The first tab's start margin and the last tab's end margin use the wider card margin.
        // Gaps between tabs use the tab margin.
        layoutParams.marginStart =
            if (holder.bindingAdapterPosition == 0) ResourceUtils.getDimensionPixelSize(R.dimen.knowledge_book_card_margin) else ResourceUtils.getDimensionPixelSize(
                R.dimen.knowledge_book_tab_margin
            )
        layoutParams.marginEnd =
            if (holder.bindingAdapterPosition == itemCount - 1) ResourceUtils.getDimensionPixelSize(R.dimen.knowledge_book_card_margin) else ResourceUtils.getDimensionPixelSize(
                R.dimen.knowledge_book_tab_margin
            )
        container.layoutParams = layoutParams
        val textColor =
            if (isSelected) ContextCompat.getColor(tagNameText.context, R.color.color_white) else ContextCompat.getColor(
                tagNameText.context, R.color.color_ff1c1e39
            )
        val textSize = if (isSelected) 14f else 12f
        val fontWeight = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tagNameText.setTextColor(textColor)
        tagNameText.textSize = textSize
        tagNameText.typeface = fontWeight
        container.setOnClickListener {
            // The position is read when the tap happens, not when the item was bound.
            selectedPosition = holder.bindingAdapterPosition
            notifyDataSetChanged()
            itemSelectedListener.invoke(item)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        // Selects a tab from code and redraws all items, but does not call the selection listener.
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnItemSelectedListener(onItemSelected: (KnowledgeRecommendItem) -> Unit) {
        this.itemSelectedListener = onItemSelected
    }

}
