/*
 * Supplies the barrage widget with a layout and a view holder for each DanMuItem; view type 4 gets
 * DanMuAdViewHolder, and item type 4 gets its own layout, while both holder kinds receive the
 * shared clickListener.
 */
package com.ximalaya.ting.kid.container.danmu

import android.content.Context
import android.view.View
import com.ximalaya.ting.kid.widget.barrage.BarrageAdapter
import danmu.DanMuAdViewHolder
import danmu.DanMuItem
import danmu.DanMuUserViewHolder

class DanMuAdapter(context: Context) : BarrageAdapter<DanMuItem>(context) {

    override fun createViewHolder(root: View, viewType: Int): BarrageAdapter.BarrageViewHolder<DanMuItem> {
        return when (viewType) {
            4 -> DanMuAdViewHolder(root, clickListener)
            else -> DanMuUserViewHolder(root, clickListener)
        }
    }

    // 类型 4 使用单独的布局
    override fun getLayoutId(t: DanMuItem): Int {
        val type = t.type
        val layoutRes = when (type) {
            4 -> 2131558831
            else -> 2131559037
        }
        return layoutRes
    }

    /**
     * Its value is handed to each holder when that holder is created, so set it before items are
     * shown.
     */
    var clickListener: OnDanMuClickListener? = null

}
