package com.ximalaya.ting.kid.widget.banner;

import androidx.viewpager.widget.ViewPager;

/**
 * This class is the interface for what will display our pager indicator.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Every indicator is itself a ViewPager page-change listener, so it must implement those
     * callbacks too.
     */
    public void setViewPager(ViewPager view);
    public void setViewPager(ViewPager view, int initialPosition);
    public void notifyDataSetChanged();
    public void setCurrentItem(int item);
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
