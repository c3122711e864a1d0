/*
 * Draws one marker per page, either a circle or a small rectangle, and a highlighted marker for
 * the current page; dragging or tapping the row pages the attached ViewPager. setViewPager takes
 * the pager's single page-change listener slot, and the three callbacks update currentPage,
 * previousPage, snapPosition and positionOffset, call invalidate and then pass the call on to an
 * optional pageListener. When pagerRealCount is set, pager positions are mapped to dot indices, so
 * the edge positions 0 and count-1 show as the last and first dots. onDraw and measureWidth both
 * use a step of three radii plus extraSpacing between marker centres, so the measured width fits
 * the drawn row.
 */
package com.ximalaya.ting.kid.widget.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.kid.R;

import app.util5.Logger2;

/**
 * Draws one indicator (circle or rectangle) for each page. The current page
 * is drawn with the fill paint.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * Marks that no pointer is being tracked.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * These equal the values of the android:orientation attribute that the constructor reads.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    /**
     * Fills the markers of pages that are not current.
     */
    public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws a ring or outline around each marker when its stroke width is above zero.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the marker of the current page.
     */
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPager viewPager;
    /**
     * Dot index of the current page, after edge mapping when pagerRealCount is set.
     */
    public int currentPage;
    /**
     * currentPage as it was before the latest onPageSelected; kept only when pagerRealCount is
     * set.
     */
    public int previousPage;
    /**
     * Dot index the marker jumps to in snap mode; it changes on page selection, not while
     * scrolling.
     */
    public int snapPosition;
    /**
     * Fraction of the way from currentPage toward the next page, as the pager reports it; onDraw
     * slides the marker by it when snap is off.
     */
    public float positionOffset;
    public int scrollState;

    public ViewPager.OnPageChangeListener pageListener;
    public boolean centered;
    /**
     * Working radius; onDraw resets it on every pass, from defaultRadius for circles and to 4 dp
     * for rectangles, so it should be changed through setRadius.
     */
    public float radius;
    public float defaultRadius;
    /**
     * When above zero, used for unselected circles in place of the radius minus half the stroke
     * width.
     */
    public float smallRadius;
    /**
     * When true, the marker jumps between dots on selection instead of following the scroll.
     */
    public boolean snap;
    public int orientation;

    /**
     * Set once a touch on the indicator moves farther than touchSlop; from then on, each move
     * fake-drags the pager.
     */
    public boolean dragging;

    public int touchSlop;
    /**
     * X position from which the next fake-drag distance is measured.
     */
    public float lastTouchX = -1;
    public int activePointerId = INVALID_POINTER;

    /**
     * Added to the three-radius step between marker centres.
     */
    public float extraSpacing;

    // 由于轮播图是无论多少张都会虚增两张，圆点必须显示虚增两张前的个数.
    public int pagerRealCount = -1;

    /**
     * When false, markers are rectangles of rectWidth by rectHeight, placed with their top-left
     * corner at each marker's centre point.
     */
    public boolean circle;
    public float rectWidth;
    public float rectHeight;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor the constructor stops here, keeping the paints' defaults and a zero
        // radius.
        if (isInEditMode()) {
            return;
        }

        //Load defaults from resources
        final Resources res = getResources();
        final int defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
        final int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
        final int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
        final int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
        final float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
        final float defaultExtraSpacing = res.getDimension(R.dimen.default_circle_indicator_extra_spacing);
        final float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
        final boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
        final boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);

        //Retrieve styles attributes
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);

        centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, defaultCentered);
        orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation, defaultOrientation);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, defaultPageColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, defaultStrokeColor));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, defaultStrokeWidth));
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, defaultFillColor));
        // The local defaultRadius is the resource value and hides the field; the attribute value
        // goes into both the field and radius. smallRadius falls back to that same resource value,
        // so unselected circles use it whenever it is above zero.
        this.defaultRadius = radius = a.getDimension(R.styleable.CirclePageIndicator_radius, defaultRadius);
        // 小半径
        smallRadius = a.getDimension(R.styleable.CirclePageIndicator_smallRadius, defaultRadius);
        snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, defaultSnap);
        extraSpacing = a.getDimension(R.styleable.CirclePageIndicator_extra_spacing, defaultExtraSpacing);
        circle = a.getBoolean(R.styleable.CirclePageIndicator_circle, true);
        // 矩形宽度
        rectWidth = a.getDimension(R.styleable.CirclePageIndicator_indicatorRectWidth, BaseUtil.dp2px(getContext(), 5));
        // 矩形高度
        rectHeight = a.getDimension(R.styleable.CirclePageIndicator_indicatorRectHeight, BaseUtil.dp2px(getContext(), 3));
        Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }

        a.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging touch slop sets how far a finger must move before the indicator starts
        // dragging the pager.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public int getPageColor() {
        return pagePaint.getColor();
    }

    public void setFillColor(int fillColor) {
        highlightPaint.setColor(fillColor);
        invalidate();
    }

    public int getFillColor() {
        return highlightPaint.getColor();
    }

    public void setOrientation(int orientation) {
        switch (orientation) {
            case HORIZONTAL:
            case VERTICAL:
                this.orientation = orientation;
                requestLayout();
                break;

            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setRadius(float radius) {
        // defaultRadius is updated as well, because onDraw copies it back into radius for circles.
        this.radius = radius;
        this.defaultRadius = radius;
        invalidate();
    }

    public void setSmallRadius(float smallRadius) {
        this.smallRadius = smallRadius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    /**
     * Neither this nor setExtraSpacing calls invalidate, so the change shows on the next redraw.
     */
    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setExtraSpacing(float extraSpacing) {
        this.extraSpacing = extraSpacing;
    }

    /**
     * The measured width depends on this count, so a new value triggers a layout as well as a
     * redraw; an unchanged value does nothing.
     */
    public void setPagerRealCount(int pagerRealCount) {
        if (this.pagerRealCount != pagerRealCount) {
            this.pagerRealCount = pagerRealCount;
            invalidate();
            requestLayout();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A pagerRealCount of zero or below falls back to the adapter count.
        int count = 0;
        if (pagerRealCount > 0) {
            count = pagerRealCount;
        } else if (viewPager != null && viewPager.getAdapter() != null) {
            count = viewPager.getAdapter().getCount();
        }

        if (count == 0) {
            return;
        }

        // An out-of-range page is clamped through setCurrentItem, which also moves the pager and
        // invalidates; this pass draws nothing, and the next one draws the clamped state.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        int longSize;
        int longPaddingBefore;
        int longPaddingAfter;
        int shortPaddingBefore;
        if (orientation == HORIZONTAL) {
            longSize = getWidth();
            longPaddingBefore = getPaddingLeft();
            longPaddingAfter = getPaddingRight();
            shortPaddingBefore = getPaddingTop();
        } else {
            longSize = getHeight();
            longPaddingBefore = getPaddingTop();
            longPaddingAfter = getPaddingBottom();
            shortPaddingBefore = getPaddingLeft();
        }

        // 强制固定圆点大小
        if (circle) {
            radius = defaultRadius;
        } else {
            radius = BaseUtil.dp2px(getContext(), 4);
        }
        // threeRadius plus extraSpacing is the distance between neighbouring marker centres.
        final float threeRadius = radius * 3;
        final float shortOffset = shortPaddingBefore + radius;
        float longOffset = longPaddingBefore + radius;
        // Example: radius 4, extraSpacing 2, three markers, no padding and a width of 100 give a
        // step of 14, a row length of 8 + 2 × 14 = 36 and a start of 50 - 18 = 32, so the centres
        // fall at 36, 50 and 64. Without centering, the first centre sits one radius past the
        // leading padding.
        if (centered) {
            // Center the whole row of indicators in the available length
            final float diameter = radius * 2;
            final float spacing = threeRadius + extraSpacing;
            final float start = longPaddingBefore + ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f)
                    - ((count > 1 ? diameter + (count - 1) * spacing : diameter) / 2.0f);
            longOffset = start + radius;
        }

        float dX;
        float dY;

        float pageFillRadius = radius;
        // Insetting the fill by half the stroke keeps it inside the ring; it also makes
        // pageFillRadius differ from radius, which is how the loop below decides whether to draw
        // the ring.
        if (strokePaint.getStrokeWidth() > 0) {
            pageFillRadius -= strokePaint.getStrokeWidth() / 2.0f;
        }

        //Draw stroked circles
        for (int iLoop = 0; iLoop < count; iLoop++) {
            float drawLong = longOffset + (iLoop * threeRadius + iLoop * extraSpacing);
            if (orientation == HORIZONTAL) {
                dX = drawLong;
                dY = shortOffset;
            } else {
                dX = shortOffset;
                dY = drawLong;
            }
            // Only paint fill if not completely transparent
            if (pagePaint.getAlpha() > 0) {
                if (circle) {
                    if (smallRadius > 0) {
                        canvas.drawCircle(dX, dY, smallRadius, pagePaint);
                    } else {
                        canvas.drawCircle(dX, dY, pageFillRadius, pagePaint);
                    }
                } else {
                    canvas.drawRect(dX, dY, dX + rectWidth, dY + rectHeight, pagePaint);
                }
            }

            // 通过这个判断来确定圆环
            // Only paint stroke if a stroke width was non-zero
            if (pageFillRadius != radius) {
                if (circle) {
                    canvas.drawCircle(dX, dY, radius, strokePaint);
                } else {
                    canvas.drawRect(dX, dY, dX + rectWidth, dY + rectHeight, strokePaint);
                }
            }
        }

        //Draw the filled circle according to the current scroll
        // Staying on the last page: draw the fill at the last position
        if (pagerRealCount > 0 && previousPage == pagerRealCount - 1 && currentPage == pagerRealCount - 1) {
            // currentLong is the centre of the last slot, count - 1 steps from the first.
            float currentLong = longOffset + (count - 1) * threeRadius + (count - 1) * extraSpacing;
            dX = orientation == HORIZONTAL ? currentLong : shortOffset;
            dY = orientation == HORIZONTAL ? shortOffset : currentLong;
            if (circle) {
                canvas.drawCircle(dX, dY, radius, highlightPaint);
            } else {
                canvas.drawRect(dX, dY, dX + rectWidth, dY + rectHeight, highlightPaint);
            }
            return;
        }

        // Wrapping from the first page to the last one: draw the fill at the first position
        if (pagerRealCount > 0 && previousPage == 0 && currentPage == pagerRealCount - 1) {
            dX = orientation == HORIZONTAL ? longOffset : shortOffset;
            dY = orientation == HORIZONTAL ? shortOffset : longOffset;
            if (circle) {
                canvas.drawCircle(dX, dY, radius, highlightPaint);
            } else {
                canvas.drawRect(dX, dY, dX + rectWidth, dY + rectHeight, highlightPaint);
            }
            return;
        }

        // 选中的offset
        float offset = (snap ? snapPosition : currentPage) * threeRadius + (snap ? snapPosition : currentPage) * extraSpacing;
        // Example: currentPage 1, positionOffset 0.5, radius 4, extraSpacing 2 and snap off give
        // 14 + 0.5 × 14 = 21, half-way between the second and third slots. In snap mode the marker
        // sits exactly on snapPosition.
        if (!snap) {
            offset += positionOffset * (threeRadius + extraSpacing);
        }

        if (orientation == HORIZONTAL) {
            dX = longOffset + offset;
            dY = shortOffset;
        } else {
            dX = shortOffset;
            dY = longOffset + offset;
        }
        if (circle) {
            canvas.drawCircle(dX, dY, radius, highlightPaint);
        } else {
            canvas.drawRect(dX, dY, dX + rectWidth, dY + rectHeight, highlightPaint);
        }
    }

    /**
     * Counts every pager page, the extra edge pages included; viewPager must be non-null.
     */
    private int getPageCount() {
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /**
     * In vertical orientation the roles swap, and the row's length is measured against the height
     * spec.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    public final int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else if (viewPager != null) {
            //Calculate the width according the views count
            final int count = pagerRealCount > 0 ? pagerRealCount : viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;

            // count × 2r + (count - 1) × (r + extraSpacing) equals one diameter plus (count - 1)
            // steps of three radii plus extraSpacing, which is the row length onDraw centres; 1 is
            // added to cover the int cast. Example: 3 markers, radius 4 and spacing 2 give 24 + 12
            // + 1 = 37 px plus padding. The formula uses whatever radius holds at measure time.
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (count * 2 * radius) + (count - 1) * (radius + extraSpacing) + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            // Without a pager, both UNSPECIFIED and AT_MOST take the spec size.
            result = specSize;
        }
        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    public final int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int)(2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void onPageScrollStateChanged(int state) {
        // Stored so that onPageSelected can tell whether a selection happened at rest.
        scrollState = state;

        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example with 3 real pages and 5 pager pages: position 0 maps to dot 2, position 4 to dot
        // 0, and positions 1 to 3 to dots 0 to 2.
        if (pagerRealCount > 0) {
            if (position == 0) {
                currentPage = pagerRealCount - 1;
            } else if (position == getPageCount() - 1) {
                currentPage = 0;
            } else {
                currentPage = position - 1;
            }
        } else {
            currentPage = position;
        }

        this.positionOffset = positionOffset;
        invalidate();

        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        // previousPage is captured before any update, so it holds the dot shown before this
        // selection; onDraw compares the two values to draw the wrap cases.
        if (pagerRealCount > 0) {
            previousPage = currentPage;
        }
        // During a drag or settle with snap off, currentPage is left to onPageScrolled, so the
        // marker keeps following the scroll.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (pagerRealCount > 0) {
                if (position == 0) {
                    currentPage = pagerRealCount - 1;
                    snapPosition = pagerRealCount - 1;
                } else if (position == getPageCount() - 1) {
                    currentPage = 0;
                    snapPosition = 0;
                } else {
                    currentPage = position - 1;
                    snapPosition = position - 1;
                }
            } else {
                currentPage = position;
                snapPosition = position;
            }
            invalidate();
        }

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        if (super.onTouchEvent(ev)) {
            return true;
        }
        // An unset pagerRealCount of -1 does not block touch handling; only an explicit zero does.
        if ((viewPager == null) || (viewPager.getAdapter() == null) || (viewPager.getAdapter().getCount() == 0)) {
            return false;
        } else if (pagerRealCount == 0) {
            return false;
        }

        final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastTouchX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float deltaX = x - lastTouchX;

                // Once a move passes the slop, dragging stays set until up or cancel, and every
                // later move is handed to the pager.
                if (!dragging) {
                    if (Math.abs(deltaX) > touchSlop) {
                        dragging = true;
                    }
                }

                if (dragging) {
                    lastTouchX = x;
                    // beginFakeDrag returns false while the pager is already being dragged, so the
                    // isFakeDragging check lets later moves continue the same fake drag; an
                    // IndexOutOfBoundsException from fakeDragBy is printed and that move is
                    // dropped.
                    if (viewPager.beginFakeDrag() || viewPager.isFakeDragging()) {
                        try {
                            viewPager.fakeDragBy(deltaX);
                        } catch (IndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                    }
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A tap in the left third pages back and a tap in the right third pages forward;
                // for example, a width of 300 puts the thresholds at 100 and 200. The pager moves
                // only when pagerRealCount is still negative and the action is not a cancel;
                // otherwise the tap is consumed without paging.
                if (!dragging) {
                    final int count = pagerRealCount > 0 ? pagerRealCount  : viewPager.getAdapter().getCount();
                    final int width = getWidth();
                    final float halfWidth = width / 2f;
                    final float sixthWidth = width / 6f;

                    if ((currentPage > 0) && (ev.getX() < halfWidth - sixthWidth)) {
                        if (action != MotionEvent.ACTION_CANCEL && pagerRealCount < 0) {
                            viewPager.setCurrentItem(currentPage - 1);
                        }
                        return true;
                    } else if ((currentPage < count - 1) && (ev.getX() > halfWidth + sixthWidth)) {
                        if (action != MotionEvent.ACTION_CANCEL && pagerRealCount < 0) {
                            viewPager.setCurrentItem(currentPage + 1);
                        }
                        return true;
                    }
                }

                // Reached after a drag or a tap in the middle third; an error from endFakeDrag is
                // logged rather than thrown.
                dragging = false;
                activePointerId = INVALID_POINTER;
                if (viewPager.isFakeDragging()) {
                    try {
                        viewPager.endFakeDrag();
                    } catch (Exception e) {
                        Logger2.d(e);
                    }
                }
                break;

            // The new pointer takes over, and its x becomes the reference for the next move.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                final float x = MotionEventCompat.getX(ev, index);
                lastTouchX = x;
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (pointerId == activePointerId) {
                    // If the active pointer lifts, tracking passes to the other of the first two
                    // pointers, and lastTouchX is re-read from it.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }
                lastTouchX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                break;
        }
        return true;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the pager that is already attached does nothing.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // setOnPageChangeListener fills the pager's single listener slot and replaces any
            // listener set the same way; listeners added through addOnPageChangeListener, as
            // BannerView adds itself, keep receiving callbacks.
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(this);
        }
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // The pager and currentPage both get item as given, with no edge mapping.
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        currentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This listener receives each pager callback after the indicator has updated its own
        // state.
        pageListener = listener;
    }
}
