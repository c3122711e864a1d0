package com.ximalaya.ting.android.framework.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a view clear of the soft keyboard: while enabled, the view gets a bottom padding as tall
 * as the part of the window the keyboard covers.
 */
public class KeyboardUtil {

    private final View decorView;
    private final View contentView;
    private final int originalBottomPadding;

    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int covered = decorView.getRootView().getHeight() - visible.bottom;
            int padding = covered > 0 ? originalBottomPadding + covered : originalBottomPadding;
            if (contentView.getPaddingBottom() != padding) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), padding);
            }
        }
    };

    public KeyboardUtil(Activity activity, int contentViewId) {
        decorView = activity.getWindow().getDecorView();
        contentView = activity.findViewById(contentViewId);
        originalBottomPadding = contentView != null ? contentView.getPaddingBottom() : 0;
    }

    public void enable() {
        if (contentView != null) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    public void disable() {
        if (contentView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                    contentView.getPaddingRight(), originalBottomPadding);
        }
    }
}
