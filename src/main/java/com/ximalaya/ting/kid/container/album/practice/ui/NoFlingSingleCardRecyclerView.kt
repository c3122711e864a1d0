/*
 * Disables fling so a drag on this single-card list stops where the finger lifts.
 */
package com.ximalaya.ting.kid.container.album.practice.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class NoFlingSingleCardRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * 单页卡片禁止惯性滑动。
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Skips RecyclerView's fling, including any attached OnFlingListener.
        return false
    }
}
