/*
 * Lays out children left to right in rows, starting a new row when the next child plus its margins
 * would not fit in the width minus padding. onMeasure only sums row sizes to size the view.
 * onLayout repeats the wrapping and stores each row's children, height and width in the protected
 * lists. It then places each row according to the gravity read from the TagFlowLayout style.
 * Children must carry MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.ximalaya.ting.kid.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.kid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 可以实现{@code Tag}标签的流布局
 * <p>
 * 使用方法：
 * <pre>
 * {@code
 * <com.ximalaya.ting.kid.widget.flowlayout.FlowLayout
 *     android:id="@+id/id_flowlayout"
 *     android:layout_width="match_parent"
 *     android:layout_height="wrap_content" />
 * }
 * </pre>
 */
public class FlowLayout extends ViewGroup {

    /**
     * These lists are rebuilt on every onLayout pass; with right gravity, each stored row list is
     * reversed in place.
     */
    protected List<List<View>> lines = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();
    /**
     * Scratch row used while grouping; each wrapped row gets a fresh list, so the stored rows
     * never share one list.
     */
    private List<View> currentLine = new ArrayList<>();
    private int gravity;

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // The gravity values used below are -1 for left, 0 for centre and 1 for right; -1 is also
        // the default when the attribute is absent.
        gravity = a.getInt(2, -1);
        boolean rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;

        // RTL 布局下左右对齐互换
        if (rtl) {
            // Under a right-to-left locale, left becomes right and any other value, centre
            // included, becomes left.
            if (gravity == -1) {
                gravity = 1;
            } else {
                gravity = -1;
            }
        }
        a.recycle();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;

        int tempWidth = 0;
        int tempHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // A GONE child takes no space, but if it is the last child it still closes the current
            // row so that row is counted.
            if (child.getVisibility() == GONE) {
                if (i == childCount - 1) {
                    tempWidth = Math.max(lineWidth, tempWidth);
                    tempHeight += lineHeight;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example: with 200 px available and three children each 80 px wide including margins,
            // the first two share a row at 160 px and the third wraps. The content is then 160 px
            // wide and as tall as both row heights summed.
            if (lineWidth + width > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                tempWidth = Math.max(tempWidth, lineWidth);
                tempHeight += lineHeight;
                lineWidth = width;
                lineHeight = height;
            } else {
                lineWidth += width;
                lineHeight = Math.max(lineHeight, height);
            }
            // The row holding the last child never meets another wrap, so it is added to the
            // totals here.
            if (i == childCount - 1) {
                tempWidth = Math.max(lineWidth, tempWidth);
                tempHeight += lineHeight;
            }
        }
        // For AT_MOST and UNSPECIFIED, the measured size is the content size plus padding; EXACTLY
        // keeps the parent's size.
        if (modeWidth != MeasureSpec.EXACTLY) {
            sizeWidth = tempWidth + getPaddingLeft() + getPaddingRight();
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            sizeHeight = tempHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();

        currentLine.clear();
        int width = getWidth();
        int childCount = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same wrapping rule as onMeasure, but checked against the view's actual laid-out
            // width.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin >
                    width - getPaddingLeft() - getPaddingRight()) {
                lineHeights.add(lineHeight);
                lines.add(currentLine);
                lineWidths.add(lineWidth);
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                currentLine = new ArrayList<>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentLine.add(child);
        }
        // The row in progress when the loop ends is stored here, so lines always has at least one
        // entry, which is empty when there are no visible children.
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);

            switch (gravity) {
                case -1: // 左对齐
                    left = getPaddingLeft();
                    break;
                case 0: // 居中
                    // Example: width 300, row width 200 and left padding 10 give a start of 50 +
                    // 10 = 60.
                    left = (width - lineWidth) / 2 + getPaddingLeft();
                    break;
                case 1: // 右对齐
                    left = width - (lineWidth + getPaddingLeft()) - getPaddingRight();
                    // Reversing places the first child at the right end. Because it changes the
                    // stored row list, lines keeps this reversed order afterwards.
                    Collections.reverse(currentLine);
                    break;
            }

            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row advances top by its tallest child plus that child's vertical margins.
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams are required because onMeasure and onLayout cast every child's params
        // to them.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT for both dimensions.
        return new MarginLayoutParams(-2, -2);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
