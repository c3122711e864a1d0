package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the horizontal row of example units: a gap before every unit and after the last.
 * It also tells how far from the start of the row a unit lies, for scrolls to it.
 */
public class ExampleUnitItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public ExampleUnitItemDecoration(Context context) {
        gap = (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = gap;
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        outRect.right = adapter != null && position == adapter.getItemCount() - 1 ? gap : 0;
    }

    /**
     * Distance in pixels from the start of the row to the start of the unit at position. Units on
     * screen count with their own width, the others with the mean width of those on screen.
     */
    public int getScrollOffset(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null || position <= 0) {
            return 0;
        }
        int attached = 0;
        int totalWidth = 0;
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (child != null) {
                totalWidth += child.getWidth();
                attached++;
            }
        }
        int meanWidth = attached == 0 ? 0 : totalWidth / attached;
        int offset = 0;
        for (int p = 0; p < position; p++) {
            View view = manager.findViewByPosition(p);
            offset += (view != null ? view.getWidth() : meanWidth) + gap;
        }
        return offset;
    }
}
