/*
 * Binds a knowledge list item's name color, background and cover, all chosen by whether the item
 * is acquired. Acquired items get their own icon by knowledgeId; others get a default cover.
 * LoadMoreModule gives the adapter the library's load-more support for paging.
 */
package com.ximalaya.ting.kid.container.knowledge

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardItemInfo
import app.knowledge.KnowledgeHelper
import app.util4.ImageUtil
import app.util4.ResourceUtils

class KnowledgeListPopupAdapter : BaseQuickAdapter<KnowledgeCardItemInfo, BaseViewHolder>(R.layout.container_item_knowledge_list_popup), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: KnowledgeCardItemInfo) {
        holder.setTextColor(
            R.id.knowledge_name, if (item.isAcquired) ResourceUtils.getColor(R.color.color_ff4c5172)
            else ResourceUtils.getColor(R.color.color_ff1c1e39)
        ).setText(R.id.knowledge_name, item.knowledgeName).setBackgroundResource(
            R.id.container, if (item.isAcquired) R.drawable.knowledge_item_bg else R.drawable.knowledge_item_not_acquired_bg
        )
        // Covers here use the 6dp corner radius.
        ImageUtil.loadRequestDefaults(
            holder.getView<ImageView>(R.id.cover_view), imageId = if (item.isAcquired) KnowledgeHelper.getIconResByIndex(item.knowledgeId) else R.drawable.knowledge_card_default_cover,
            radius = ResourceUtils.getDimensionPixelSize(R.dimen.corners_6_dp).toFloat()
        )
    }

}
