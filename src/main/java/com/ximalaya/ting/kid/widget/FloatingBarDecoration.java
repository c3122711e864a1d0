package com.ximalaya.ting.kid.widget;

import android.content.Context;

/**
 * Leaves room under the last item for the floating player bar, barHeight high.
 */
public class FloatingBarDecoration extends BottomSpaceDecoration {

    public FloatingBarDecoration(Context context, int barHeight) {
        super(context, barHeight);
    }
}
