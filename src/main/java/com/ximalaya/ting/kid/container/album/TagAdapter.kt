/*
 * Shows each label string in tv_title of an item_tag row; RetainUserAdapter uses it for the label
 * list.
 */
package com.ximalaya.ting.kid.container.album

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R

class TagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_title, item)
    }
}
