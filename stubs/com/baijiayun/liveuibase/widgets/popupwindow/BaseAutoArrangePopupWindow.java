// Stands in for the live UI SDK's popup base of the room's toolbars (its SDK is not served by any
// registry): a focusable popup that a subclass fills through createView and that opens on a side of
// its anchor: above it for a positive direction, below it otherwise.
package com.baijiayun.liveuibase.widgets.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BaseAutoArrangePopupWindow extends PopupWindow {

    private final Context context;
    private int directionMode;

    public BaseAutoArrangePopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public Context getContext() {
        return context;
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    /** Makes the given view the popup's content. */
    public void createView(View contentView, boolean autoArrange) {
        setContentView(contentView);
        initViewDataHashMap();
    }

    public abstract void initViewDataHashMap();

    public void show(View anchorView) {
        showWithViewOfDirection(anchorView, directionMode);
    }

    public void showWithViewOfDirection(View anchorView, int direction) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchorView.getWidth() - content.getMeasuredWidth()) / 2;
        if (direction > 0) {
            showAsDropDown(anchorView, xOff, -(anchorView.getHeight() + content.getMeasuredHeight()));
        } else {
            showAsDropDown(anchorView, xOff, 0);
        }
    }
}
