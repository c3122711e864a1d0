/*
 * Sets per-item offsets for a grid so that neighbouring items are separated by spacing pixels and
 * each column loses about the same width. The column is taken from the adapter position modulo
 * spanCount, so each item must fill one column. includeEdge chooses whether the outer left, right,
 * top and bottom borders also get spacing.
 */
package recycler.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * GridLayoutManager 使用的 Decoration, 支持设置每个 item的间距
 */
class GridSpacingDecoration(
    @JvmField val spanCount: Int,
    @JvmField val spacing: Int,
    @JvmField val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        if (includeEdge) {
            // Example spanCount 3, spacing 12: columns get left/right 12/4, 8/8 and 4/12, so every
            // inner gap is 4 + 8 = 12.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            // Top spacing goes only on the first row and bottom spacing on every item, so each
            // vertical gap is one spacing.
            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // Example spanCount 3, spacing 12: left/right are 0/8, 4/4 and 8/0, giving 12-pixel
            // gaps and no outer edges.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // The first row gets no top offset, and bottom is never set, so there is no outer top
            // or bottom border.
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
