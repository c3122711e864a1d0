/*
 * Splash screen with a picture, a skip label and an action label. start resets the countdown to
 * countdownTime, lets the ISplashShowStrategy fill the three views and wires their click handlers.
 * For a positive time it then ticks once per second on the view's message queue, updating the skip
 * label until it reaches zero and calling SplashWatcher.onTimeOut. Skip and action clicks stop the
 * countdown before notifying the watcher, while a picture click stops it only if the watcher
 * returns true. Detaching cancels pending ticks, and reattaching resumes them from the remaining
 * count.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.platform.StatusBarManager;

public class SplashView extends FrameLayout {

    /**
     * start overwrites this with countdownTime, and countdownRunnable counts it down.
     */
    public int remainingSeconds = 2;
    public int countdownTime;

    public ImageView picView;
    public TextView jumpText;
    public TextView actionText;

    public ISplashShowStrategy showStrategy;
    public View.OnClickListener jumpClickListener;
    public View.OnClickListener actionClickListener;
    public View.OnClickListener picClickListener;
    public SplashWatcher watcher;

    public SplashView(@NonNull Context context) {
        this(context, null);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void onJumpViewClick(View v) {
        cancelCountdown();
        if (watcher != null) {
            watcher.onJumpClick();
        }
    }

    private void onActionViewClick(View v) {
        cancelCountdown();
        if (watcher != null) {
            watcher.onActionClick();
        }
    }

    private void onPicViewClick(View v) {
        if (watcher != null && watcher.onPicClick()) {
            cancelCountdown();
        }
    }

    public final void initView(@NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.kid_layout_view_splash, this, true);

        jumpText = view.findViewById(R.id.jump_view);
        actionText = view.findViewById(R.id.action_view);
        picView = view.findViewById(R.id.pic_view);

        setBackgroundColor(Color.WHITE);
        LayoutParams params = (LayoutParams) jumpText.getLayoutParams();
        // Adds the status bar height to the top margin so the skip label sits below the status
        // bar.
        params.topMargin += StatusBarManager.getStatusBarHeight(context);
        jumpText.setLayoutParams(params);

        jumpClickListener = v -> onJumpViewClick(v);
        actionClickListener = v -> onActionViewClick(v);
        picClickListener = v -> onPicViewClick(v);
    }

    /**
     * Set on detach when a countdown was running, so onAttachedToWindow knows to resume it.
     */
    public boolean needsRestart;

    private boolean counting;

    @Override
    public void onAttachedToWindow() {
        if (needsRestart) {
            cancelCountdown();
            counting = true;
            // Resumes from the current remainingSeconds rather than from countdownTime, showing
            // the label at once.
            postDelayed(countdownRunnable, 0);
            needsRestart = false;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Read before cancelCountdown, which clears counting.
        needsRestart = counting;
        cancelCountdown();
        // Stop posted ticks while detached. Reattaching restarts them if they were running.
        super.onDetachedFromWindow();
    }

    public void start() {
        // Zero is allowed and starts no ticks, so onTimeOut is never called and the label shows
        // only the skip text.
        if (countdownTime < 0) {
            throw new IllegalArgumentException("跳转等待时间不能小于0");
        }
        // Removes ticks left over from an earlier start so that two chains never run together.
        cancelCountdown();

        remainingSeconds = countdownTime;

        if (showStrategy != null) {
            showStrategy.show(picView, jumpText, actionText);
        }

        if (jumpClickListener != null) {
            jumpText.setOnClickListener(jumpClickListener);
        }

        if (actionClickListener != null) {
            actionText.setOnClickListener(actionClickListener);
        }

        if (picClickListener != null) {
            picView.setOnClickListener(picClickListener);
        }

        jumpText.setText(getContext().getString(R.string.skip));
        if (remainingSeconds > 0) {
            counting = true;
            countdownRunnable.run();
        }
    }

    /**
     * With countdownTime 3 the label reads 3s at once, then 2s, 1s and 0s one second apart, and
     * onTimeOut fires on the 0s tick about three seconds after start. Each run shows the count
     * before decrementing it.
     */
    public final Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            jumpText.setText(getContext().getString(R.string.skip) + " " + remainingSeconds + "s");
            if (remainingSeconds > 0) {
                postDelayed(this, 1000);
                remainingSeconds--;
            } else {
                counting = false;
                if (watcher != null) {
                    watcher.onTimeOut();
                }
            }
        }
    };

    public final void cancelCountdown() {
        removeCallbacks(countdownRunnable);
        counting = false;
    }

    public SplashView setShowStrategy(ISplashShowStrategy showStrategy) {
        this.showStrategy = showStrategy;
        return this;
    }

    public SplashView setWatcher(SplashWatcher watcher) {
        this.watcher = watcher;
        return this;
    }

    public SplashView setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
        return this;
    }

    public interface SplashWatcher {

        void onJumpClick();

        void onActionClick();

        void onTimeOut();

        // 返回true时停止倒计时
        boolean onPicClick();
    }

    public interface ISplashShowStrategy {

        void show(ImageView picView, TextView jumpText, TextView actionText);
    }
}
