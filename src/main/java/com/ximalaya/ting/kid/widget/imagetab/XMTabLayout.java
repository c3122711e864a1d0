package com.ximalaya.ting.kid.widget.imagetab;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs with a sliding indicator under the selected one. Tabs scroll sideways when they do
 * not fit. Bound to a ViewPager, it takes one tab per page from the page titles, follows the
 * pager's scrolling and turns the pager when a tab is tapped.
 */
public class XMTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabItem tab);

        void onTabUnselected(TabItem tab);

        void onTabReselected(TabItem tab);
    }

    /**
     * One tab: its place in the row, its title and the view that shows it.
     */
    public static class TabItem {
        int position = -1;
        CharSequence text;
        TabView view;
        XMTabLayout parent;

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        public TabItem setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.update();
            }
            return this;
        }

        public TabView getView() {
            return view;
        }

        public boolean isSelected() {
            return parent != null && parent.getSelectedTabPosition() == position;
        }

        public void select() {
            if (parent != null) {
                parent.selectTab(this);
            }
        }
    }

    /**
     * The view of one tab; a title, or whatever a subclass puts in its place.
     */
    public class TabView extends LinearLayout {
        final TabItem tab;
        final TextView textView;

        TabView(Context context, TabItem tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            int padding = (int) XMViewUtils.dpToPx(context, 12);
            setPadding(padding, 0, padding, 0);
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setMaxLines(1);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setOnClickListener(v -> selectTab(this.tab));
            update();
        }

        void update() {
            textView.setText(tab.text);
            boolean selected = tab.isSelected();
            textView.setTextColor(selected ? selectedTextColor : textColor);
            setSelected(selected);
        }

        /**
         * Width of the widest visible child, the part the indicator lines up with.
         */
        public int getContentWidth() {
            int width = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    width = Math.max(width, child.getWidth());
                }
            }
            return width;
        }

        public int getContentHeight() {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    height = Math.max(height, child.getHeight());
                }
            }
            return height;
        }
    }

    private final List<TabItem> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final TabStrip tabStrip;
    private final GradientDrawable indicator = new GradientDrawable();
    private final TabIndicatorBase indicatorAnimator = new IconTabIndicator();
    private TabItem selectedTab;
    private int textColor = 0xFF999999;
    private int selectedTextColor = Color.BLACK;
    private boolean fixedMode = false;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.setScrollPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabs.size() && getSelectedTabPosition() != position) {
                selectTab(tabs.get(position));
            }
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterChangeListener =
            (pager, oldAdapter, newAdapter) -> setPagerAdapter(newAdapter);

    public XMTabLayout(Context context) {
        this(context, null);
    }

    public XMTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setColor(Color.BLACK);
        indicator.setCornerRadius(XMViewUtils.dpToPx(context, 2));
    }

    public boolean isFixedMode() {
        return fixedMode;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public TabItem getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public TabItem newTab() {
        TabItem tab = new TabItem();
        tab.parent = this;
        return tab;
    }

    public void addTab(TabItem tab) {
        tab.parent = this;
        tab.position = tabs.size();
        tabs.add(tab);
        tab.view = createTabView(tab);
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(
                fixedMode ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, fixedMode ? 1 : 0));
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    /**
     * Subclasses may dress the view of a new tab.
     */
    protected TabView createTabView(TabItem tab) {
        return new TabView(getContext(), tab);
    }

    public void removeAllTabs() {
        tabStrip.removeAllViews();
        for (TabItem tab : tabs) {
            tab.position = -1;
            tab.parent = null;
        }
        tabs.clear();
        selectedTab = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        textColor = normalColor;
        selectedTextColor = selectedColor;
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        tabStrip.invalidate();
    }

    /**
     * Applies the current colours and titles to every tab.
     */
    public void refreshTabs() {
        for (TabItem tab : tabs) {
            tab.view.update();
        }
        tabStrip.invalidate();
    }

    public void selectTab(TabItem tab) {
        TabItem previous = selectedTab;
        if (previous == tab) {
            if (previous != null) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onTabReselected(tab);
                }
            }
            return;
        }
        selectedTab = tab;
        if (previous != null) {
            previous.view.update();
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(previous);
            }
        }
        if (tab != null) {
            tab.view.update();
            if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
                viewPager.setCurrentItem(tab.position);
            }
            tabStrip.setScrollPosition(tab.position, 0);
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabSelected(tab);
            }
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (pager == null) {
            setPagerAdapter(null);
            return;
        }
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        setPagerAdapter(pager.getAdapter());
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPagerAdapter();
    }

    protected void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        List<OnTabSelectedListener> saved = new ArrayList<>(listeners);
        listeners.clear();
        ViewPager pager = viewPager;
        viewPager = null;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)));
        }
        viewPager = pager;
        listeners.addAll(saved);
        if (viewPager != null && viewPager.getCurrentItem() < tabs.size() && !tabs.isEmpty()) {
            selectTab(tabs.get(viewPager.getCurrentItem()));
        }
    }

    /**
     * Holds the tab views and draws the indicator under them.
     */
    private class TabStrip extends LinearLayout {
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        void setScrollPosition(int position, float offset) {
            this.position = position;
            this.offset = offset;
            View tab = getChildAt(position);
            if (tab != null) {
                int scrollX = tab.getLeft() + (int) (offset * tab.getWidth()) - (XMTabLayout.this.getWidth() - tab.getWidth()) / 2;
                XMTabLayout.this.scrollTo(Math.max(0, scrollX), 0);
            }
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            invalidate();
        }

        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(position);
            if (selected == null) {
                return;
            }
            int height = (int) XMViewUtils.dpToPx(getContext(), 3);
            indicator.setBounds(0, getHeight() - height, 0, getHeight());
            View next = getChildAt(position + 1);
            if (offset > 0 && next != null) {
                indicatorAnimator.transitionIndicator(XMTabLayout.this, selected, next, offset, indicator);
            } else {
                indicatorAnimator.setIndicatorToTab(XMTabLayout.this, selected, indicator);
            }
            indicator.draw(canvas);
        }
    }
}
