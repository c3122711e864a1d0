/*
 * Provides a base popup that dims the host activity's window while shown and restores it on
 * dismiss, and can optionally spread out from and collapse back into a screen point. Subclasses
 * supply content through getLayoutId or obtainContentView and adjust behaviour through hook
 * methods that the constructor and the show and dismiss paths call. Every show override calls
 * setFocus(true), which dims the window and marks the popup as closable by the user. Dismissal
 * runs through the internal dismiss listener, which restores alpha, forwards to the caller's
 * listener and fires the close listener only while that mark is still set.
 */
package com.sylador.xiaoyasmartdevice.view.popup;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.sylador.xiaoyasmartdevice.R;

import app.device2.AnimationUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;

public abstract class BasePopupWindow extends PopupWindow {

    /**
     * Dim level used instead of the default 0.5 when isModal returns true.
     */
    private static final float MODAL_WINDOW_ALPHA = 0.2f;
    private Animator mAlphaAnimator;
    /**
     * Set by setFocus(true) on every show and cleared only by resetUserCloseFlag; decides whether
     * dismissal also fires the close listener.
     */
    private boolean mIsCloseByUser;
    private float mWindowAlpha = 0.5f;
    private OnDismissListener mOnCustomDismissListener;
    /**
     * Registered once on the PopupWindow in the constructor; the overridden setOnDismissListener
     * never replaces it, so alpha restore and the close callback always run.
     */
    private OnDismissListener mOnDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            onWindowDismiss();
            // Collapsible popups already called setFocus(false) inside dismiss, so alpha is
            // restored here only for the plain case.
            if (!isCollapsible()) {
                setFocus(false);
            }
            if (mOnCustomDismissListener != null) {
                mOnCustomDismissListener.onDismiss();
            }
            if (mIsCloseByUser && mOnCloseListener != null) {
                mOnCloseListener.onClose();
            }
        }
    };
    protected Activity mActivity;
    private AnimationSet mAnimationSpread;
    private AnimationSet mAnimationCollapse;
    private int mCollapseX, mCollapseY;
    private long mDuration;
    /**
     * Bound to the looper of the thread that constructs the popup; release clears its pending
     * work.
     */
    protected Handler mHandler = new Handler();

    /**
     * The hooks isCollapsible, getLayoutId, obtainContentView, isModal and onViewInflated are
     * called here, before subclass field initializers run, so overrides must not rely on subclass
     * fields that have initializers.
     */
    public BasePopupWindow(Activity activity) {
        super(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        mDuration = activity.getResources().getInteger(R.integer.smart_popup_window_anim_duration);
        if (!isCollapsible()) {
            setAnimationStyle(R.style.Animation_PopupWindow);
        }
        this.mActivity = activity;
        setOutsideTouchable(true);
        super.setOnDismissListener(mOnDismissListener);
        // A layout id of -1 means the subclass builds its view in obtainContentView instead.
        setContentView(getLayoutId() == -1 ? obtainContentView() : LayoutInflater.from(mActivity).inflate(getLayoutId(), null));
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_popup_window));
        if (isModal()) {
            setWindowAlpha(MODAL_WINDOW_ALPHA);
        }
        onViewInflated(getContentView());
    }

    /**
     * These callbacks fire for every activity in the application. The host and showing checks
     * pass on only the host activity's events, and only while the popup is shown.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == mActivity && isShowing()) {
                onPopupWindowResumed();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == mActivity && isShowing()) {
                onPopupWindowPaused();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    public void onPopupWindowResumed() {
    }

    public void onPopupWindowPaused() {
    }

    public static interface OnCloseListener {

        public void onClose();
    }

    private OnCloseListener mOnCloseListener;

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    /**
     * Call before dismissing after a selection so the dismiss is not reported to the close
     * listener as a user close.
     */
    public void resetUserCloseFlag() {
        mIsCloseByUser = false;
    }

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting delays the real dismiss until after the animation pass finishes; calling
            // super skips the collapse path in the overridden dismiss, so it does not loop.
            getContentView().post(new Runnable() {

                @Override
                public void run() {
                    BasePopupWindow.super.dismiss();
                }
            });
        }
    };

    /**
     * getIdentifier returns 0 when the dimension is missing and getDimensionPixelSize then throws,
     * so the 20dp fallback covers that case.
     */
    private int getStatusBarHeight() {
        int stateBarHeight;
        try {
            Resources resources = mActivity.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            stateBarHeight = resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            stateBarHeight = BaseUtil.dp2px(mActivity, 20.0f);
        }
        return stateBarHeight;
    }

    public void onViewInflated(View contentView) {
    }

    public void onWindowDismiss() {
    }

    public boolean isModal() {
        return false;
    }

    public boolean isCollapsible() {
        return false;
    }

    public View obtainContentView() {
        return null;
    }

    public int getLayoutId() {
        return -1;
    }

    /**
     * Both sets scale around the view's top-left while translating between the collapse point and
     * the origin; only the collapse set has the listener that performs the real dismiss.
     */
    private void setupAnimations() {
        ScaleAnimation scaleAnimationSpread = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        TranslateAnimation translateAnimationSpread = new TranslateAnimation(mCollapseX, 0.0f, mCollapseY, 0.0f);

        mAnimationSpread = new AnimationSet(true);
        mAnimationSpread.addAnimation(scaleAnimationSpread);
        mAnimationSpread.addAnimation(translateAnimationSpread);
        mAnimationSpread.setDuration(mDuration);
        mAnimationSpread.setInterpolator(new DecelerateInterpolator());

        ScaleAnimation scaleAnimationCollapse = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        TranslateAnimation translateAnimationCollapse = new TranslateAnimation(0.0f, mCollapseX, 0.0f, mCollapseY);

        mAnimationCollapse = new AnimationSet(true);
        mAnimationCollapse.addAnimation(scaleAnimationCollapse);
        mAnimationCollapse.addAnimation(translateAnimationCollapse);
        mAnimationCollapse.setDuration(mDuration);
        mAnimationCollapse.setAnimationListener(mAnimationListener);
        mAnimationCollapse.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * For collapsible popups the window stays up until the collapse animation ends; the animations
     * exist only after setCollapsePosition or setCollapseTarget has run.
     */
    @Override
    public void dismiss() {
        if (!isCollapsible()) {
            super.dismiss();
        } else {
            startCollapse();
            setFocus(false);
        }
    }

    public boolean shouldFocus() {
        return true;
    }

    /**
     * Any Throwable from the task is printed and swallowed; nothing is posted if the handler is
     * null.
     */
    public void post(final Runnable r) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Unregisters the lifecycle callbacks added in the constructor, which the application
     * otherwise keeps referencing.
     */
    public void release() {
        dismiss();
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Zero for both coordinates means the screen center, e.g. a 1080x1920 display gives (540,
     * 960).
     */
    public void setCollapsePosition(int collapseX, int collapseY) {
        mCollapseX = collapseX;
        mCollapseY = collapseY;
        if (mCollapseX == 0 && mCollapseY == 0) {
            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            mCollapseX = width / 2;
            mCollapseY = height / 2;
        }
        setupAnimations();
    }

    /**
     * Uses the anchor's center shifted up by the status bar height, e.g. anchor at (100, 300)
     * sized 200x80 with a 60px bar gives (200, 280).
     */
    public void setCollapseTarget(View anchor) {
        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);
        int collapseX = locations[0] + anchor.getWidth() / 2;
        int collapseY = locations[1] + anchor.getHeight() / 2 - getOffsetY();
        setCollapsePosition(collapseX, collapseY);
    }

    private int getOffsetY() {
        return getStatusBarHeight();
    }

    /**
     * Does nothing when shouldFocus returns false, so neither the dim nor the user-close flag
     * changes; a running alpha animation is cancelled so the newest target wins.
     */
    public void setFocus(boolean focus) {
        if (!shouldFocus()) {
            return;
        }
        if (focus) {
            mIsCloseByUser = true;
        }
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        mAlphaAnimator = AnimationUtil.animateWindowAlpha(mActivity, focus ? mWindowAlpha : 1.0f);
        if (isCollapsible() && focus) {
            startSpread();
        }
    }

    private void startCollapse() {
        getContentView().startAnimation(mAnimationCollapse);
    }

    private void startSpread() {
        getContentView().startAnimation(mAnimationSpread);
    }

    public void onWindowShow() {
    }

    /**
     * onWindowShow runs only on the first show, not when an already visible popup is moved.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (!isShowing()) {
            onWindowShow();
        }
        super.showAsDropDown(anchor);
        setFocus(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            onWindowShow();
        }
        super.showAtLocation(parent, gravity, x, y);
        setFocus(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (!isShowing()) {
            onWindowShow();
        }
        super.showAsDropDown(anchor, xoff, yoff);
        setFocus(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (!isShowing()) {
            onWindowShow();
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setFocus(true);
    }

    /**
     * Stores the caller's listener for the internal listener to forward to, instead of replacing
     * it.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnCustomDismissListener = onDismissListener;
    }

    /**
     * Takes effect at the next setFocus(true), so set it before showing.
     */
    public void setWindowAlpha(float windowAlpha) {
        mWindowAlpha = windowAlpha;
    }

    public void showAtScreenCenter() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void showAtBottom() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface OnItemClickListener {
        void onClick(int index);
    }

    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
