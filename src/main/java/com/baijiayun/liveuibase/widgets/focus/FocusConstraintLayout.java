/*
 * A constraint layout that shows selection by scaling itself. Gaining or losing focus sets the
 * hover state. Hover changes call AnimationUtil.zoomIn when hovered and zoomOut when not. A
 * pointer hover also pulls focus to the view, so focus and hover follow each other both ways.
 * Touches add a separate press effect on top, and every constructor makes the layout clickable and
 * focusable and attaches a FocusKeyListener.
 */
package com.baijiayun.liveuibase.widgets.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.utils.AnimationUtil;

import l.f.e1.r.l.FocusKeyListener;

public class FocusConstraintLayout extends ConstraintLayout {


    public FocusConstraintLayout(Context context) {
        super(context);
        init();
    }

    public FocusConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    public FocusConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Shared by all three constructors, so every inflation path gets focusability, including in
     * touch mode, plus the key listener.
     */
    private void init() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnKeyListener(new FocusKeyListener(this));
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
        // Requesting focus here re-enters onFocusChanged, which calls setHovered(true) again.
        // setHovered reacts only to a change of state, so this does not recurse.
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
        // Disabled views skip the press animation. Touch down zooms out and touch up or cancel zooms in.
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
