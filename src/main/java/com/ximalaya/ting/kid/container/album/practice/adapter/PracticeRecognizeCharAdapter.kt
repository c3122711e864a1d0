/*
 * Binds one character cell: the pinyin goes above the character, which sits in a square box. The
 * box size and margins depend on charsPerRow, which the row adapter sets before any bind. Above
 * four per row, the box width is derived from containerWidth; otherwise it has a fixed size.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import android.view.ViewGroup
import android.widget.TextView
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.TingApplication

// 大单元-识字-考卷单个字符
class PracticeRecognizeCharAdapter(private val containerWidth: Int) : BaseQuickAdapter<Pair<Char, String>, BaseViewHolder>(
    R.layout.item_practice_recognize_char
) {

    // 每行展示字符个数
    private var charsPerRow: Int = 0

    override fun convert(holder: BaseViewHolder, item: Pair<Char, String>) {
        val practiceCharPinyinTxt = holder.getView<TextView>(R.id.practiceCharPinyinTxt)
        // Pinyin of five or more characters drops to 15sp; shorter pinyin uses 16sp.
        if (item.second.length >= 5) {
            practiceCharPinyinTxt.textSize = 15f
        } else {
            practiceCharPinyinTxt.textSize = 16f
        }
        practiceCharPinyinTxt.text = item.second

        val practiceCharTxt = holder.getView<TextView>(R.id.practiceCharTxt)
        practiceCharTxt.text = item.first.toString()
        // 设置每行间距
        val marginPx = BaseUtil.dp2px(TingApplication.getInstance(), 94)
        // 设置空格宽度
        val offWidth: Int
        val marginBottom: Int
        // Example for more than four per row: with a density of 1 and containerWidth 360, the
        // width is (360 - 32 - 32 - 40) / 6, which integer division makes 42px. The dp values are
        // 16dp times 2, 16dp times 2 and 8dp times 5.
        if (charsPerRow > 4) {
            val bigMargin = BaseUtil.dp2px(TingApplication.getInstance(), 16f)
            val smallMargin = BaseUtil.dp2px(TingApplication.getInstance(), 8)
            val screenWidth = containerWidth
            offWidth = (screenWidth - bigMargin * 2 - BaseUtil.dp2px(TingApplication.getInstance(), 16f) * 2 - smallMargin * 5) / 6
            marginBottom = BaseUtil.dp2px(TingApplication.getInstance(), 4)
        } else {
            offWidth = BaseUtil.dp2px(TingApplication.getInstance(), 55)
            marginBottom = BaseUtil.dp2px(TingApplication.getInstance(), 10)
        }
        holder.itemView.layoutParams = (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            height = marginPx
            // The horizontal margins take the value named marginBottom: 4dp for wide rows, 10dp
            // otherwise.
            marginStart = marginBottom
            marginEnd = marginBottom
        }
        // Width and height are both set to offWidth, so the character box is square.
        ViewUtils.setSize(practiceCharTxt, offWidth, offWidth)
    }

    fun setCharsPerRow(mCharsPerRow: Int) {
        // No refresh is triggered here, so this must be set before setList.
        charsPerRow = mCharsPerRow
    }
}
