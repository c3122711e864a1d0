/*
 * Shows a swipeable pager of guide images, one ImageView per id in guideImageIds, with skip and
 * start buttons and a line indicator. onViewCreated builds the page views and hands the same list
 * to GuidePagerAdapter. It then wires a page-change listener so updateControls re-runs on each
 * selection. updateControls reads pagerAdapter, so it must not run before the adapter is set. Both
 * buttons share one GuideClickListener, and view setup writes "1.0.0" under "KEY_WATCH_GUIDE"
 * through ConfigService.
 */
package com.ximalaya.ting.kid.fragment.launch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.service.ConfigService;
import com.ximalaya.ting.kid.widget.banner.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import core.kid.base.ui.fragment.launch.GuideClickListener;

public class GuideFragment extends UpstairsFragment {

    public ViewPager viewPager;
    public TextView startButton;
    public View skipButton;
    public LinePageIndicator pageIndicator;
    /**
     * One entry per page; the page count, indicator visibility and which index counts as last all
     * follow from this array's length.
     */
    public int[] guideImageIds = {2131233560};
    /**
     * Rebuilt on each onViewCreated and passed by reference to pagerAdapter, which reads it for
     * count, add and remove.
     */
    public List<View> pageViews;
    public GuidePagerAdapter pagerAdapter;

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    public boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public View getTopPaddingView() {
        return getView().findViewById(R.id.status_bar);
    }

    public int getPageMode() {
        return 2;
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558864;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) findView(R.id.view_pager);
        skipButton = findView(R.id.btn_jump);
        pageIndicator = (LinePageIndicator) findView(R.id.pager_indicator);
        startButton = (TextView) findView(R.id.btn_start_using);

        pageViews = new ArrayList<>();
        for (int i = 0; i < guideImageIds.length; i++) {
            ImageView imageView = new ImageView(mBaseActivity);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
            imageView.setLayoutParams(params);
            // CENTER_INSIDE keeps the whole image visible and never enlarges it past its own size.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(guideImageIds[i]);
            pageViews.add(imageView);
        }


        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        // With the single id now in the array the count is 1, so the indicator is hidden;
        // INVISIBLE rather than GONE keeps its space in the layout.
        if (pagerAdapter.getCount() == 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
        }

        // Sets the controls for the first page before any swipe. With one page, index 0 equals
        // count - 1, so start shows and skip is hidden at once.
        updateControls(0);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateControls(position);
            }
        });

        // One listener instance serves both buttons, so start and skip lead to the same action.
        GuideClickListener jumpClickListener = new GuideClickListener(this);

        startButton.setOnClickListener(jumpClickListener);
        skipButton.setOnClickListener(jumpClickListener);

        ConfigService.getInstance().editor.putString("KEY_WATCH_GUIDE", "1.0.0").commit();
    }

    /**
     * On the last page (index == count - 1) skip is hidden, swipe-back is enabled and start is
     * shown; on any other page the reverse. With three pages, index 2 shows start while 0 and 1
     * show skip.
     */
    public void updateControls(int index) {
        if (index == pagerAdapter.getCount() - 1) {
            skipButton.setVisibility(View.GONE);
            setSwipeBackEnable(true);
            startButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
            setSwipeBackEnable(false);
            startButton.setVisibility(View.GONE);
        }
    }

    /**
     * The pages are the prebuilt views themselves: instantiateItem adds the view at position and
     * returns it as the key, and isViewFromObject matches by identity.
     */
    public static class GuidePagerAdapter extends PagerAdapter {

        public List<View> pageViews;

        public GuidePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            // A null list gives 0 pages instead of failing.
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }


        /**
         * Removes the view instantiateItem added; it stays in pageViews, so it can be added again
         * when the page returns.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
