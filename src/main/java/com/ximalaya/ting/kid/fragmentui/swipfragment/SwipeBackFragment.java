package com.ximalaya.ting.kid.fragmentui.swipfragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A fragment whose page can be closed by swiping it away (see SwipeBackLayout). The page closes
 * through popBack, which BaseFragment gives.
 */
public abstract class SwipeBackFragment extends Fragment {

    public SwipeBackLayout swipeBackLayout;
    private boolean swipeBackEnable = true;
    private boolean swipeLocked;

    public abstract void popBack();

    /**
     * Pages that must not be swiped away answer false.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public View attachToSwipeBack(View view) {
        swipeBackLayout = new SwipeBackLayout(view.getContext());
        swipeBackLayout.attach(view, this::popBack);
        swipeBackLayout.setEnableGesture(swipeBackEnable && isSwipeBackEnabled());
        swipeBackLayout.setLocked(swipeLocked);
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable && isSwipeBackEnabled());
        }
    }

    public void setEdgeLevel(SwipeBackLayout.EdgeLevel level) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setEdgeLevel(level);
        }
    }

    /**
     * A locked page keeps still; a page under another one is locked until that one closes.
     */
    public void setSwipeLocked(boolean locked) {
        swipeLocked = locked;
        if (swipeBackLayout != null) {
            swipeBackLayout.setLocked(locked);
        }
    }

    /**
     * While the page's content is scrolled to its top, a drag downwards also closes the page.
     */
    public void setScrolledToTop(boolean scrolledToTop) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setScrolledToTop(scrolledToTop);
        }
    }
}
