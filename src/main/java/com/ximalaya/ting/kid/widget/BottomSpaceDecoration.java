/*
 * Adds a bottom offset to the last adapter item of a RecyclerView so the list can scroll past its
 * end. Every other item gets zero offsets on all four sides.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 给RecyclerView最后一个item一定的底部padding
 */
public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    public int bottomSpace;

    public BottomSpaceDecoration(Context context, int bottomSpace) {
        this.bottomSpace = bottomSpace;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the position equal to itemCount - 1 matches. With 10 items, position 9 gets
        // bottomSpace and positions 0 to 8 get 0.
        boolean isLastItem = position == (parent.getAdapter().getItemCount() - 1);
        int bot = isLastItem ? bottomSpace : 0;
        outRect.set(0, 0, 0, bot);
    }
}
