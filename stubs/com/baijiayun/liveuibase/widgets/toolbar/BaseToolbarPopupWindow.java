// Stands in for the live UI SDK's toolbar popup base (its SDK is not served by any registry): a
// popup window of the drawing toolbar whose direction mode says on which side of the toolbar it opens
// (0: beside it, 1: above it, as pads use).
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BaseToolbarPopupWindow extends PopupWindow {

    protected int directionMode;

    public BaseToolbarPopupWindow(Context context) {
        super(new FrameLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public int getDirectionMode() {
        return directionMode;
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }
}
