/*
 * Spaces and paints grid dividers for a RecyclerView laid out by a GridLayoutManager or
 * StaggeredGridLayoutManager. The constructor builds one square solid-colour drawable whose side
 * is the divider dimension. Both getItemOffsets and onDraw size their gaps from that drawable's
 * intrinsic width and height. getItemOffsets reserves room only on the right and bottom of an
 * item, dropping the bottom on the last row and the right on the last column. onDraw paints a
 * strip under each visible child and a short bar to its right, over an even number of children.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ximalaya.ting.kid.R;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel size read once from resources; it is both the drawable's side and the inset used in
     * onDraw.
     */
    public final int dividerSize;
    /**
     * getItemOffsets reads this drawable's intrinsic size, so replacing it changes the reserved
     * gaps as well as what is painted.
     */
    public Drawable divider;

    public DividerGridItemDecoration(Context context) {
        // init the divider
        dividerSize = context.getResources().getDimensionPixelOffset(R.dimen.divider_line_height);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(context.getResources().getColor(R.color.grey_f));
        // Setting the size makes getIntrinsicWidth and getIntrinsicHeight return dividerSize,
        // which the offsets and bounds below rely on.
        drawable.setSize(dividerSize, dividerSize);
        divider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // get how many columns there are
        int spanCount = -1;
        // For any other layout manager spanCount stays at -1.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        // Counts all adapter items, not just visible children, so the last row is found from the
        // whole data set.
        int childCount = parent.getAdapter().getItemCount();

        // 最后一排：只添加右边的偏移量，不添加下边的偏移量
        boolean shouldNotDrawLeft = false;
        RecyclerView.LayoutManager layoutManager2 = parent.getLayoutManager();
        if (layoutManager2 instanceof GridLayoutManager) {
            // The last row starts at childCount - childCount % spanCount. With 10 items in 3
            // columns that is 9, so only position 9 matches. When the count divides evenly, the
            // last spanCount positions match.
            if (position >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount)) {
                shouldNotDrawLeft = true;
            }
        } else if (layoutManager2 instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager2).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Only the remainder is subtracted here: with 10 items in 3 spans positions from 9
                // on match, while with 9 items the bound is 9 and no position matches.
                if (position >= childCount - childCount % spanCount) {
                    shouldNotDrawLeft = true;
                }
            } else {
                // A horizontal staggered grid treats the end of each span as its last row.
                if ((position + 1) % spanCount == 0) {
                    shouldNotDrawLeft = true;
                }
            }
        }
        if (shouldNotDrawLeft) {
            // Only the right offset is kept here, and not in a grid's last column, as in the
            // other rows; the bottom offset is left out.
            boolean lastColumn = layoutManager2 instanceof GridLayoutManager
                    && (position + 1) % spanCount == 0;
            outRect.set(0, 0, lastColumn ? 0 : divider.getIntrinsicWidth(), 0);
        } else {
            // 最后一列：不添加右边的偏移量
            boolean shouldNotDrawTop = false;
            RecyclerView.LayoutManager layoutManager3 = parent.getLayoutManager();
            if (layoutManager3 instanceof GridLayoutManager) {
                // (position + 1) % spanCount marks the last column, e.g. positions 2, 5 and 8 when
                // spanCount is 3.
                if ((position + 1) % spanCount == 0) {
                    shouldNotDrawTop = true;
                }
            } else if (layoutManager3 instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager3).getOrientation();
                if (orientation == StaggeredGridLayoutManager.HORIZONTAL) {
                    // A horizontal staggered grid swaps the roles, using the row-end test as its
                    // last-column check.
                    if (position >= childCount - childCount % spanCount) {
                        shouldNotDrawTop = true;
                    }
                } else {
                    if ((position + 1) % spanCount == 0) {
                        shouldNotDrawTop = true;
                    }
                }
            }
            if (shouldNotDrawTop) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                // Interior items get the divider's width on the right and its height below, so
                // each gap between neighbours is one divider wide.
                outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int childCount = parent.getChildCount();
        // With fewer than two visible children no bottom strips are drawn.
        if (childCount >= 2) {
            // 只处理偶数个子项
            while (childCount % 2 != 0) {
                // An odd count drops the last visible child, e.g. 5 becomes 4, so the loop runs at
                // most once.
                --childCount;
            }
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int left = child.getLeft() - params.leftMargin;
                // The strip runs one divider width past the right margin so it also spans the gap
                // reserved on the right.
                int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                // Even indices are inset on the left, odd ones on the right: a child from 0 to 100
                // with no margins and dividerSize 2 gives 2 to 102 at index 0 and 0 to 100 at
                // index 1.
                if (i % 2 == 0) {
                    left += dividerSize;
                } else {
                    right -= dividerSize;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        // The count is read again because the first block may have lowered it; without the
        // two-child check, a single child rounds to zero and nothing is drawn.
        childCount = parent.getChildCount();
        // 只处理偶数个子项
        while (childCount % 2 != 0) {
            --childCount;
        }
        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop();
            int centerY = (top + child.getBottom()) / 2;
            // Integer halving makes an odd dividerSize give a bar one pixel shorter, e.g. 3 gives
            // a height of 2.
            int halfDividerSize = dividerSize / 2;
            // The bar starts after the right margin, inside the right gap that getItemOffsets
            // reserves.
            int left = child.getRight() + params.rightMargin;
            int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, centerY - halfDividerSize, right, centerY + halfDividerSize);
            divider.draw(c);
        }

    }

}
