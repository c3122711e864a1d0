/*
 * Binds each member value entry by putting its title and subtitle into the two text views of the
 * tag layout.
 */
package com.ximalaya.ting.kid.container.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.vip.MemberValueBean

class VipTagAdapter : BaseQuickAdapter<MemberValueBean, BaseViewHolder>(R.layout.item_layout_vip_tag) {
    override fun convert(holder: BaseViewHolder, item: MemberValueBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_layout_vip_tag_detail, item.subtitle)
    }
}
