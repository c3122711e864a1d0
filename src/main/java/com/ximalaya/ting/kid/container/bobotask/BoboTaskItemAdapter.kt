/*
 * Binds each ListenTaskInfo reward row of a quick-adapter list. The name and image follow the
 * award type, suit rewards get a rarity badge, and the trailing icon follows the task status.
 * Because holders are reused, the first row's margin_32 top margin is reset to zero on every other
 * row. Each bind also reports a tracking event with the recommendation item and page card given at
 * construction and the row's position.
 */
package com.ximalaya.ting.kid.container.bobotask

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.bobotask.ListenTaskInfo
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import app.home.floating.HomeTracker
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.util4.ViewUtil2

class BoboTaskItemAdapter(val recommendItem: RecommendCItem, val pageCard: AgePageView.PageCard?) : BaseQuickAdapter<ListenTaskInfo, BaseViewHolder>(R.layout.app_recycler_item_bobo_task) {

    override fun convert(holder: BaseViewHolder, item: ListenTaskInfo) {
        // Only types 1 (energy) and 4 (suit) set the name and image; any other type keeps what the
        // reused holder showed before.
        if (item.awardType == 1) {
            // A missing power or powerNum is templated as the text "null", e.g. "null个能量球".
            holder.setText(R.id.tv_name, "${item.power?.powerNum}个能量球")
                .setImageResource(R.id.iv_image, R.drawable.app_income_energy)
                .setVisible(R.id.iv_quality, false)
        } else if (item.awardType == 4) {
            // toString on a null suitName also yields "null" rather than an empty label.
            holder.setText(R.id.tv_name, item.suit?.suitName.toString())
            ImageUtil.loadRequest(
                holder.getView<ImageView>(R.id.iv_image),
                item.suit?.suitImage,
                placeholderRes = R.drawable.app_icon_props_default
            )
            // A missing suit or rarity counts as 0, which hides the badge together with rarity 1.
            val rarity = item.suit?.rarity ?: 0
            if (rarity <= 1) {
                holder.setVisible(R.id.iv_quality, false)
            } else {
                holder.setVisible(R.id.iv_quality, true)
                // Rarity 2, 3 and 4 pick the R, SR and SSR drawables; a value above 4 passes
                // resource 0 while the badge stays visible.
                holder.setImageResource(R.id.iv_quality, when (rarity) {
                    2 -> R.drawable.app_props_r
                    3 -> R.drawable.app_props_sr
                    4 -> R.drawable.app_props_ssr
                    else -> 0
                })
            }
        }
        // Status 2 shows the task icon and 3 the done icon; a missing status or any other value
        // falls back to the "go" icon.
        val resourceId = when (item.taskRule?.baseTask?.taskStatus ?: 0) {
            2 -> R.drawable.app_bobo_task_dialog_item_icon
            3 -> R.drawable.app_bobo_task_dialog_item_done
            else -> R.drawable.app_bobo_task_dialog_item_go
        }
        holder.setImageResource(R.id.iv_go, resourceId)
        // bindingAdapterPosition counts from 0 within this adapter, so only the first reward gets
        // the extra gap.
        if (holder.bindingAdapterPosition == 0) {
            ViewUtil2.setTopMargin(holder.itemView, ResourceUtils.instance.getDimensionPixelSize(R.dimen.margin_32))
        } else {
            ViewUtil2.setTopMargin(holder.itemView, 0)
        }
        //埋点
        HomeTracker.trackExploreReadingSlide(recommendItem, pageCard, holder.bindingAdapterPosition)
    }

}
