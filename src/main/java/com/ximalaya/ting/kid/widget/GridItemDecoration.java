package com.ximalaya.ting.kid.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: half a gap on each inner side, so neighbouring cells end
 * one gap apart, and a gap under every row but the first.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private static final float GAP_DP = 12f;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int gap = (int) (GAP_DP * view.getResources().getDisplayMetrics().density);
        int column = position % spanCount;
        outRect.left = column * gap / spanCount;
        outRect.right = gap - (column + 1) * gap / spanCount;
        outRect.top = position >= spanCount ? gap : 0;
    }
}
