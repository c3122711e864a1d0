/*
 * Hosts a ViewPager of banners above a page indicator, sizes itself at a 2.5:1 width-to-height
 * ratio, and auto-advances the pager every 4000 ms while attached, visible, untouched and holding
 * more than one page. setBanners builds the adapter, starts the pager at position 1 and wires up
 * the indicator; the pager's page-change callbacks drive everything after that. onPageSelected
 * detects the two edge positions and queues a jump, which onPageScrollStateChanged performs
 * without animation once scrolling is idle, so the carousel wraps around. onPageScrolled works out
 * the direction of a drag or settle from successive pixel offsets and reports the page being moved
 * toward, with its progress, to the scroll listener.
 */
package com.ximalaya.ting.kid.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.Banner;

import app.adapter.BannerAdapter;

import java.lang.reflect.Field;
import java.util.List;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Installed into the pager by injectScroller; each auto-scroll step turns its fixed-speed mode
     * on and stopAutoScroll turns it off.
     */
    public FixedSpeedScroller scroller;

    /**
     * Last position passed to onPageSelected; the auto-scroll step moves the pager to this
     * position plus one.
     */
    public int currentPosition;
    public BannerAdapter adapter;
    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;

    public int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Pixel offset from the previous onPageScrolled call; comparing it with the new offset tells
     * which way the pages are moving.
     */
    public int lastOffset;
    /**
     * Set from a down or move until the following up or cancel; while it is set, the auto-scroll
     * step skips advancing but keeps its timer running.
     */
    public boolean touching;

    /**
     * Position to jump to once the pager goes idle, or -1 when no jump is queued.
     */
    public int pendingItem;
    /**
     * Set while off-window, so a step that was already queued returns without reposting.
     */
    public boolean detached;

    /**
     * Integer.MAX_VALUE means no direction was found in the current onPageScrolled call, and
     * nothing is reported for that frame.
     */
    public int targetPage = Integer.MAX_VALUE;
    /**
     * True when the reported page is coming in from the other side, so its progress is reported as
     * 1 minus the pager's offset.
     */
    public boolean reverseScroll = false;
    public int settledState = ViewPager.SCROLL_STATE_IDLE;

    public BannerView.OnBannerClickListener clickListener;
    public OnBannerColorChangeListener colorChangeListener;
    public BannerView.OnBannerScrollListener scrollListener;

    /**
     * Cleared by stopAutoScroll; a queued step that runs while this is false stops without
     * reposting.
     */
    public boolean running = true;

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated into this view before bindViews can find the pager and
     * indicator, and the touch listener needs the pager, so these steps have to run in this order.
     */
    public final void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View childView = inflater.inflate(R.layout.main_header_banner, this, true);
        bindViews(childView);
        setupTouchListener();
    }

    public final void bindViews(View view) {
        viewPager = view.findViewById(R.id.vp);
        pageIndicator = view.findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(this);

        // 自定义滑动
        scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
        injectScroller(viewPager, scroller);
    }

    public final void setupTouchListener() {
        // Returns false so the pager still handles every event; the listener only pauses
        // auto-scroll during a touch and restarts the 4000 ms wait on release.
        viewPager.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    touching = false;
                    startAutoScroll();
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    touching = true;
                    stopAutoScroll();
                    break;
            }
            return false;
        });
    }

    /**
     * Only mid-scroll values reach the listener: nothing is sent when the adapter has no banner
     * for the position, when the pixel offset is 0, when the fraction is exactly 0 or 1, or when
     * no scroll listener is set.
     */
    public final void dispatchScroll(int position, float positionOffset, int positionOffsetPixels) {
        Banner banner = adapter.getBanner(position);
        if (banner == null) {
            return;
        }
        if (positionOffsetPixels != 0 && positionOffset != 1 && positionOffset != 0 && scrollListener != null) {
            scrollListener.onScroll(banner.evaluatorColor, position, positionOffset, getColorEnable);
        }
    }

    /**
     * The click and color listeners are copied into the adapter here, so they must be set before
     * this call; a later setter call only updates this view's field. getColorEnable is also read
     * once here for the adapter.
     */
    public void setBanners(Context context, List<Banner> banners) {
        adapter = new BannerAdapter(context, banners, getColorEnable);
        viewPager.setAdapter(adapter);
        // Keeps every page alive off-screen, so swapping to an edge page never has to create it.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Position 0 is an edge page; the indicator maps position 1 to its first dot.
        viewPager.setCurrentItem(1);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setPagerRealCount(adapter.getRealBannerCount());
        adapter.setBannerClickListener(clickListener);
        adapter.setBannerColorChangeListener(colorChangeListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAutoScroll();
        detached = true;
        super.onDetachedFromWindow();
    }

    // 测量逻辑
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a width of 1000 gives this view a height of 400, and a child with 20 px left
        // and right margins is measured at 960 by 384. Children get the parent's width and height
        // modes with these sizes, and the parent's own height size is otherwise ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 高度根据比例计算
        int height = (int) (width / 2.5f);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        for (int i = 0 ; i < getChildCount() ; i++) {
            View child = getChildAt(i);
            // The cast holds because FrameLayout gives its children layout params that extend
            // MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = width - lp.leftMargin - lp.rightMargin;
            int childHeight = (int) (childWidth / 2.5f);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, widthMode);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, heightMode);
            measureChild(child, childWidthSpec, childHeightSpec);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Waiting for idle lets the animated move onto the edge page finish before the instant
            // swap.
            if (pendingItem != -1) {
                // 这里设置了取消动画
                viewPager.setCurrentItem(pendingItem, false);
                pendingItem = -1;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffsetPixels == 0 || positionOffset == 0 || positionOffset == 1) {
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                dispatchScroll(position, positionOffset, positionOffsetPixels);
            } else {
                dispatchScroll(viewPager.getCurrentItem(), positionOffset, positionOffsetPixels);
            }
        } else {
            // When not dragging and the offset has reached 0.999 or more, the settle is treated as
            // finished and the method returns early, so lastOffset and settledState keep their
            // earlier values for the next call.
            if (scrollState != ViewPager.SCROLL_STATE_DRAGGING && Float.compare(0.999f, positionOffset) <= 0) {
                dispatchScroll(viewPager.getCurrentItem(), 0, 0);
                return;
            }

            // Reset on every call; it stays at the sentinel when the pixel offset did not change,
            // so that frame reports nothing.
            targetPage = Integer.MAX_VALUE;

            // Example, dragging from current item 3: pulling toward page 4 gives position 3 with a
            // growing offset, so page 4 is reported with the pager's offset; pulling toward page 2
            // gives position 2 with a shrinking offset, so page 2 is reported with 1 minus the
            // offset. A shrinking offset at position 3 means the user is backing off from page 4,
            // so page 4 stays the target, with its progress falling.
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && settledState == ViewPager.SCROLL_STATE_IDLE) {
                if (lastOffset > positionOffsetPixels) {
                    reverseScroll = true;
                    targetPage = position;
                    if (position == viewPager.getCurrentItem()) {
                        targetPage++;
                        reverseScroll = false;
                    }
                } else if (lastOffset < positionOffsetPixels && lastOffset != 0) {
                    reverseScroll = false;
                    targetPage = position + 1;
                    if (targetPage == viewPager.getCurrentItem()) {
                        targetPage--;
                        reverseScroll = true;
                    }
                }
            } else if (lastOffset > positionOffsetPixels) {
                reverseScroll = true;
                targetPage = position;
            } else if (lastOffset < positionOffsetPixels && lastOffset != 0) {
                reverseScroll = false;
                targetPage = position + 1;
            }
            if (targetPage != Integer.MAX_VALUE) {
                float actualOffset = reverseScroll ? 1 - positionOffset : positionOffset;
                dispatchScroll(targetPage, actualOffset, positionOffsetPixels);
            }
        }

        // Only the idle state passes this test, so settledState records the last idle state for
        // the drag branch above.
        if (scrollState != ViewPager.SCROLL_STATE_DRAGGING && scrollState != ViewPager.SCROLL_STATE_SETTLING) {
            settledState = scrollState;
        }
        lastOffset = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Landing on either edge position queues a jump to the position the adapter supplies;
        // onShow fires only for positions that queue no jump.
        if (position == adapter.getCount() - 1) {
            pendingItem = adapter.getFirstPosition();
        } else if (position == 0) {
            pendingItem = adapter.getBannerCount();
        } else {
            pendingItem = -1;
        }
        if (clickListener != null && pendingItem == -1) {
            clickListener.onShow(adapter.getRealPosition(position), adapter.getBanner(position));
        }
    }

    /**
     * Replaces the pager's private mScroller field by reflection, so the pager's page animations
     * run through the given scroller; any failure is only printed, and the pager keeps its own
     * scroller.
     */
    public final void injectScroller(ViewPager mViewPager, Scroller mScroller) {
        Class clazz = ViewPager.class;
        Field scroller;
        try {
            scroller = clazz.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(mViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //自动切换
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // A step queued before detach or stopAutoScroll ends here without reposting, so the
            // loop stays stopped until startAutoScroll runs.
            if (detached || !running) {
                return;
            }
            // With one page or none, the step neither advances nor reposts. While the pager is
            // hidden or touched it skips only the advance and keeps polling every 4000 ms.
            if (adapter != null && adapter.getCount() > 1) {
                scroller.setFixedSpeedEnabled(true);
                if (viewPager.getVisibility() == View.VISIBLE && !touching) {
                    viewPager.setCurrentItem(currentPosition + 1);
                }
                postDelayed(this, 4000);
            }
        }
    };

    public void startAutoScroll() {
        running = true;
        // Removing the queued step first leaves at most one queued, so repeated calls, one per
        // touch release for example, restart the 4000 ms wait instead of stacking timers.
        removeCallbacks(autoScrollRunnable);
        postDelayed(autoScrollRunnable, 4000);
    }

    public void stopAutoScroll() {
        running = false;
        scroller.setFixedSpeedEnabled(false);
        removeCallbacks(autoScrollRunnable);
    }

    /**
     * Passed to the adapter only in setBanners, but read fresh by dispatchScroll for every scroll
     * report.
     */
    public boolean getColorEnable;

    public void setGetColorEnable(boolean getColorEnable) {
        this.getColorEnable = getColorEnable;
    }

    public void setOnBannerClickListener(BannerView.OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnBannerColorChangeListener(OnBannerColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    public void setOnBannerScrollListener(BannerView.OnBannerScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnBannerClickListener {
        void onClick(int realPosition, Banner banner);

        void onShow(int realPosition, @Nullable Banner banner);
    }

    public interface OnBannerColorChangeListener {
        void onColorChange(int realPosition, int color);
    }

    public interface OnBannerScrollListener {
        void onScroll(int color, int position, float positionOffset, boolean getColorEnable);
    }
}
