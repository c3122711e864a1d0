/*
 * Overrides only getItemOffsets from ListDivider. The last adapter item gets bottomSpace below it
 * and every other item gets zero offsets. Anything else ListDivider does is inherited unchanged.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomSpaceDivider extends ListDivider {

    public int bottomSpace;

    public BottomSpaceDivider(Context context, int bottomSpace) {
        super(context);
        this.bottomSpace = bottomSpace;
    }

    /**
     * The whole rect is set here, so the offsets replace any that ListDivider would give rather
     * than adding to them. With 5 items, position 4 gets bottomSpace.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean isLastItem = position == (parent.getAdapter().getItemCount() - 1);
        int bot = isLastItem ? bottomSpace : 0;
        outRect.set(0, 0, 0, bot);
    }
}
