/*
 * Draws a horizontal line over the bottom edge of every visible RecyclerView child except the
 * last, inset by horizontalPadding on both sides. No space is reserved for the line, because
 * getItemOffsets returns zero offsets, so each divider covers the lowest dividerHeight pixels of
 * its child. The constructors differ only in whether the drawable or the padding comes from the
 * caller, and dividerHeight is always 1dp.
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

public class ListDivider extends RecyclerView.ItemDecoration {

    public Drawable divider;
    public int dividerHeight;
    public int horizontalPadding;

    public ListDivider(Context context) {
        divider = new ColorDrawable(context.getResources().getColor(2131100154));
        dividerHeight = DisplayUtils.dp2px(context,1.0F);
        horizontalPadding = context.getResources().getDimensionPixelOffset(2131165387);
    }

    public ListDivider(Context context,Drawable divider) {
        this.divider = divider;
        dividerHeight = DisplayUtils.dp2px(context,1.0F);
        horizontalPadding = context.getResources().getDimensionPixelOffset(2131165387);
    }

    public ListDivider(Context context,int horizontalPadding) {
        divider = new ColorDrawable(context.getResources().getColor(2131100154));
        this.horizontalPadding = horizontalPadding;
        dividerHeight = DisplayUtils.dp2px(context,1.0F);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0,0,0,0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalLine(c,parent,state);
    }

    public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = horizontalPadding;
        int right = parent.getWidth() - horizontalPadding;
        int childCount = parent.getChildCount();
        // Stops at childCount - 1 so the last attached child gets no line; with zero or one child
        // nothing is drawn.
        for (int i = 0; i < childCount -1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line spans [bottom - dividerHeight, bottom]. For example, a child ending at
            // y=200 with a 3px height gets 197 to 200, which lies inside the child.
            int top = child.getBottom() - dividerHeight;
            int bottom = child.getBottom();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }



}
