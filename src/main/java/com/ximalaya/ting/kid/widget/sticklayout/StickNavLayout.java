/*
 * Splits the screen between a header view that scrolls vertically and a content panel whose
 * visible height moves between a minimum and a maximum. The content's height is stored as its
 * scrollY: visible height minus screen height, which is negative while the content is partly
 * shown. onInterceptTouchEvent uses the down position and drag direction to decide whether this
 * layout or an inner list takes the gesture. onTouchEvent then moves the header or the content,
 * and on release either starts a fling on headerScroller or reports a stop to the ScrollListener.
 * computeScroll drives both the timed content animation and the fling, and scrollHeaderTo's cap
 * keeps the header's remaining range plus the content's visible height at or above the screen
 * height.
 */
package com.ximalaya.ting.kid.widget.sticklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import app.util5.Logger2;
import app.util4.ScreenUtils;

/**
 * headerView and contentView must both be present, found by id in addView or onFinishInflate,
 * before any touch, scroll or setter that reads them runs.
 */
public class StickNavLayout extends RelativeLayout {
    /**
     * Drives both kinds of fling. headerFlinging records which kind was started, because
     * computeScroll reads the same scroller either as a header position or as a content scroll
     * position.
     */
    public final OverScroller headerScroller;
    /**
     * Used only by contentScrollTo's 200 ms animation. isAutoScrolling must be set along with it,
     * because computeScroll checks that flag before it polls this scroller.
     */
    public final OverScroller contentScroller;
    /**
     * Drag threshold in pixels. A move must exceed it before this layout intercepts or starts
     * dragging.
     */
    public final int touchSlop;
    /**
     * Caps the velocity that ACTION_UP computes before it decides whether to fling.
     */
    public final int maxFlingVelocity;
    /**
     * Releases at or below this speed do not fling, and a content release is then reported with
     * velocity 0.
     */
    public final int minFlingVelocity;
    /**
     * Moved with scrollTo. Its scroll range comes from getHeaderViewHeight, which is nonzero only
     * when this view is a ScrollView with a child.
     */
    public View headerView;
    /**
     * Its scrollY encodes the visible height as viewHeight + scrollY. On a 2000 px screen, a
     * scrollY of -1400 shows 600 px of content.
     */
    public ViewGroup contentView;
    /**
     * Obtained lazily by onTouchEvent and recycled on release or cancel, so it is null between
     * gestures.
     */
    public VelocityTracker velocityTracker;
    /**
     * The intercept path sets this only on down. onTouchEvent advances it only while dragging, so
     * before a drag starts, slop is measured from the down point.
     */
    public float lastMotionY;
    // 已经开始拖动
    public boolean isDragging;
    // headerView的view高度
    public int headerViewHeight;
    // 手指是否在Header上
    public boolean touchInHeaderArea = true;
    // 内容部分是否正在动画滚动
    public boolean isAutoScrolling = false;
    // 是否可以滚动了，必须要setCanScroll设置为true之后，才可滚动
    public boolean canScroll = false;
    // 是否headCanScroll了
    public boolean headCanScroll = true;
    // 是否进行检测inner scrollView的偏移值来确定是否拦截
    public boolean checkScrollViewOffset = false;
    // content的最大高度
    public int contentMaxHeight;
    // content的最小高度
    public int contentMinHeight;

    // 设定的content可见高度
    public int contentVisibleHeight;

    // content顶部到内部滚动区域的偏移
    public int contentOffset;
    /**
     * May be null for onScroll and the stop callbacks, but the click callbacks in
     * onInterceptTouchEvent need it set before scrolling is enabled.
     */
    public ScrollListener scrollListener;

    // 视图高度  屏幕高度
    public int viewHeight;
    /**
     * Found by the id view_pager. When this view is not a ViewPager, getInnerScrollView uses the
     * view itself as the inner scroll view.
     */
    public ViewGroup viewPager;
    /**
     * Cached per page by getInnerScrollView. When it is null, a downward drag on the content is
     * always taken by this layout.
     */
    public ViewGroup innerScrollView;
    /**
     * Page whose inner scroll view is cached. It starts at -1, so the first lookup always counts
     * as a page change.
     */
    public int currentPageIndex = -1;
    /**
     * Set to viewHeight on inflate, to contentMaxHeight by setContentMaxHeight, and to wrap
     * content by setHeadCanScroll.
     */
    public View headerSpacer;
    // 上次抬手时的速率
    public int lastVelocityY;
    /**
     * Y of the down event. ACTION_UP compares the release point against it to get the direction it
     * reports for content gestures.
     */
    public float downY;
    /**
     * Band in pixels on either side of the screen height inside which isAtVisibleEdge treats
     * header and content as meeting.
     */
    public int stickTolerance;
    /**
     * True when the running fling was started from a header touch. computeScroll skips a frame
     * whose touchInHeaderArea no longer matches this flag.
     */
    public boolean headerFlinging;

