/*
 * Binds knowledge cards into fixed-size grid cells. Each cell's width is the screen width minus
 * 16dp on each side and the gaps between spanCount columns, divided by spanCount. Its height is
 * that width times a fixed ratio, and each card is drawn by the cell's card view and reported to
 * the tracker.
 */
package com.ximalaya.ting.kid.container.album.practice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.ui.PracticeKnowledgeCardView
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import app.util4.ScreenUtils

class PracticeMyKnowledgeBookTabAdapter(
    private val albumInfo: PracticeAlbumDetailsBasicInfo?,
    private val spanCount: Int,
    private val spacing: Int
) : BaseQuickAdapter<PracticeKnowledgeCard, BaseViewHolder>(R.layout.item_practice_knowledge_card) {
    override fun convert(holder: BaseViewHolder, item: PracticeKnowledgeCard) {
        // Example: a 1080px screen, 16dp = 48px, spacing 30 and spanCount 3 give (1080 - 96 - 60)
        // / 3 = 308px wide and 419px high; spanCount must be positive.
        var itemWidth = (ScreenUtils.getScreenWidth()
                - (BaseUtil.dp2px(TingApplication.getInstance(), 16) * 2)
                - (spacing * (spanCount - 1))) / spanCount

        val layoutParams = holder.itemView.layoutParams
        layoutParams?.width = itemWidth
        layoutParams?.height = (itemWidth * 1.3611112f).toInt()
        holder.itemView.layoutParams = layoutParams

        val cardView = holder.getView<PracticeKnowledgeCardView>(R.id.practice_knowledge_card_view)
        cardView.bind(item, true, true)

        // Runs on every convert call, so a card that is scrolled back into view is reported again.
        PracticeAlbumTracker.trackKnowledgeUnlockSlip(albumInfo, item)
    }
}
