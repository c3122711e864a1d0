/*
 * Spaces a grid list evenly: each item gets left and right insets that split the spacing across
 * columns, plus a top inset on every row except the first. With hasHeader, position 0 gets no
 * inset and later positions count columns from 1.
 */
package app.knowledge

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util4.LogUtil

class KnowledgeItemDecoration(var spanCount: Int, var spacing: Int) : RecyclerView.ItemDecoration() {
    var hasHeader: Boolean = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view) // 当前view对应的Item序号

        LogUtil.logDebug(TAG, "getItemOffsets- position=$position isHasHeader=$hasHeader")

        if (hasHeader) {
            if (position == 0) {
                return  // 跳过标题Item，不进行分割线处理
            }
        }

        var col = 0

        if (hasHeader) {
            col = (position - 1) % spanCount // 当前列
        } else {
            col = position % spanCount // 当前列
        }

        // 根据当前Item所在列计算左右补偿值
        outRect.left = col * spacing / spanCount
        outRect.right = spacing - (col + 1) * spacing / spanCount

        if (hasHeader) {
            if (position <= spanCount) {
                return  // 有标题时第一行各项不加上边补偿
            }
        }

        // 对当前item所在行(除第1行之外的其余行)增加上边补偿
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }

    companion object {
        private const val TAG = "KnowledgeItemDecoration"
    }
}
