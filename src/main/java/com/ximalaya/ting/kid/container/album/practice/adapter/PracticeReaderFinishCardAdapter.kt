/*
 * Binds knowledge cards into fixed-width rows, each drawn by PracticeKnowledgeCardView. Each bind
 * reports the card to the tracker, and a tap on a row passes the row's position and card to
 * onItemClick.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.container.album.practice.ui.PracticeKnowledgeCardView
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import app.util2.LandModeHelper

class PracticeReaderFinishCardAdapter(
    private val basicInfo: PracticeAlbumDetailsBasicInfo?,
    private val trackItem: PracticeAlbumTrackItem?,
    private val onItemClick: ((Int, PracticeKnowledgeCard) -> Unit)?,
) : BaseQuickAdapter<PracticeKnowledgeCard, BaseViewHolder>(R.layout.container_item_practice_reader_finish_content) {

    private var expanded = false

    override fun convert(holder: BaseViewHolder, item: PracticeKnowledgeCard) {
        holder.getView<PracticeKnowledgeCardView>(R.id.card_view).bind(item, true, true)
        holder.itemView.setOnClickListener {
            onCardClick(this, holder, item, it)
        }
        // Fires on every bind, so a rebound card is reported again.
        PracticeAlbumTracker.trackChapterFinishSlip(
            basicInfo,
            trackItem,
            item
        )
        val layoutParams = holder.itemView.layoutParams
        // The width is given in dp, 160 in landscape and 173 otherwise, then converted to pixels.
        // If the item has no layout params, nothing is changed.
        layoutParams?.apply {
            val landscape = LandModeHelper.isLandscapeMode()
            width = BaseUtil.dp2px(
                if (landscape) {
                    TingApplication.getInstance()
                } else {
                    TingApplication.getInstance()
                },
                if (landscape) {
                    160
                } else {
                    173
                }
            )
        }
        holder.itemView.layoutParams = layoutParams
    }

    /**
     * Stores the flag and rebinds every row through notifyDataSetChanged.
     */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        notifyDataSetChanged()
    }

    private fun onCardClick(
        adapter: PracticeReaderFinishCardAdapter,
        holder: BaseViewHolder,
        item: PracticeKnowledgeCard,
        view: View,
    ) {
        // The position is read at tap time, so it matches the row's current place in the list.
        adapter.onItemClick?.invoke(holder.layoutPosition, item)
    }

}
