/*
 * Each item is one row of (character, pinyin) pairs, shown as a horizontal list. Every bind builds
 * a new PracticeRecognizeCharAdapter and passes it the same containerWidth and the current
 * charsPerRow.
 */
package com.ximalaya.ting.kid.container.album.practice.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R

// 大单元-识字-一行字符
class PracticeRecognizeRowAdapter(private val containerWidth: Int) : BaseQuickAdapter<List<Pair<Char, String>>, BaseViewHolder>(
    R.layout.item_practice_recognize_row
) {

    // 每行展示字符个数
    private var charsPerRow: Int = 0

    override fun convert(holder: BaseViewHolder, item: List<Pair<Char, String>>) {
        // 将这一行的字符数据设置为字符适配器数据
        val charAdapter = PracticeRecognizeCharAdapter(containerWidth = containerWidth).apply { setCharsPerRow(charsPerRow) }
        charAdapter.setList(item)
        // 设置到行中做展示
        val charListView = holder.getView<RecyclerView>(R.id.rowCharListView)
        charListView.apply {
            layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = charAdapter
        }
    }

    fun setCharsPerRow(mCharsPerRow: Int) {
        // No refresh is triggered here. Rows that are already bound keep the old value until they
        // are bound again.
        charsPerRow = mCharsPerRow
    }
}
