/*
 * Pull-to-refresh header whose visible height is the height of an inflated inner container, kept
 * at zero until the user drags. onMove grows or shrinks that height by each drag delta and
 * switches between normal and release-to-refresh around the measured header height. releaseAction
 * either starts a refresh and settles at that height, or animates back to zero. refreshComplete
 * marks the header done, collapses it after 200 ms and resets it to normal 500 ms later. The arrow
 * image's animation drawable runs whenever any height is visible.
 */
package com.ximalaya.ting.kid.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {

    public LinearLayout container;
    public ImageView arrowImageView;
    public int state = STATE_NORMAL;

    public int headerHeight;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // 初始情况，设置下拉刷新view高度为0
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        // A height of 0 keeps the header hidden until onMove or an animation gives it a height.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        arrowImageView = (ImageView) findViewById(R.id.listview_header_arrow);

        // headerHeight is read only once, here. It is the threshold for release-to-refresh and the
        // height held while refreshing.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();
    }

    public int getLayoutRes() {
        return R.layout.listview_header;
    }

    public void setState(int state) {
        // Setting the current state again does nothing, so a repeated STATE_REFRESHING does not
        // restart the height animation.
        if (state == this.state) {
            return;
        }

        if (state == STATE_REFRESHING) {
            this.animateVisibleHeight(headerHeight);
        }

        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public void onMove(float delta) {
        // Upward deltas only shrink a header that is already visible; at height 0, only a downward
        // delta has any effect.
        if (getVisibleHeight() > 0 || delta > 0) {
            // setVisibleHeight clamps at 0: height 30 with delta -50 gives 0, not -20.
            setVisibleHeight((int) delta + getVisibleHeight());

            updateArrowAnimation();

            // Only normal and release-to-refresh follow the drag; while refreshing or done, the
            // height still moves but the state stays. With headerHeight 120, a height of 121 gives
            // release-to-refresh and 120 gives normal.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                if (getVisibleHeight() > headerHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    public final void updateArrowAnimation() {
        if (getVisibleHeight() > 0) {
            startArrowAnimation();
        } else {
            stopArrowAnimation();
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // A refresh starts only when the header is released past full height while normal or
        // release-to-refresh (state below STATE_REFRESHING).
        if (height > headerHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // A header that is not refreshing animates back to 0. One that is refreshing, whether it
        // just started or was already running, animates to headerHeight, so a header dragged
        // further during a refresh snaps back to full height.
        if (state != STATE_REFRESHING) {
            animateVisibleHeight(0);
        }
        if (state == STATE_REFRESHING) {
            animateVisibleHeight(headerHeight);
        }
        // True only when this release started a refresh.
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_DONE);
        // The done state stays visible for 200 ms before the collapse. new Handler() binds to the
        // calling thread's looper, so this must run on a thread that has one, normally the UI
        // thread.
        new Handler().postDelayed(() -> onRefreshCompleteDelayed(), 200);
    }

    private void onRefreshCompleteDelayed() {
        collapseHeader();
    }

    /**
     * 收起头部高度，收起完成后再将状态重置为正常
     */
    public void collapseHeader() {
        animateVisibleHeight(0);
        // The state stays done during the 300 ms collapse animation and becomes normal at 500 ms;
        // setState(STATE_NORMAL) starts no animation.
        new Handler().postDelayed(() -> resetStateToNormal(), 500);
    }

    private void resetStateToNormal() {
        setState(STATE_NORMAL);
    }

    public void setVisibleHeight(int height) {
        if (height < 0) height = 0;
        // The visible height lives only in the container's layout params; getVisibleHeight reads
        // it back from there.
        LayoutParams lp = (LayoutParams) container
                .getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) container
                .getLayoutParams();
        return lp.height;
    }

    public void setArrowImageView(int resid) {
        arrowImageView.setImageResource(resid);
    }

    public void setProgressStyle(int style) {
    }

    public void setBackground(int color) {
        container.setBackgroundColor(color);
    }

    public void animateVisibleHeight(int height) {
        // Animates from the current height to the target over 300 ms. Each frame sets the height
        // and then starts or stops the arrow drawable.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300)
                .start();
        animator.addUpdateListener(animation -> onAnimatorUpdate(animation));
        animator.start();
    }

    private void onAnimatorUpdate(ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        setVisibleHeight(height);
        updateArrowAnimation();
    }

    public final void startArrowAnimation() {
        ImageView imageView = arrowImageView;
        if (arrowImageView == null) {
            return;
        }
        // The image's drawable is cast to AnimationDrawable; start is skipped when it is already
        // running, and stop below is skipped when it is not.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    public final void stopArrowAnimation() {
        ImageView imageView = arrowImageView;
        if (arrowImageView == null) {
            return;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

}
