/*
 * RecyclerView decoration that leaves a fixed 8 dp gap, converted to pixels once in the
 * constructor, after every item.
 */
package com.ximalaya.ting.kid.daltenix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import util2.DisplayUtils;

public class DalteNixItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public DalteNixItemDecoration(Context context) {
        spacing = DisplayUtils.dp2px(context, 8.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right offset is set, so each item, including the last, gets the gap on its
        // right and no space on its other three sides.
        outRect.set(0, 0, spacing, 0);
    }
}
