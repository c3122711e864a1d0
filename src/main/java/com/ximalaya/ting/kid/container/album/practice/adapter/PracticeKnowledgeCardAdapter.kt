/*
 * Shows knowledge cards as fixed-size items and adds a trailing "more" item when there are ten or
 * more cards. setCards builds the item list, using type 1 for cards and type 2 for the trailing
 * entry. setDetailsInfo stores album info that convert reads only when it reports click and
 * exposure events, so it has to be called before binding if those reports are to carry the info. A
 * tap on a card goes to the optional onCardClick callback with its adapter position.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.container.album.practice.ui.PracticeKnowledgeCardView
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsAiInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import practice.PracticeKnowledgeCardItem
import app.util4.ClickGuard
import app.util4.DeviceInfo2

class PracticeKnowledgeCardAdapter(
    private val onCardClick: ((position: Int, card: PracticeKnowledgeCard) -> Unit)? = null
) :
    BaseMultiItemQuickAdapter<PracticeKnowledgeCardItem, BaseViewHolder>(mutableListOf()) {

    /**
     * Used only for tracking. A null value is passed on to the tracker, and a missing total count
     * is reported as 0.
     */
    private var basicInfo: PracticeAlbumDetailsBasicInfo? = null
    private var aiInfo: PracticeAlbumDetailsAiInfo? = null

    init {
        // 1: knowledge card, 2: trailing "more" item
        addItemType(1, R.layout.item_practice_knowledge_card)
        addItemType(
            2,
            R.layout.item_practice_knowledge_card_more
        )
    }

    override fun convert(holder: BaseViewHolder, item: PracticeKnowledgeCardItem) {
        if (item.itemType == 1) {
            // A type-1 item with no card binds nothing. Type-2 items get their layout and no
            // binding at all.
            val card = item.knowledgeCard ?: return
            val view = holder.getView<PracticeKnowledgeCardView>(R.id.practice_card)
            val layoutParams = holder.itemView.layoutParams
            // Tablets get 140x184 dp items and other devices get 120x164 dp. The params are
            // assigned back so the view is laid out again.
            if (DeviceInfo2.isTablet(TingApplication.getAppContext())) {
                layoutParams?.width = BaseUtil.dp2px(TingApplication.getAppContext(), 140)
                layoutParams?.height = BaseUtil.dp2px(TingApplication.getAppContext(), 184)
            } else {
                layoutParams?.width = BaseUtil.dp2px(TingApplication.getAppContext(), 120)
                layoutParams?.height = BaseUtil.dp2px(TingApplication.getAppContext(), 164)
            }
            holder.itemView.layoutParams = layoutParams
            view.bind(card)
            holder.itemView.setOnClickListener {
                if (ClickGuard.noDoubleClick()) return@setOnClickListener
                // The position is read at tap time, so it reflects any moves made after binding.
                val bindingAdapterPosition = holder.bindingAdapterPosition
                onCardClick?.invoke(bindingAdapterPosition, card)
                PracticeAlbumTracker.trackKnowledgeNumberClick(
                    basicInfo, aiInfo?.knowledgeCardResult?.totalCount ?: 0,
                    holder.layoutPosition, card, "知识卡片"
                )
            }
            // This event is sent on every bind, so a card scrolled back into view is reported
            // again.
            PracticeAlbumTracker.trackKnowledgeOrderSlip(
                basicInfo,
                aiInfo?.knowledgeCardResult?.totalCount ?: 0, card, holder.layoutPosition
            )
        }
    }

    fun setDetailsInfo(
        basicInfo: PracticeAlbumDetailsBasicInfo?,
        aiInfo: PracticeAlbumDetailsAiInfo?
    ) {
        this.basicInfo = basicInfo
        this.aiInfo = aiInfo
    }

    fun setCards(cards: List<PracticeKnowledgeCard>) {
        val items = cards.map { PracticeKnowledgeCardItem(it, 1) }.toMutableList()
        // Example: 12 cards give 13 items, the last being the "more" entry, while 9 cards give
        // exactly 9 items.
        if (cards.size >= 10) {
            items.add(PracticeKnowledgeCardItem(null, 2))
        }
        setList(items)
    }
}
