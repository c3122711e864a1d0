/*
 * Shows any View as a toast-like overlay by adding it to the Activity's WindowManager, centred,
 * translucent and untouchable by default, and removes it after 2 or 3.5 seconds. show() first
 * registers with SuperToastLifecycleManager, which cancels any toast still tracked for the same
 * Activity class. It then adds the view and posts a cancel runnable on the main-thread handler.
 * cancel() stops that timer, removes the view and unregisters it. Position, margin and animation
 * setters only change the stored LayoutParams, so on a visible toast they take effect at the next
 * show().
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ximalaya.ting.android.framework.manager.SystemServiceManager;

/**
 * Toast替代类
 * （1）默认居中显示
 * （2）同一Activity中显示新的Toast时，之前的Toast取消
 * <p>
 * 上面的特点可通过各种方法设置
 */
public class SuperToast {

    /**
     * Shared by all instances and bound to the main looper, so the timed cancel runs on the UI
     * thread whichever thread called show().
     */
    private static final Handler sHandle = new Handler(Looper.getMainLooper());

    private Activity mActivity;
    private View mToastView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private volatile boolean mIsShow = false;

    /**
     * 大于0 ：3.5秒
     * 其他 :2秒
     */
    private int mDuration = 0;
    /**
     * Set by stopTimer and cleared by startTimer; the cancel runnable returns early while it is
     * true, a second guard besides removeCallbacks.
     */
    private boolean mIsRemovedCancelRunnable = false;
    private Runnable mCancelRunnable;

    public SuperToast(Activity activity) {
        mActivity = activity;
        mWindowManager = SystemServiceManager.getWindowManager(activity);
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        // TYPE_APPLICATION windows use the Activity's token, which is why a live Activity rather
        // than any Context is required.
        mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 显示方式
        mWindowParams.windowAnimations = android.R.style.Animation_Toast;
        // Not focusable and not touchable, so input goes to the Activity beneath; setCanClick can
        // drop the not-touchable flag.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mWindowParams.packageName = activity.getPackageName();
        mWindowParams.gravity = Gravity.CENTER;
        mCancelRunnable = new Runnable() {
            @Override
            public void run() {
                if (mIsRemovedCancelRunnable == true) {
                    return;
                }
                cancel();
            }
        };
    }

    /**
     * Any pending runnable is removed first, so each show has exactly one scheduled cancel. Any
     * mDuration above 0, such as 1 or 7, gives 3500 ms; 0 or a negative value gives 2000 ms.
     */
    private void startTimer() {
        // 先停
        stopTimer();
        mIsRemovedCancelRunnable = false;

        long duration;
        if (mDuration > 0) {
            duration = 3500L;
        } else {
            duration = 2000L;
        }
        sHandle.postDelayed(mCancelRunnable, duration);
    }

    private void stopTimer() {
        mIsRemovedCancelRunnable = true;
        sHandle.removeCallbacks(mCancelRunnable);
    }

    /**
     * 取消Toast
     */
    public SuperToast cancel() {
        if (mWindowManager == null) return this;
        try {
            stopTimer();
            // Only an attached view is removed; exceptions from the window manager are swallowed,
            // leaving mIsShow as it was.
            if (mIsShow) {
                mWindowManager.removeView(mToastView);
                mIsShow = false;
                SuperToastLifecycleManager.getInstance().unRegisterLifecycle(mActivity);
            }
        } catch (Exception t) {
        }
        return this;
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * 设置时长
     */
    public int getDuration(int duration) {
        this.mDuration = duration;
        return duration;
    }

    public int getGravity() {
        return mWindowParams == null ? Gravity.CENTER : mWindowParams.gravity;
    }

    /**
     * 获取水平边距
     */
    public float getHorizontalMargin() {
        return mWindowParams == null ? 0 : mWindowParams.horizontalMargin;
    }

    /**
     * 获取垂直边距
     */
    public float getVerticalMargin() {
        return mWindowParams == null ? 0 : mWindowParams.verticalMargin;
    }

    /**
     * 获取布局View
     */
    public View getView() {
        return mToastView;
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return mWindowParams;
    }

    /**
     * 是否正在显示Toast
     */
    public boolean isShow() {
        return mIsShow;
    }

    /**
     * 设置动画样式
     */
    public SuperToast setAnimStyle(int resId) {
        if (mWindowParams == null) return this;
        mWindowParams.windowAnimations = resId;
        return this;
    }

    /**
     * 设置显示的位置
     *
     * @param gravity 重心
     * @param xOffset x 轴偏移
     * @param yOffset y 轴偏移
     */
    public SuperToast setGravity(int gravity, int xOffset, int yOffset) {
        if (mWindowParams == null) return this;
        mWindowParams.gravity = gravity;
        mWindowParams.x = xOffset;
        mWindowParams.y = yOffset;
        return this;
    }

    /**
     * 设置显示的位置
     *
     * @param gravity 重心
     */
    public SuperToast setGravity(int gravity) {
        if (mWindowParams == null) return this;
        mWindowParams.gravity = gravity;
        return this;
    }

    /**
     * 设置边距
     */
    public void setMargin(float horizontalMargin, float verticalMargin) {
        if (mWindowParams == null) return;
        mWindowParams.horizontalMargin = horizontalMargin;
        mWindowParams.verticalMargin = verticalMargin;
    }

    /**
     * 设置Toast要显示的View
     */
    public SuperToast setView(View view) {
        // The current view is removed before the reference is replaced; otherwise the old view
        // would stay in the window with nothing left to remove it.
        cancel();
        mToastView = view;
        return this;
    }

    /**
     * 设置时长
     */
    public SuperToast setDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * 设置x轴偏移
     */
    public SuperToast setXOffset(int xOffset) {
        if (mWindowParams == null) return this;
        mWindowParams.x = xOffset;
        return this;
    }

    /**
     * 设置y轴偏移
     */
    public SuperToast setYOffset(int yOffset) {
        if (mWindowParams == null) return this;
        mWindowParams.y = yOffset;
        return this;
    }

    /**
     * 开始显示
     */
    public void show() {
        if (mWindowManager == null) return;
        if (mToastView == null) return;
        if (mWindowParams == null) return;
        // A visible toast is removed first so the same view is not added to the window twice.
        if (mIsShow) {
            cancel();
        }

        try {
            // Registering before addView lets the manager cancel an earlier toast of the same
            // Activity class. If addView throws, mIsShow stays false and no timer starts.
            SuperToastLifecycleManager.getInstance().registerLifecycle(mActivity, this);
            mWindowManager.addView(mToastView, mWindowParams);
            mIsShow = true;
            startTimer();
        } catch (Exception t) {
        }

    }

    /**
     * true:可以点击
     */
    public void setCanClick(boolean can) {
        // Only true has an effect: the flags become not-focusable plus keep-screen-on, dropping
        // FLAG_NOT_TOUCHABLE so the view gets touches; false leaves the flags as they are.
        if(can){
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
    }
}
