/*
 * Binds hobby tags into a list whose rows show a name and a cover and can be toggled. The checked
 * flag on each HobbyTagBean drives the row's background, font weight, text color and check mark. A
 * click flips the flag, redraws the whole list and then calls onItemClickListener.
 * onItemBoundListener runs each time a row is bound.
 */
package com.ximalaya.ting.kid.container.newuserflow

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.newuser.HobbyTagBean
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.ResourceUtils

class SelectHobbyAdapter :
    BaseQuickAdapter<HobbyTagBean, BaseViewHolder>(R.layout.item_select_hobby_layout) {

    var onItemClickListener: ((HobbyTagBean) -> Unit)? = null

    var onItemBoundListener: ((HobbyTagBean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: HobbyTagBean) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val imageView = holder.getView<ImageView>(R.id.iv_cover)

        with(item) {
            tvName.text = tagName
            ImageUtil.instance.loadRequest(imageView, ImageUrlResizer.resizeThumb(imageUrl), crossfade = true)
            tvName.setBackgroundResource(if (checked) R.drawable.shape_select_hobby_checked else R.drawable.shape_select_hobby_unchecked)
            if (checked) {
                tvName.typeface = Typeface.DEFAULT_BOLD
                tvName.setTextColor(ResourceUtils.instance.getColor(R.color.theme_main_font_yellow))
            } else {
                tvName.typeface = Typeface.DEFAULT
                tvName.setTextColor(ResourceUtils.instance.getColor(R.color.common_text_color_gray))
            }
            holder.setGone(R.id.iv_check, !checked)
            // The listener is reset on every bind, so it always acts on the item the row currently
            // shows.
            holder.itemView.setOnClickListener {
                toggleChecked()
                onItemClickListener?.invoke(this)
            }
            onItemBoundListener?.invoke(this)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun HobbyTagBean.toggleChecked() {
        // Notifying the full data set rebinds all rows, so every visible row re-runs convert and
        // onItemBoundListener after one click.
        checked = !checked
        notifyDataSetChanged()
    }
}