    /**
     * All geometry is measured against the screen height read here rather than this view's size,
     * and onSizeChanged does not refresh it.
     */
    public StickNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 松手后，头部的滚动速度DecelerateInterpolator(5)
        headerScroller = new OverScroller(context, new DecelerateInterpolator(5));
        // 内容的滚动速度
        contentScroller = new OverScroller(context, new AccelerateDecelerateInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        // 屏幕高度
        viewHeight = ScreenUtils.INSTANCE.getScreenHeight();
        // Converts 15 dp to pixels, so the tolerance scales with screen density, e.g. 45 px at
        // density 3.
        stickTolerance = BaseUtil.dp2px(context, 15);
    }

    /**
     * Returns how far the header may scroll: the larger of (child height - viewHeight) and
     * (viewHeight - contentMinHeight) when the header is a ScrollView with a child, else 0. With a
     * 2000 px screen and min 600, a 3000 px child gives 1000 < 1400, so 1400 is returned; a 4000
     * px child gives 2000.
     */
    private int getHeaderViewHeight() {
        if (headerView instanceof ScrollView && ((ScrollView) headerView).getChildCount() > 0) {
            int headViewChildHeight = ((ScrollView) headerView).getChildAt(0).getMeasuredHeight();
            if (headViewChildHeight - viewHeight < viewHeight - contentMinHeight) {
                headViewChildHeight = viewHeight - contentMinHeight;
            } else {
                headViewChildHeight = headViewChildHeight - viewHeight;
            }
            return headViewChildHeight;
        }
        return 0;
    }

