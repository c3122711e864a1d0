/*
 * Renders a row of tag chips for listen cards. Each chip gets a rounded background tinted from one
 * shared color, with text at full color when selected and at reduced alpha otherwise. Clicking a
 * chip records its position as selected, rebinds every item and forwards the item to the listener
 * set through setItemClickHandler.
 */
package com.ximalaya.ting.kid.container.torreVel

import android.annotation.SuppressLint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.knowledge.AlbumTorreVelItemBean

import app.util3.ColorUtils2
import app.util4.ResourceUtils

class AlbumTorreVelTagListAdapter : BaseQuickAdapter<AlbumTorreVelItemBean, BaseViewHolder>(R.layout.item_album_listen_card_tag) {

    /**
     * Starts at 0, so the first chip shows as selected before any click.
     */
    private var selectedPosition = 0
    @ColorInt
    private var tagColor: Int? = null
    private var itemClickListener: (AlbumTorreVelItemBean) -> Unit = EmptyItemClickListener

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: AlbumTorreVelItemBean) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        tvName.text = item.listenName
        holder.itemView.setOnClickListener {
            onItemClicked(holder,item,it)
        }

        // Falls back to color_BF000000 from resources until setTagColor supplies a color.
        if (tagColor == null) {
            tagColor = ContextCompat.getColor(tvName.context, R.color.color_BF000000)
        }

        val radius = app.util4.ResourceUtils.getDimensionPixelSize(R.dimen.dp_2_5).toFloat()
        val innerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        tagColor?.let {
            val bgColor = ColorUtils2.withSaturationValue(it, 0.4f, 0.8f)
            val shape = ShapeDrawable()
            shape.shape = RoundRectShape(innerRadii, null, null)
            // The background takes the tag color with saturation 0.4 and value 0.8, then alpha 20
            // of 255, which gives only a faint tint.
            shape.paint.color = ColorUtils.setAlphaComponent(bgColor, 20)
            tvName.background = shape
            val isSelected = selectedPosition == holder.bindingAdapterPosition

            // Unselected text uses alpha 178 of 255, about 70% opacity of the tag color.
            tvName.setTextColor( if (isSelected) it else ColorUtils.setAlphaComponent(it, 178) )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTagColor(@ColorInt color: Int) {
        tagColor = color
        // Rebinds all rows so every chip picks up the new color.
        notifyDataSetChanged()
    }

    fun setItemClickHandler(listener: (AlbumTorreVelItemBean) -> Unit) {
        this.itemClickListener = listener
    }

    private fun onItemClicked(holder: BaseViewHolder, item: AlbumTorreVelItemBean,view: View) {
        selectedPosition = holder.bindingAdapterPosition
        // A full refresh clears the old chip's highlight as well as setting the new one. If the
        // holder is detached, bindingAdapterPosition is NO_POSITION (-1), and then no chip appears
        // selected.
        notifyDataSetChanged()
        itemClickListener.invoke(item)
    }

    /**
     * Default no-op, so a click before setItemClickHandler is called still updates the selection.
     */
    private object EmptyItemClickListener: (AlbumTorreVelItemBean) -> Unit {
        override fun invoke(item: AlbumTorreVelItemBean) {}
    }
}
