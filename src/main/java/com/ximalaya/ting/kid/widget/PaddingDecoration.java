/*
 * Gives every item the same padding on all four sides, so adjacent items end up twice the padding
 * apart while the outer edges get it once.
 */
package com.ximalaya.ting.kid.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PaddingDecoration extends RecyclerView.ItemDecoration {

    public int padding;

    public PaddingDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = padding;
        outRect.left = padding;
        outRect.right = padding;
        outRect.bottom = padding;
    }
}
