package com.ximalaya.ting.kid.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Vertical wheel of labelled items. The item in the middle row is the selected one; dragging or
 * flinging turns the wheel, and it always comes to rest with one item in the middle, which is then
 * reported to the wheel change listener.
 */
public class WheelPicker<T> extends View {

    /**
     * A value with the label shown for it. Two items are equal when their values are.
     */
    public static class Item<T> {
        public T data;
        public String text;

        public Item(T data) {
            this(data, data == null ? "" : String.valueOf(data));
        }

        public Item(T data, String text) {
            this.data = data;
            this.text = text;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Item && Objects.equals(data, ((Item<?>) o).data);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(data);
        }
    }

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }

    private int visibleItems = 5;

    private List<Item<T>> dataList = new ArrayList<>();
    private int currentPosition;
    private float scrollOffset;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private int textColor = 0xFFBBBBBB;
    private int selectedTextColor = Color.BLACK;
    private boolean zoomInSelectedItem;
    private boolean textGradual;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private OnWheelChangeListener<T> wheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        itemHeight = (int) (textSize * 2.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setDataList(List<Item<T>> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        if (currentPosition >= this.dataList.size()) {
            currentPosition = Math.max(0, this.dataList.size() - 1);
        }
        // A running scroll or fling goes on, but may not end past the new list's last item.
        if (!scroller.isFinished() && scroller.getFinalY() > maxOffset()) {
            scroller.setFinalY((int) maxOffset());
        }
        scrollOffset = currentPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public List<Item<T>> getDataList() {
        return dataList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        setCurrentPosition(position, true);
    }

    /**
     * Turns the wheel to position, at once or by scrolling there; positions outside the list are
     * clamped to it.
     */
    public void setCurrentPosition(int position, boolean smoothScroll) {
        if (dataList.isEmpty()) {
            currentPosition = Math.max(0, position);
            return;
        }
        position = Math.max(0, Math.min(position, dataList.size() - 1));
        scroller.forceFinished(true);
        if (smoothScroll) {
            int target = position * itemHeight;
            scroller.startScroll(0, (int) scrollOffset, 0, target - (int) scrollOffset, 300);
            invalidate();
        } else {
            scrollOffset = position * itemHeight;
            settle(position);
            invalidate();
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        wheelChangeListener = listener;
    }

    /**
     * Items shown above and below the selected one.
     */
    public void setHalfVisibleItemCount(int count) {
        visibleItems = count * 2 + 1;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setZoomInSelectedItem(boolean zoomIn) {
        zoomInSelectedItem = zoomIn;
        invalidate();
    }

    public void setTextGradual(boolean gradual) {
        textGradual = gradual;
        invalidate();
    }

    private void settle(int position) {
        boolean changed = position != currentPosition;
        currentPosition = position;
        if (changed && wheelChangeListener != null && position < dataList.size()) {
            wheelChangeListener.onWheelSelected(dataList.get(position).data, position);
        }
    }

    private float maxOffset() {
        return Math.max(0, (dataList.size() - 1) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Item<T> item : dataList) {
            width = Math.max(width, paint.measureText(item.text == null ? "" : item.text));
        }
        int desiredWidth = (int) (width * 1.2f) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int first = (int) (scrollOffset / itemHeight) - visibleItems / 2 - 1;
        int last = (int) (scrollOffset / itemHeight) + visibleItems / 2 + 1;
        for (int i = Math.max(0, first); i <= Math.min(last, dataList.size() - 1); i++) {
            float itemCenter = centerY + i * itemHeight - scrollOffset;
            float distance = Math.min(1f, Math.abs(itemCenter - centerY) / (itemHeight * (visibleItems / 2f)));
            float nearness = 1f - Math.min(1f, Math.abs(itemCenter - centerY) / itemHeight);
            paint.setTextSize(zoomInSelectedItem ? textSize * (1f + 0.2f * nearness) : textSize);
            if (textGradual) {
                paint.setColor(blend(selectedTextColor, textColor, distance));
            } else {
                paint.setColor(nearness > 0.5f ? selectedTextColor : textColor);
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2;
            String text = dataList.get(i).text;
            canvas.drawText(text == null ? "" : text, centerX, baseline, paint);
        }
    }

    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = Math.max(0, Math.min(maxOffset(), scrollOffset - (event.getY() - lastY)));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minimumVelocity) {
                    scroller.fling(0, (int) scrollOffset, 0, -velocity, 0, 0, 0, (int) maxOffset());
                    int end = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
                    scroller.setFinalY(end);
                } else {
                    int target = Math.round(scrollOffset / itemHeight) * itemHeight;
                    scroller.startScroll(0, (int) scrollOffset, 0, target - (int) scrollOffset, 200);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished() || scroller.getCurrY() == scroller.getFinalY()) {
                settle(Math.round(scrollOffset / itemHeight));
            }
        }
    }
}
