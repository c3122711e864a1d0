/*
 * Shows a loading dialog on a transparent background, with an icon that turns in 45-degree steps
 * and a label that can show a message. onCreate inflates the views and starts an endless animator.
 * show starts or resumes that animator and onStop pauses it, so the icon spins only while the
 * dialog is visible. Text passed to setLoadingText before the views exist is stored and applied in
 * onCreate.
 */
package com.dortevio.widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevio.ta_yxp_ac_sdk.R;

/**
 * 通用Loading提示对话框
 */
public class LoadingDialog extends Dialog {
    private TextView mTvLoading;
    private ImageView mIvLoading;
    private String mLoadingText;
    private ValueAnimator mAnimator;
    /**
     * When false, show returns without displaying anything; it starts as true.
     */
    private boolean mIsShow = true;

    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialogStyle);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Every update rotates mIvLoading, so this must run after that view is found, as onCreate
     * does. One cycle goes from 0 to 360 over 2000 ms and restarts without end.
     */
    private void initAnimator() {
        mAnimator = ValueAnimator.ofInt(0, 360);
        mAnimator.setDuration(2000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setEvaluator(new MyEvaluator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mIvLoading.setRotation(value);
            }
        });
        mAnimator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        mTvLoading = findViewById(R.id.tv_loading);
        if (!TextUtils.isEmpty(mLoadingText)) {
            mTvLoading.setText(mLoadingText);
        }
        mIvLoading = findViewById(R.id.iv_loading);

        initAnimator();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAnimator.isRunning()) {
            // Paused rather than cancelled so that show can resume from the same angle.
            mAnimator.pause();
        }
    }

    public void setLoadingText(String text) {
        mLoadingText = text;
        if (mTvLoading != null) {
            mTvLoading.setText(mLoadingText);
        }
    }

    public void setIsShow(boolean isShow) {
        this.mIsShow = isShow;
    }

    @Override
    public void show() {
        if (!mIsShow) {
            return;
        }
        // super.show runs onCreate on first display, which builds mAnimator, so it must come
        // before the animator calls below.
        super.show();
        // After a pause isStarted stays true, so the animator resumes; start covers the case where
        // it is not started.
        if (mAnimator.isStarted()) {
            mAnimator.resume();
        } else {
            mAnimator.start();
        }
    }

    /**
     * 将旋转角度向上取整到45度的倍数，使图标按步进旋转
     */
    public class MyEvaluator implements TypeEvaluator<Integer> {

        private int lastValue;

        private MyEvaluator() {}

        /**
         * Rounds the linear angle up to the next multiple of 45, and an exact multiple also moves
         * one step: 36 gives 45, 45 gives 90, 359 gives 360. At 0 the last returned step is
         * repeated, which is 0 before any step.
         */
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int value = (int) (startValue + (endValue - startValue) * fraction);
            if (value > 0) {
                int add = 45 - value % 45;
                value += add;
                if (value != lastValue) {
                    lastValue = value;
                }
            }
            return lastValue;
        }
    }
}
