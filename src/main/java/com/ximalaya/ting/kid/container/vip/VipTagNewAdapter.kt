/*
 * Binds member value items into a tag list. Each row's root can be forced to one fixed width, and
 * the row shows the title and subtitle. Titles that are yuan amounts are reformatted before
 * display.
 */
package com.ximalaya.ting.kid.container.vip

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.vip.MemberValueBean
import java.math.BigDecimal
import java.math.RoundingMode

class VipTagNewAdapter(private var itemWidth: Int?) : BaseQuickAdapter<MemberValueBean, BaseViewHolder>(R.layout.item_vip_f_tag_new) {
    override fun convert(holder: BaseViewHolder, item: MemberValueBean) {
        // When a width is given, every bound row is reset to it, including recycled ones. A null
        // width leaves the layout's own width.
        itemWidth?.let {
            val ltRoot = holder.getView<ConstraintLayout>(R.id.ltContent)
            val layoutParams: ViewGroup.LayoutParams = ltRoot.layoutParams
            layoutParams.width = it
            ltRoot.layoutParams = layoutParams
        }

        val title: String? = item.title
        if (title != null) {
            // Amounts in yuan are shown truncated to one decimal place
            if (title.contains("元") && !title.contains("超")) {
                val value: String = title.replace("元", "")
                // For example "12.99元" becomes "12.9元". The text left after removing 元 must parse
                // as a number, or BigDecimal throws.
                holder.setText(R.id.tvTitle, BigDecimal(value).setScale(1, RoundingMode.DOWN).toString() + "元")
            } else {
                holder.setText(R.id.tvTitle, title)
            }
        } else {
            // A null title clears the text so a recycled holder shows no stale value.
            holder.setText(R.id.tvTitle, "")
        }

        holder.setText(R.id.tvDesc, item.subtitle)
    }
}
