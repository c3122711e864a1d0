/*
 * Binds each string as the text of one label item, so the list shows a row of album label names.
 */
package com.ximalaya.ting.kid.container.knowledge

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R

class KnowledgeAlbumLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.container_item_knowledge_album_label) {

    override fun convert(
        holder: BaseViewHolder, item: String
    ) {
        holder.getView<TextView>(R.id.tv_knowledge_book_label_name).text = item
    }

}
