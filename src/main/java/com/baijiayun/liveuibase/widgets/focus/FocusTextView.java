/*
 * A text view that scales itself to mark selection, driven by focus and hover in the same way as
 * FocusConstraintLayout. Focus changes are copied into the hover state. Hovering runs
 * AnimationUtil.zoomIn, leaving it runs zoomOut, and hovering also requests focus, so the two
 * states track each other. Touch presses zoom separately. FocusTextKeyListener is installed as the
 * key listener in each constructor.
 */
package com.baijiayun.liveuibase.widgets.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.baijiayun.liveuibase.utils.AnimationUtil;

import l.f.e1.r.l.FocusTextKeyListener;

public class FocusTextView extends AppCompatTextView {


    public FocusTextView(Context context) {
        super(context);
        init();
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public FocusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void changeSelectedState(boolean isSelected) {
        if (isSelected) {
            AnimationUtil.zoomIn(this);
        } else {
            AnimationUtil.zoomOut(this);
        }
    }

    /**
     * Runs from every constructor so the view is focusable even in touch mode and has
     * FocusTextKeyListener whichever way it is created.
     */
    private void init() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnKeyListener(new FocusTextKeyListener(this));
    }


    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Focus is mirrored into the hover state, which drives the zoom animation
        setHovered(gainFocus);
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        // Taking focus here calls onFocusChanged, which sets hovered to true again. Because
        // setHovered only acts when the state changes, the cycle stops after one pass.
        if (hovered) {
            requestFocusFromTouch();
            requestFocus();
        }
        changeSelectedState(hovered);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The press animation runs only while the view is enabled: zoom out on touch down, zoom in
        // on touch up or cancel.
        if (isEnabled()) {
            if (action == MotionEvent.ACTION_DOWN) {
                AnimationUtil.zoomOut(this);
            } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
                AnimationUtil.zoomIn(this);
            }
        }
        return super.onTouchEvent(event);
    }
}
