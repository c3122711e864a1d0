/*
 * Shows each label as a selectable tag: a row is drawn as selected, with its check icon shown,
 * when its layout position is a key in selectedItems.
 */
package com.ximalaya.ting.kid.container.study

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.bck.LabelBean

class StudySubjectAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.list_item_study_subject_tag) {

    /**
     * Keyed by adapter layout position, not by label identity, so a row counts as selected only
     * while its current position maps to a non-null entry.
     */
    var selectedItems = HashMap<Int, LabelBean>()

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Every item must be a LabelBean; any other type fails this cast.
        item as LabelBean

        if (selectedItems[holder.layoutPosition] != null) {
            holder.itemView.isSelected = true
            holder.setGone(R.id.iv_select, false)
        } else {
            holder.itemView.isSelected = false
            holder.setGone(R.id.iv_select, true)
        }

        holder.setText(R.id.tv_title, item.name)
    }
}
