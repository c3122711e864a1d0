package com.ximalaya.ting.android.framework.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Holds a page's content and lets the user close the page by dragging it to the right: from the
 * left edge only, or from anywhere once full slide is on. Released past a third of the width, or
 * flung right, the content slides out and the finish listener runs; otherwise it slides back.
 */
public class SlideView extends FrameLayout {

    /** Asked to close the page once the content has slid out; true when it did. */
    public interface IOnFinishListener {
        boolean onFinish();
    }

    /** Told how far the content has been dragged, from 0 (in place) to 1 (fully out). */
    public interface SlideListener {
        void onSlide(float fraction);
    }

    private final ViewGroup contentView;
    private final int touchSlop;
    private final int edgeSize;
    private final int minFlingVelocity;
    private IOnFinishListener onFinishListener;
    private SlideListener slideListener;
    private boolean slideAble = true;
    private boolean fullSlideAble;
    private boolean dragging;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    /**
     * contentViewType picks the content container: 1 RelativeLayout, 2 a horizontal LinearLayout,
     * 3 a vertical LinearLayout, anything else FrameLayout.
     */
    public SlideView(Context context, int contentViewType, @ColorRes int backgroundColor) {
        super(context);
        if (contentViewType == 1) {
            contentView = new RelativeLayout(context);
        } else if (contentViewType == 2) {
            contentView = new LinearLayout(context);
        } else if (contentViewType == 3) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            contentView = linearLayout;
        } else {
            contentView = new FrameLayout(context);
        }
        if (backgroundColor != 0) {
            contentView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        }
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public void setOnFinishListener(IOnFinishListener listener) {
        onFinishListener = listener;
    }

    public void setOnSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public void setSlide(boolean slideAble) {
        this.slideAble = slideAble;
    }

    public void setFullSlideAble(boolean fullSlideAble) {
        this.fullSlideAble = fullSlideAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideAble) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                boolean fromAllowedPlace = fullSlideAble || downX <= edgeSize;
                if (fromAllowedPlace && dx > touchSlop && dx > Math.abs(dy)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideAble && !dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            dragging = (fullSlideAble || downX <= edgeSize) && dx > touchSlop && dx > Math.abs(dy);
        }
        if (!slideAble || !dragging) {
            boolean handled = super.onTouchEvent(event);
            return handled || (slideAble && event.getActionMasked() == MotionEvent.ACTION_DOWN
                    && (fullSlideAble || downX <= edgeSize));
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContentTo(Math.max(0, event.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                boolean close = event.getActionMasked() == MotionEvent.ACTION_UP
                        && (contentView.getTranslationX() > getWidth() / 3f || velocityX > minFlingVelocity);
                settle(close);
                break;
            default:
                break;
        }
        return true;
    }

    private void moveContentTo(float x) {
        contentView.setTranslationX(x);
        if (slideListener != null && getWidth() > 0) {
            slideListener.onSlide(Math.min(1f, x / getWidth()));
        }
    }

    private void settle(final boolean close) {
        contentView.animate()
                .translationX(close ? getWidth() : 0)
                .setDuration(200)
                .setUpdateListener(animation -> {
                    if (slideListener != null && getWidth() > 0) {
                        slideListener.onSlide(Math.min(1f, contentView.getTranslationX() / getWidth()));
                    }
                })
                .withEndAction(() -> {
                    if (close && (onFinishListener == null || !onFinishListener.onFinish())) {
                        moveContentTo(0);
                    }
                })
                .start();
    }
}
