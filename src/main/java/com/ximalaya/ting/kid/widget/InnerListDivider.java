/*
 * RecyclerView decoration that reserves dividerHeight pixels below each item and draws a coloured
 * line in that gap between neighbouring visible children, inset by dividerInset on both sides.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import util2.DisplayUtils;

public class InnerListDivider extends RecyclerView.ItemDecoration {

    public Drawable divider;
    public int dividerHeight;
    public int dividerInset;

    public InnerListDivider(Context context) {
        this.divider = new ColorDrawable(context.getResources().getColor(2131100154));
        this.dividerHeight = DisplayUtils.dp2px(context, 1.0f);
        this.dividerInset = context.getResources().getDimensionPixelOffset(2131165387);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved below every item, including the last, even though no line is drawn
        // there.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalLine(c, parent, state);
    }

    public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = dividerInset;
        int right = parent.getWidth() - dividerInset;

        final int childCount = parent.getChildCount();
        // Stops at childCount - 1, so no line is drawn below the last attached child; 4 visible
        // children get 3 lines.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's layout bottom plus its bottom margin.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
