/*
 * Sets per-item offsets for a grid, taking the column as adapter position modulo spanCount. With
 * includeEdge every side gets the full spacing. Otherwise the spacing is split between
 * neighbouring columns so each column loses the same width, and only rows after the first get a
 * top gap. Position 0 can be left with no offsets at all.
 */
package com.ximalaya.ting.kid.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayout item间两边的距离设置
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;
    /**
     * Defaults to true, so the three-argument constructor leaves position 0 without offsets.
     */
    public boolean skipFirst = true;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge, boolean skipFirst) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.skipFirst = skipFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Columns count from position 0 even when that item is skipped. With spanCount 2, position
        // 1 is treated as column 1.
        int column = position % spanCount; // item column

        // Returning early sets no side, so the skipped item keeps the zero rect it was given.
        if ( skipFirst ) {
            if ( position == 0 ) {
                return;
            }
        }

        if (includeEdge) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left offsets of 0, 10 and
            // 20.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)

            // With the same numbers, the right offsets are 20, 10 and 0. Each gap between columns
            // is then 20 + 10 = 30, and the outer edges stay at 0.
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

            // The first row, positions 0 to spanCount - 1, keeps a top of 0. Bottom is never set
            // in this branch.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
