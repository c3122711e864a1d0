/*
 * Binds the answer options of a knowledge question into a list. Each row shows "option.text"
 * tinted from mainColor, with a rounded background whose border and flag icon mark the picked row
 * as right or wrong. selectedPosition is set from outside, and setting it redraws every row. A
 * pick counts as right when it equals highlightPosition, the answer's position. compact chooses
 * the item layout and how many leading rows count as the first row.
 */
package com.ximalaya.ting.kid.container.player

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.knowledge.PlayerKnowledgeAnswerBean
import com.ximalaya.ting.kid.util.GetMainColorUtil
import app.util4.ResourceUtils
import app.util3.ViewUtils

/**
 * compact picks one of two item layouts. In convert it also makes positions 0 and 1, not just 0,
 * lose their top margin.
 */
class KidPlayerKnowledgeAnswerAdapter(
    private val mainColor: Int,
    private val highlightPosition: Int,
    private val compact: Boolean
) : BaseQuickAdapter<PlayerKnowledgeAnswerBean, BaseViewHolder>(if (compact) 2131558921 else 2131558922) {
    /**
     * -1 means nothing is picked: no layoutPosition equals it, so every row takes the neutral
     * branch. The setter redraws all rows because a new pick changes both the old row and the new
     * one.
     */
    var selectedPosition = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: PlayerKnowledgeAnswerBean) = holder.run {
        // The first row (two items in compact mode) has no top spacing.
        if (compact) {
            if (layoutPosition == 0 || layoutPosition == 1) {
                ViewUtils.setTopMargin(itemView, 0)
            } else {
                ViewUtils.setTopMargin(itemView, ResourceUtils.instance.getDimensionPixelSize(2131165996))
            }
        } else {
            if (layoutPosition == 0) {
                ViewUtils.setTopMargin(itemView, 0)
            } else {
                ViewUtils.setTopMargin(itemView, ResourceUtils.instance.getDimensionPixelSize(2131165996))
            }
        }

        getView<TextView>(R.id.text_text).apply {
            text = "${item.option}.${item.text}"
            setTextColor(GetMainColorUtil.withAlphaHsv(mainColor, 0.8f, 60, 30))
        }

        getView<ImageView>(R.id.img_flag).run {
            val drawable = GradientDrawable().apply {
                val resUtils = ResourceUtils.instance
                cornerRadius = resUtils.getDimensionPixelSize(2131166296).toFloat()
                // Selected and correct, selected and wrong, or not selected.
                if (selectedPosition == highlightPosition && selectedPosition == layoutPosition) {
                    // Example: with highlightPosition 2 and selectedPosition 2, row 2 gets the
                    // first stroke colour and flag. With selectedPosition 1, row 1 gets the second
                    // and row 2 stays neutral, so a wrong pick does not reveal the answer.
                    setStroke(resUtils.getDimensionPixelSize(2131165286), resUtils.getColor(2131099876))
                    setColor(Color.WHITE)
                    visibility = View.VISIBLE
                    setImageResource(2131231151)
                } else if (selectedPosition != highlightPosition && selectedPosition == layoutPosition) {
                    setStroke(resUtils.getDimensionPixelSize(2131165286), resUtils.getColor(2131099974))
                    setColor(Color.WHITE)
                    visibility = View.VISIBLE
                    setImageResource(2131231149)
                } else {
                    setStroke(resUtils.getDimensionPixelSize(2131165287), GetMainColorUtil.withAlphaHsv(mainColor, 0.2f, 60, 30))
                    setColor(resUtils.getColor(2131099918))
                    // Unpicked rows hide the flag and take the thinner stroke in a faint
                    // mainColor.
                    visibility = View.GONE
                }
            }
            // The stroked shape goes on the whole row. The flag view itself only gets its
            // visibility and icon.
            itemView.background = drawable
        }

    }
}
