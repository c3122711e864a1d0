/*
 * Places a tab indicator under icon tabs, changing only its left and right bounds and keeping top
 * and bottom. During a swipe the indicator stretches and then shrinks. In the first half of the
 * offset the edge facing the next tab moves while the other stays put, and in the second half the
 * trailing edge catches up. In scrollable mode a TabView's rect is a 32 dp wide box centred on the
 * tab with the content's height; otherwise it is the tab's own bounds.
 */
package com.ximalaya.ting.kid.widget.imagetab;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import animation.LerpUtils;

public class IconTabIndicator extends TabIndicatorBase {

    @Override
    public void transitionIndicator(XMTabLayout tabLayout, View selectedTab, View nextTab, @FloatRange(from = 0.0, to = 1.0) float offset, @NonNull Drawable indicator) {
        RectF currentIconRect = getTabRect(tabLayout, selectedTab);
        RectF nextIconRect = getTabRect(tabLayout, nextTab);
        // Next tab at or to the right: the right edge leads.
        if (nextIconRect.left >= currentIconRect.left) {
            // The fraction given to lerp is offset * 2, so offset 0.25 passes 0.5 and offset 0.5
            // passes 1, when the right edge has fully reached the next tab.
            if (offset <= 0.5f) {
                indicator.setBounds((int) currentIconRect.left,
                        indicator.getBounds().top,
                        (int) LerpUtils.lerp((int) currentIconRect.right, (int) nextIconRect.right, offset * 2f),
                        indicator.getBounds().bottom);
            } else {
                // (offset - 0.5) * 2 maps 0.5..1 onto 0..1, so the left edge starts moving exactly
                // where the right edge stopped.
                indicator.setBounds((int) LerpUtils.lerp((int) currentIconRect.left, (int) nextIconRect.left, (offset - 0.5f) * 2f),
                        indicator.getBounds().top,
                        (int) nextIconRect.right,
                        indicator.getBounds().bottom);
            }
        } else {
            // Moving left mirrors the case above: the left edge leads in the first half and the
            // right edge follows in the second.
            if (offset <= 0.5f) {
                indicator.setBounds((int) LerpUtils.lerp((int) currentIconRect.left, (int) nextIconRect.left, offset * 2f),
                        indicator.getBounds().top,
                        (int) currentIconRect.right,
                        indicator.getBounds().bottom);
            } else {
                indicator.setBounds((int) nextIconRect.left,
                        indicator.getBounds().top,
                        (int) LerpUtils.lerp((int) currentIconRect.right, (int) nextIconRect.right, (offset - 0.5f) * 2f),
                        indicator.getBounds().bottom);
            }
        }
    }

    /**
     * Overridden so bounds come from this class's getTabRect; static methods are hidden, not
     * overridden, so the inherited body would use the base's 24 dp centred rect.
     */
    @Override
    public void setIndicatorToTab(XMTabLayout tabLayout, View tab, @NonNull Drawable indicator) {
        RectF iconRect = getTabRect(tabLayout, tab);
        indicator.setBounds((int) iconRect.left, indicator.getBounds().top, (int) iconRect.right, indicator.getBounds().bottom);
    }

    public static RectF getTabRect(XMTabLayout tabLayout, @Nullable View tab) {
        if (null == tab) {
            return new RectF();
        }
        if (!tabLayout.isFixedMode() && tab instanceof XMTabLayout.TabView) {
            return getIconRect((XMTabLayout.TabView) tab);
        } else {
            return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
        }
    }

    /**
     * width and height hold the tab's centre x and y, (left + right) / 2; for a tab spanning
     * 100..300 whose 32 dp converts to 96 px, the result spans 152..248.
     */
    public static RectF getIconRect(@NonNull XMTabLayout.TabView tabView) {
        int contentHeight = tabView.getContentHeight();
        int size = (int) XMViewUtils.dpToPx(tabView.getContext(), 32);
        int width = tabView.getRight() + tabView.getLeft();
        width /= 2;
        int height = tabView.getBottom() + tabView.getTop();
        height /= 2;
        int left = width - size / 2;
        int top = height - contentHeight / 2;
        int right = width + size / 2;
        int bottom = height + contentHeight / 2;
        return new RectF(left, top, right, bottom);
    }
}