    /**
     * Refreshes innerScrollView for the current pager page. The cache is dropped when the page
     * index changes, then filled from the page fragment's view using the id its
     * IStickNavLayoutProvider supplies. If that lookup fails the field stays null until a later
     * call finds the view.
     */
    private void getInnerScrollView() {
        if (viewPager instanceof ViewPager) {
            int pageIndex = ((ViewPager) viewPager).getCurrentItem();
            if (pageIndex != currentPageIndex) {
                innerScrollView = null;
            }
            currentPageIndex = pageIndex;
            PagerAdapter adapter = ((ViewPager) viewPager).getAdapter();
            if (adapter instanceof FragmentStatePagerAdapter) {
                Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) adapter)
                        .instantiateItem(viewPager, currentPageIndex);
                // Fragment是否有定义携带inner scroll view的接口
                if (fragment != null && fragment.getView() != null
                        && innerScrollView == null && fragment instanceof IStickNavLayoutProvider) {
                    // This runs only while innerScrollView is null, so the view found stays in use
                    // until the current page changes.
                    innerScrollView = fragment.getView().findViewById(
                            ((IStickNavLayoutProvider) fragment).getInnerScrollViewResId());
                }
            }
        } else {
            innerScrollView = viewPager;
        }
    }

    /**
     * 需要让contentView回缩时，回缩到的Y坐标位置
     */
    private int getToBottomY() {
        // Steps down one stage. With the header unscrolled and the content taller than the preset
        // height, the target is the preset; otherwise it is the minimum. The result is a scroll
        // position, so a preset of 1000 on a 2000 px screen gives -1000.
        if (headerView.getScrollY() == 0) {
            if (contentView.getScrollY() + viewHeight > contentVisibleHeight) {
                return contentVisibleHeight - viewHeight;
            } else {
                return contentMinHeight - viewHeight;
            }
        } else {
            return contentMinHeight - viewHeight;
        }
    }

    /**
     * 需要让contentView向上滚动时，滚动到的Y坐标位置
     */
    private int getToTopY() {
        // Mirror of getToBottomY: below the preset with the header unscrolled, the target is the
        // preset; otherwise it is the maximum. Repeated calls therefore go min, preset, max.
        if (headerView.getScrollY() == 0) {
            if ((contentView.getScrollY() + viewHeight) < contentVisibleHeight) {
                return contentVisibleHeight - viewHeight;
            } else {
                return contentMaxHeight - viewHeight;
            }
        } else {
            return contentMaxHeight - viewHeight;
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Picks up header and content by id as children are attached, so views added in code are
        // found as well as inflated ones. The content must be a ViewGroup for the cast to succeed.
        switch (child.getId()) {
            case R.id.header_view:
                headerView = child;
                break;
            case R.id.content_view:
                contentView = (ViewGroup) child;
                break;
            default:
                break;
        }
    }

    public final void scrollContentToY(int y) {
        // y is a content scroll position, and viewHeight + y is the visible height it gives. That
        // height is clamped to [contentMinHeight, contentMaxHeight] and converted back. Screen
        // 2000, min 600: y -1800 gives 200, so y becomes -1400.
        int contentTop = viewHeight + y;
        if (contentTop < contentMinHeight) {
            y = contentMinHeight - viewHeight;
        } else if (contentTop > contentMaxHeight) {
            y = contentMaxHeight - viewHeight;
        }
        contentView.scrollTo(0, y);
        // The listener gets the clamped position and the current header scroll. touchInHeaderArea
        // is passed as its third argument.
        if (scrollListener != null) {
            scrollListener.onScroll(headerView.getScrollY(), y, touchInHeaderArea);
        }
    }

    // 强制内容部分滚动到相应的位置
    public void contentScrollTo(boolean top, boolean animation) {
        Logger2.debug("StickNavLayout2", "contentScrollTo- toTop:" + top + ", smooth: " + animation);
        int toY = 0;
        if (top) {
            toY = getToTopY();
        } else {
            toY = getToBottomY();
        }
        // 要不要动画
        if (animation) {
            // The flag lets computeScroll drive contentScroller. invalidate schedules the first
            // frame, and each frame invalidates again until the scroller finishes.
            isAutoScrolling = true;
            contentScroller.startScroll(0, contentView.getScrollY(),
                    0, toY - contentView.getScrollY(), 200);
            invalidate();
        } else {
            scrollContentToY(toY);
        }
    }

    @Override
    public void computeScroll() {
        // 内容部分的动画滚动
        if (isAutoScrolling) {
            // The animation is handled alone in this frame: the return below skips the fling
            // block, so animation and fling never advance in the same frame.
            if (contentScroller.computeScrollOffset()) {
                int currY = contentScroller.getCurrY();
                // dy is positive when this step shrinks the content, because the scroll position
                // falls. Growing steps go straight through scrollContentToY.
                int dy = contentView.getScrollY() - contentScroller.getCurrY();
                if (dy <= 0) {
                    scrollContentToY(currY);
                } else {
                    // If the header's remaining range plus the visible height after this step
                    // falls below viewHeight, header and content scroll back together. The step is
                    // the smallest of header scrollY, dy, room above min and the shortfall.
                    // Example: screen 2000, range 1400 scrolled 400, visible 1000, dy 100: 1000 +
                    // 900 < 2000, every bound is 100, so both move by 100.
                    int headerCanScrollDistance = getHeaderViewHeight() - headerView.getScrollY();
                    int contentMoveAfterTranslate = getContentVisibleHeight() - dy;
                    if (headerCanScrollDistance + contentMoveAfterTranslate < viewHeight) {
                        int canScrollContentMoveDistance = getContentVisibleHeight() - contentMinHeight;
                        if (canScrollContentMoveDistance > 0) {
                            canScrollContentMoveDistance = Math.min(canScrollContentMoveDistance, dy);
                            int needScrollDistance = Math.min(Math.min(headerView.getScrollY(), dy), canScrollContentMoveDistance);
                            int realScrollDistance = Math.min(viewHeight - headerCanScrollDistance - contentMoveAfterTranslate, needScrollDistance);
                            scrollHeaderBy(-realScrollDistance);
                            scrollContentBy(-realScrollDistance);
                        }
                    } else {
                        scrollContentToY(currY);
                    }
                }
                invalidate();
            } else {
                isAutoScrolling = false;
            }
            return;
        }
        // Fling效果
        if (headerScroller.computeScrollOffset()) {
            // Refreshes the cached height that scrollHeaderTo uses for its cap.
            headerViewHeight = getHeaderViewHeight();
            if (touchInHeaderArea) {
                // ACTION_DOWN时点在了Header里面
                if (!headerFlinging) {
                    // Returns without calling invalidate, so no further frame is requested for a
                    // fling that was started from the other area.
                    return;
                }
                int currY = headerScroller.getCurrY();
                int dy = headerScroller.getCurrY() - headerView.getScrollY();

                // When the header moves up and its remaining range plus the visible height would
                // fall short of viewHeight, the content first grows by the same step. That raises
                // the cap scrollHeaderTo derives from the visible height, so the header step is
                // allowed.
                if (dy > 0) {
                    // 向上
                    if (getHeaderViewHeight() - currY + getContentVisibleHeight() < viewHeight) {
                        scrollContentBy(dy);
                    }
                    scrollHeaderBy(dy);
                } else {
                    // 向下
                    // 滚动整个滚动内容，

                    if (!isContentSticky() && getContentVisibleHeight() != contentVisibleHeight) {
                        // When the header moves down, the content shrinks with it unless the
                        // content is at its maximum or exactly at the preset height.
                        scrollContentBy(dy);
                    }
                    scrollHeaderBy(dy);
                }
            } else {
                // ACTION_DOWN时点击的是content
                if (headerFlinging) {
                    return;
                }
                int currY = headerScroller.getCurrY();
                // Same header-consumption rule as in the animation branch, applied here to a
                // content fling.
                int dy = contentView.getScrollY() - headerScroller.getCurrY();
                if (dy <= 0) {
                    scrollContentToY(currY);
                } else {
                    // 超出的部分通过滚动header消耗掉
                    int headerCanScrollDistance = getHeaderViewHeight() - headerView.getScrollY();
                    int contentMoveAfterTranslate = getContentVisibleHeight() - dy;
                    if (headerCanScrollDistance + contentMoveAfterTranslate < viewHeight) {
                        int canScrollContentMoveDistance = getContentVisibleHeight() - contentMinHeight;
                        if (canScrollContentMoveDistance > 0) {
                            canScrollContentMoveDistance = Math.min(canScrollContentMoveDistance, dy);
                            int needScrollDistance = Math.min(Math.min(headerView.getScrollY(), dy), canScrollContentMoveDistance);
                            int realScrollDistance = Math.min(viewHeight - headerCanScrollDistance - contentMoveAfterTranslate, needScrollDistance);
                            scrollHeaderBy(-realScrollDistance);
                            scrollContentBy(-realScrollDistance);
                        }
                    } else {
                        scrollContentToY(currY);
                    }
                }
            }
            invalidate();
        } else {
            // Runs once no fling is active. It reports the release velocity that onTouchEvent left
            // behind, then clears it, because computeScroll runs on every redraw and would
            // otherwise report it again. Direction is 12 for a positive velocity and 21 for a
            // negative one.
            if (!touchInHeaderArea && scrollListener != null && !isDragging
                    && Math.abs(lastVelocityY) > minFlingVelocity) {
                // 向上或者是向下
                int direction = 0;
                if (lastVelocityY > 0) {
                    direction = 12;
                } else if (lastVelocityY < 0) {
                    direction = 21;
                }
                Logger2.debug("StickNavLayout2", "computeScroll onContentScrollStop");
                scrollListener.onContentScrollStop(direction, lastVelocityY,
                        viewHeight + contentView.getScrollY(),
                        contentMinHeight, contentMaxHeight);
                lastVelocityY = 0;
            }
        }
    }

    /**
     * velocityY is in content scroll direction; onTouchEvent passes the negated finger velocity. A
     * header fling runs from 0 to headerViewHeight + viewHeight - contentMaxHeight. A content
     * fling runs between the min and max scroll positions, e.g. -1400 to -500 for min 600 and max
     * 1500 on a 2000 px screen.
     */
    public final void fling(int velocityY) {
        Logger2.debug("StickNavLayout2", "fling: velocityY: " + velocityY + ", mTouchInHederArea: " + touchInHeaderArea);
        if (touchInHeaderArea) {
            headerFlinging = true;
            headerScroller.fling(0, headerView.getScrollY(), 0, velocityY, 0, 0, 0, headerViewHeight + viewHeight - contentMaxHeight);
        } else {
            headerFlinging = false;
            headerScroller.fling(0, contentView.getScrollY(), 0, velocityY, 0, 0,
                    contentMinHeight - viewHeight, contentMaxHeight - viewHeight);
        }

        invalidate();
    }

    public final void scrollHeaderTo(int y) {
        // Clamps y to 0 at the bottom and to headerViewHeight - (viewHeight - visible height) at
        // the top, using the cached field, so callers refresh it first. With a range of 1400, a
        // 2000 px screen and visible 800, the cap is 200.
        if (y < 0) {
            y = 0;
        } else if (y > headerViewHeight - (viewHeight - getContentVisibleHeight())) {
            y = headerViewHeight - (viewHeight - getContentVisibleHeight());
        }
        headerView.scrollTo(0, y);
        if (scrollListener != null) {
            scrollListener.onScroll(y, contentView.getScrollY(), touchInHeaderArea);
        }
    }

    public final void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * True when the inner list is away from its top. A ScrollView counts only if
     * checkScrollViewOffset is set, an XRecyclerView once its first fully visible position passes
     * 1, and a RecyclerView once it passes 0. The list cases need a LinearLayoutManager; any other
     * view gives false.
     */
    public final boolean isInnerScrolled() {
        boolean isInnerScrolled = false;
        if (innerScrollView instanceof ScrollView && checkScrollViewOffset) {
            isInnerScrolled = ((ScrollView) innerScrollView).getScrollY() > 0;
        } else if (innerScrollView instanceof XRecyclerView) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) innerScrollView).getLayoutManager();
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyVisibleItemPosition > 1) {
                isInnerScrolled = true;
            }
        } else if (innerScrollView instanceof RecyclerView) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) innerScrollView).getLayoutManager();
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyVisibleItemPosition > 0) {
                isInnerScrolled = true;
            }
        }
        return isInnerScrolled;
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 当前显示的内部Scroll View是否需要拦截子View的触摸事件
     */
    public final boolean shouldInnerScrollViewIntercept() {
        // Asks the current page's fragment, through IStickNavLayoutProvider, whether its child
        // wants the gesture. Any other pager, adapter or page without a view or the interface
        // gives false.
        int shouldIntercept = -1;
        if (viewPager instanceof ViewPager) {
            int currentItem = ((ViewPager) viewPager).getCurrentItem();
            PagerAdapter adapter = ((ViewPager) viewPager).getAdapter();
            if (adapter instanceof FragmentStatePagerAdapter) {
                Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) adapter)
                        .instantiateItem(viewPager, currentItem);
                // Fragment是否有定义携带inner scroll view的接口
                if (fragment != null && fragment.getView() != null
                        && fragment instanceof IStickNavLayoutProvider) {
                    shouldIntercept = ((IStickNavLayoutProvider) fragment).childShouldIntercept()
                            ? 1 : -1;
                }
            }
        }
        return shouldIntercept == 1;
    }

    /**
     * 头部是否已处于粘性可见状态
     */
    public final boolean isAtVisibleEdge() {
        // Sums the header's remaining range and the visible height, and accepts a band of
        // stickTolerance around viewHeight, which is the cap scrollHeaderTo enforces. With a 2000
        // px screen and a 45 px tolerance, sums from 1955 to 2045 pass.
        headerViewHeight = getHeaderViewHeight();
        int availableScrollDistance = headerViewHeight - headerView.getScrollY();
        int currentContentVisibleHeight = availableScrollDistance + getContentVisibleHeight();
        return currentContentVisibleHeight <= viewHeight + stickTolerance
                && currentContentVisibleHeight >= viewHeight - stickTolerance;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // findViewById also searches deeper descendants, which addView does not, so these ids may
        // be nested.
        headerView = findViewById(R.id.header_view);
        contentView = findViewById(R.id.content_view);
        headerSpacer = findViewById(R.id.header_view_spacer);
        if (headerSpacer != null && headerSpacer.getLayoutParams() != null) {
            // No requestLayout follows, so the new height takes effect on the next layout pass.
            headerSpacer.getLayoutParams().height = viewHeight;
        }
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // While scrolling is off, every event is intercepted and onTouchEvent also returns
            // true, so children get no touches and nothing moves.
            return true;
        }
        float y;
        float dy;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                downY = lastMotionY;
                // Set from isTouchInContent, which is true only when the down point is more than
                // 20 px above the content's top edge.
                touchInHeaderArea = isTouchInContent(lastMotionY);
                Logger2.debug("StickNavLayout2", "1 MotionEvent.ACTION_DOWN & mTouchInHederArea is " + touchInHeaderArea);
                break;
            case MotionEvent.ACTION_MOVE:
                y = ev.getY();
                dy = y - lastMotionY;
                // Measured from the down point, because lastMotionY is not advanced in this
                // method.
                if (Math.abs(dy) <= touchSlop || !headCanScroll) {
                    break;
                }
                // Refreshed on each move past slop, so the checks below use the current page's
                // list and the current header range.
                getInnerScrollView();
                headerViewHeight = getHeaderViewHeight();
                // True from 20 px above the content's top downward. With a 2000 px screen and
                // visible 800, the top is at 1200, so y >= 1180 passes.
                if (isTouchInHeader(y)) {
                    //手指在content区域
                    // 手指向上滑
                    if (dy <= 0) {
                        // 如果内容部分还没有Sticky，就拦截
                        if (!isContentSticky()) {
                            Logger2.debug("StickNavLayout2", "2 dy <= 0 && isContentSticky is false");
                            isDragging = true;
                            return true;
                        }
                    } else {
                        //未处于粘性可见状态拦截
                        if (!isContentSticky() && getContentVisibleHeight() != contentVisibleHeight) {
                            isDragging = true;
                            return true;
                        } else {
                            Logger2.debug("StickNavLayout2", "3 处于top位置 touchInContentView");
                            if (innerScrollView == null) {
                                // 没有内部的可以滚动的scroll view，直接肯定自己滚动
                                Logger2.debug("StickNavLayout2", "4 mInnerScrollView==null touchInContentView");
                                isDragging = true;
                                return true;
                            }
                            //inScrollView区域(滚动区域)
                            if (!isInInnerScrollArea(y)) {
                                Logger2.debug("StickNavLayout2", "5 inInnerScrollViewArea is false, touchInContentView");
                                isDragging = true;
                                return true;
                            }
                            // 内部的inner scrollview的滚动事件
                            boolean shouldCurInnerScrollViewIntercept = shouldInnerScrollViewIntercept();
                            if (!shouldCurInnerScrollViewIntercept && !isInnerScrolled()) {
                                Logger2.debug("StickNavLayout2", "6 shouldCurInnerScrollViewIntercept is false, touchInContentView");
                                isDragging = true;
                                return true;
                            }
                        }
                    }
                } else {
                    //手指在header区域
                    if (isTouchInContent(y)) {
                        isDragging = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                recycleVelocityTracker();
                // Reached only while a child still receives the gesture, such as a tap. When the
                // content is at its minimum, a release inside the content is reported as a click.
                if (isOnBottom()) {
                    // 当Header在最底部的时候，如果点击了内容部分，回调onContentClicked
                    if (ev.getY() >= viewHeight - contentMinHeight) {
                        Logger2.debug("StickNavLayout2", "isOnBottom, onContentClicked");
                        scrollListener.onContentClicked(false, (int) ev.getY());
                    }
                }
                if (isContentSticky()) {
                    // When the content is at its maximum, a release inside the top contentOffset
                    // band of the content is reported as a click with true.
                    if (ev.getY() >= viewHeight - contentMaxHeight && ev.getY() <= viewHeight - contentMaxHeight + contentOffset) {
                        Logger2.debug("StickNavLayout2", "isContentSticky, onContentClicked");
                        scrollListener.onContentClicked(true, (int) ev.getY());
                    }
                }
                break;
            default:
                break;
        }
        Logger2.info("StickNavLayout2", "mDragging: " + isDragging);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on resize, once the header child has been measured.
        headerViewHeight = getHeaderViewHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!canScroll) {
            return true;
        }

        // Every event, down included, is tracked and stops any running fling or animation, so a
        // new touch halts motion where it is.
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        headerViewHeight = getHeaderViewHeight();
        if (!headerScroller.isFinished()) {
            headerScroller.abortAnimation();
        }
        if (!contentScroller.isFinished()) {
            isAutoScrolling = false;
            contentScroller.abortAnimation();
        }

        float y;
        float dy;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                downY = lastMotionY;
                return true;
            case MotionEvent.ACTION_MOVE:
                y = ev.getY();
                dy = y - lastMotionY;

                // Once dragging has started, every move applies, even one smaller than touchSlop.
                if (isDragging || (Math.abs(dy) > touchSlop && headCanScroll)) {
                    isDragging = true;
                    if (touchInHeaderArea) {
                        float realDy = dy;
                        // distance is the header's scroll position after this step.
                        int distance = (int) (headerView.getScrollY() - realDy);
                        //手指向上滑动
                        if (dy <= 0) {
                            // Same order as the header fling: the content grows first when the sum
                            // would fall short, so scrollHeaderTo's cap allows the header step.
                            if (getHeaderViewHeight() - distance + getContentVisibleHeight() < viewHeight) {
                                scrollContentBy((int) -realDy);
                            }
                            scrollHeaderBy((int) -realDy);
                        } else {
                            //手指向下滑动
                            // 滚动整个滚动内容，
                            if (!isContentSticky() && getContentVisibleHeight() != contentVisibleHeight) {
                                scrollContentBy((int) -realDy);
                            }
                            scrollHeaderBy((int) -realDy);
                        }
                    } else {
                        // distance is the content's new scroll position. Moving the finger up
                        // raises it and enlarges the content.
                        int distance = (int) (contentView.getScrollY() - dy);
                        if (dy <= 0) {
                            //手指向上滑动
                            scrollContentToY(distance);
                        } else {
                            //手指向下滑动，content下移超出时，通过滚动header来消耗
                            int headerCanScrollDistance = getHeaderViewHeight() - headerView.getScrollY();
                            int contentMoveAfterTranslate = getContentVisibleHeight() - (int) dy;
                            if (headerCanScrollDistance + contentMoveAfterTranslate < viewHeight) {
                                int canScrollContentMoveDistance = getContentVisibleHeight() - contentMinHeight;
                                if (canScrollContentMoveDistance > 0) {
                                    canScrollContentMoveDistance = Math.min(canScrollContentMoveDistance, (int) dy);
                                    int needScrollDistance = Math.min(
                                            Math.min(headerView.getScrollY(), (int) dy),
                                            canScrollContentMoveDistance);
                                    int realScrollDistance = Math.min(viewHeight - headerCanScrollDistance
                                            - contentMoveAfterTranslate, needScrollDistance);
                                    scrollHeaderBy(-realScrollDistance);
                                    scrollContentBy(-realScrollDistance);
                                }
                            } else {
                                scrollContentToY(distance);
                            }
                        }
                    }
                    // Advances only while dragging, so the slop test measures distance from the
                    // down point.
                    lastMotionY = y;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                if (!headerScroller.isFinished()) {
                    headerScroller.abortAnimation();
                }
                if (!contentScroller.isFinished()) {
                    isAutoScrolling = false;
                    contentScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Pixels per second, capped at maxFlingVelocity. A positive value means the finger
                // moved down, hence fling(-velocityY).
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                // Only a fling leaves its velocity for computeScroll to report; the other releases
                // are reported here.
                lastVelocityY = 0;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // A fast release flings if the gesture began in the header area or if header
                    // and content meet within stickTolerance. Otherwise a content release is only
                    // reported, with direction taken from the whole movement since downY rather
                    // than from velocity.
                    if (touchInHeaderArea || isAtVisibleEdge()) {
                        lastVelocityY = velocityY;
                        fling(-velocityY);
                    } else {
                        if (!touchInHeaderArea && scrollListener != null) {
                            int direction = 0;
                            if (ev.getY() - downY > 0) {
                                direction = 12;
                            } else if (ev.getY() - downY < 0) {
                                direction = 21;
                            }
                            Logger2.debug("StickNavLayout2", "MotionEvent.ACTION_UP 1 onContentScrollStop");
                            scrollListener.onContentScrollStop(direction, velocityY,
                                    viewHeight + contentView.getScrollY(),
                                    contentMinHeight, contentMaxHeight);
                        }
                    }
                } else {
                    // A slow release from the content is reported with velocity 0.
                    if (!touchInHeaderArea && scrollListener != null) {
                        int direction = 0;
                        if (ev.getY() - downY > 0) {
                            direction = 12;
                        } else if (ev.getY() - downY < 0) {
                            direction = 21;
                        }
                        Logger2.debug("StickNavLayout2", "MotionEvent.ACTION_UP 2 onContentScrollStop");
                        scrollListener.onContentScrollStop(direction, 0,
                                viewHeight + contentView.getScrollY(),
                                contentMinHeight, contentMaxHeight);
                    }
                }
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets the spacer to wrap content whatever the flag's value. While the flag is false, no move
     * can start a drag in either touch method.
     */
    public void setHeadCanScroll(boolean headCanScroll) {
        this.headCanScroll = headCanScroll;
        if (headerSpacer != null && headerSpacer.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = headerSpacer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerSpacer.setLayoutParams(layoutParams);
        }
    }

    public boolean isOnBottom() {
        // True when the visible height is at or below the minimum, e.g. scrollY -1400 with min 600
        // on a 2000 px screen.
        return contentView.getScrollY() + viewHeight <= contentMinHeight;
    }

    public boolean isAtMaxHeight() {
        return contentView.getScrollY() + viewHeight >= contentMaxHeight;
    }

    public final boolean isContentSticky() {
        // Same test as isAtMaxHeight. While it holds, an upward drag over the content is left to
        // the children.
        return contentView.getScrollY() + viewHeight >= contentMaxHeight;
    }

    public final void scrollHeaderBy(int dy) {
        scrollHeaderTo(headerView.getScrollY() + dy);
    }

    public final void scrollContentBy(int dy) {
        scrollContentToY(contentView.getScrollY() + dy);
    }

    /**
     * 手指位置是否不高于content顶部上方20像素
     */
    public final boolean isTouchInHeader(float y) {
        return y >= viewHeight - getContentVisibleHeight() - 20;
    }

    /**
     * 手指位置是否高于content顶部上方20像素
     */
    public final boolean isTouchInContent(float y) {
        return y < viewHeight - getContentVisibleHeight() - 20;
    }

    /**
     * content view当前的滚动位置是否在 inner scroll view的滚动区域内
     */
    public final boolean isInInnerScrollArea(float y) {
        return y >= viewHeight - getContentVisibleHeight() + contentOffset;
    }

    private int getContentVisibleHeight() {
        // Visible height from the scroll position: a 2000 px screen with scrollY -1200 gives 800.
        return viewHeight + contentView.getScrollY();
    }

    /* 外部获取content的最高最小高度，设置滚动监听回调  */
    public int getContentMinHeight() {
        return contentMinHeight;
    }

    public void setContentMinHeight(int contentMinHeight) {
        // Only stores the value. Nothing is rescrolled, so the new minimum applies from the next
        // scroll onward.
        this.contentMinHeight = contentMinHeight;
    }

    public void setContentMaxHeight(int contentMaxHeight) {
        // Also sizes the header spacer to the maximum, without requesting layout.
        this.contentMaxHeight = contentMaxHeight;
        if (headerSpacer != null && headerSpacer.getLayoutParams() != null) {
            headerSpacer.getLayoutParams().height = contentMaxHeight;
        }
    }

    public int getContentMaxHeight() {
        return contentMaxHeight;
    }

    public void setContentVisibleHeight(int contentVisibleHeight) {
        // Only a changed value rescrolls the content to it, clamped by the current min and max, so
        // set those first.
        if (this.contentVisibleHeight != contentVisibleHeight) {
            this.contentVisibleHeight = contentVisibleHeight;
            // 内容部分滚动到对应位置
            scrollContentToY(contentVisibleHeight - viewHeight);
        }
    }

    public void setContentOffset(int contentOffset) {
        this.contentOffset = contentOffset;
    }

    public int getContentTopMinOffset() {
        // Screen y of the content's top when the content is at its maximum height, e.g. 2000 -
        // 1500 = 500.
        return viewHeight - contentMaxHeight;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Every callback is invoked synchronously from the touch, scroll or computeScroll path that
     * triggered it.
     */
    public interface ScrollListener {
        /**
         * header view和content view的滚动的时候回调
         *
         * @param headerScrollY  header的滚动距离
         * @param contentScrollY content的滚动距离
         * @param top            手指按下时是否在header区域
         */
        void onScroll(int headerScrollY, int contentScrollY, boolean top);

        /**
         * state is 12 when the velocity or the overall finger movement was downward, 21 when it
         * was upward, and 0 otherwise. contentVisibleHeight is viewHeight plus the content's
         * scroll position.
         */
        void onContentScrollStop(int state, int velocityY, int contentVisibleHeight,
                                 int contentMinHeight, int contentMaxHeight);

        /**
         * 点击收起或展开
         *
         * @param isOnMaxHeight content是否处于最大高度
         * @param y             点击位置
         */
        void onContentClicked(boolean isOnMaxHeight, int y);

    }
}
