/*
 * Sets an indicator's horizontal bounds to a tab's rectangle, leaving its top and bottom
 * unchanged. In scrollable mode a TabView's rectangle is centred on the tab, as wide as its
 * content but at least 24 dp, and as tall as its content. In fixed mode, or for other views, it is
 * the view's own bounds. A null tab yields an empty rect at 0. The swipe transition has no base
 * behaviour.
 */
package com.ximalaya.ting.kid.widget.imagetab;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TabIndicatorBase {

    // Subclasses provide the transition.
    public void transitionIndicator(XMTabLayout tabLayout, View selectedTab, View nextTab, @FloatRange(from = 0.0, to = 1.0) float offset, @NonNull Drawable indicator) {
        // The base version throws NullPointerException, so swiping with an indicator that does not
        // override this will crash.
        throw new NullPointerException();
    }

    public void setIndicatorToTab(XMTabLayout tabLayout, View tab, @NonNull Drawable indicator) {
        RectF iconRect = getTabRect(tabLayout, tab);
        indicator.setBounds((int) iconRect.left, indicator.getBounds().top, (int) iconRect.right, indicator.getBounds().bottom);
    }

    public static RectF getTabRect(XMTabLayout tabLayout, @Nullable View tab) {
        if (null == tab) {
            return new RectF();
        }
        if (!tabLayout.isFixedMode() && tab instanceof XMTabLayout.TabView) {
            return getCenteredRect((XMTabLayout.TabView) tab, 24);
        } else {
            return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
        }
    }

    /**
     * Integer division truncates both the centre and the half sizes, so odd values lose a pixel.
     */
    public static RectF getCenteredRect(@NonNull XMTabLayout.TabView tabView, @Dimension(unit = Dimension.DP) int expectedWidth) {
        int contentWidth = tabView.getContentWidth();
        int contentHeight = tabView.getContentHeight();
        int size = (int) XMViewUtils.dpToPx(tabView.getContext(), expectedWidth);
        // Widens to the minimum; for example, 40 px of content with 24 dp at 72 px becomes 72, and
        // with centre x 200 the rect spans 164..236.
        if (contentWidth < size) {
            contentWidth = size;
        }
        int width = tabView.getRight() + tabView.getLeft();
        width /= 2;
        int height = tabView.getBottom() + tabView.getTop();
        height /= 2;
        int left = width - contentWidth / 2;
        int top = height - contentHeight / 2;
        int right = width + contentWidth / 2;
        int bottom = height + contentHeight / 2;
        return new RectF(left, top, right, bottom);
    }

}
