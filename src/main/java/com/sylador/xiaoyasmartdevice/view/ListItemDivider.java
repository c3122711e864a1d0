/*
 * Paints a 1 dp strip in a fixed colour across the bottom of each laid-out RecyclerView child
 * except the last one attached, inset by an edge gap on both sides. getItemOffsets reserves no
 * space, so each strip overlaps the bottom pixels of its child instead of pushing children apart.
 */
package com.sylador.xiaoyasmartdevice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylador.xiaoyasmartdevice.R;

import com.ximalaya.ting.android.framework.util.BaseUtil;

/**
 * 列表item分割线，用于RecyclerView
 * 在每个item底部绘制水平线（最后一个除外）
 */
public class ListItemDivider extends RecyclerView.ItemDecoration {

    /** 分割线drawable */
    private Drawable mDivider;

    /** 分割线尺寸 */
    private int mHeight;

    /** 边距值 */
    private int mEdgeGap;

    public ListItemDivider(Context context) {
        mDivider = new ColorDrawable(context.getResources().getColor(R.color.framework_color_fff4f5f6));
        // The strip height is converted from 1 dp, while the edge gap comes from a dimension
        // resource in pixels.
        mHeight = BaseUtil.dp2px(context, 1.0f);
        mEdgeGap = context.getResources().getDimensionPixelOffset(R.dimen.edge_gap_h);
    }

    public ListItemDivider(Context context, int margin) {
        mDivider = new ColorDrawable(context.getResources().getColor(R.color.framework_color_fff4f5f6));
        // The margin is used as a raw pixel inset, with no dp conversion.
        mEdgeGap = margin;
        mHeight = BaseUtil.dp2px(context, 1.0f);
    }

    /**
     * 绘制水平线
     * @param c canvas
     * @param parent recyclerView
     * @param state state
     */
    public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {

        //左右边距
        int left = mEdgeGap;
        int right = parent.getWidth() - mEdgeGap;

        // Uses the attached child count, not the adapter count, so the last child attached at the
        // moment gets no strip. If there are no children, the bound is -1 and nothing is drawn.
        int itemSize = parent.getChildCount() - 1;
        for (int i = 0; i < itemSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The strip is drawn within the child's own bottom edge because no offset is reserved
            // for it.
            int top = child.getBottom() - mHeight;
            int bottom = child.getBottom();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zero offsets keep item spacing unchanged.
        outRect.set(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Drawing in onDraw places the strips under the item views, so an opaque item
            // background covers them.
            drawHorizontalLine(c, parent, state);
    }

}
