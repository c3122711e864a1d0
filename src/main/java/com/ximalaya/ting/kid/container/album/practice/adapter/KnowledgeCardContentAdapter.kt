/*
 * Shows each content entry of one knowledge card as a row with a title and a description, using
 * the card's content list as the data. Both texts take their color from the card's knowledge type,
 * so every row of one card has the same color.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.album.practice.ui.PracticeKnowledgeCardView
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCardContent

class KnowledgeCardContentAdapter(
    private val card: PracticeKnowledgeCard
) :
    BaseQuickAdapter<PracticeKnowledgeCardContent, BaseViewHolder>(
        R.layout.item_practice_knowledge_card_content,
        card.content
    ) {

    override fun convert(holder: BaseViewHolder, item: PracticeKnowledgeCardContent) {
        // A null title or a null content text shows as an empty string.
        holder.setText(R.id.tv_content_title, item.title ?: "")
        holder.setText(R.id.tv_cover_desc, item.content ?: "")

        // The config comes from the card given to the constructor, not from the row item.
        val config = PracticeKnowledgeCardView.configForType(card.knowledgeType)
        holder.setTextColor(R.id.tv_content_title, config.textColor)
        holder.setTextColor(R.id.tv_cover_desc, config.textColor)
    }
}
