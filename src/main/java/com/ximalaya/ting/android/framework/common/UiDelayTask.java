/*
 * Runs the doDelayWork of an IDelayWork target from a Runnable posted to the target activity's
 * decor view, optionally posting itself once more first so the work runs one message-loop pass
 * later. start reads the target's delay flag and posts; run either posts again or does the work;
 * cancel sets a flag that makes any pending run return and removes the callback. The target is
 * held weakly, so once it is collected every step does nothing.
 */
package com.ximalaya.ting.android.framework.common;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

import app.util5.Logger2;

public class UiDelayTask implements Runnable {

    public final static String TAG = "UiDelayTask";
    //组件引用
    private WeakReference<IDelayWork> mTaskTargetWef = null;
    private boolean mDelayToSecond;
    private boolean mIsCancel;

    private UiDelayTask() {
    }

    public UiDelayTask(IDelayWork target) {
        super();
        mTaskTargetWef = new WeakReference<IDelayWork>(target);
    }

    /**
     * 取消任务
     */
    public void cancel() {
        Logger2.log(TAG, "IDelayWork end");
        mDelayToSecond = false;
        mIsCancel = true;
        IDelayWork target = getTarget();
        if (target != null) {
            Activity context = target.getContext();
            // Callbacks are removed only for a live activity with a window; otherwise the cancel
            // flag alone stops the pending run.
            if (context != null && !context.isFinishing()) {
                if (context.getWindow() == null) {
                    return;
                }
                View decorView = context.getWindow().getDecorView();
                decorView.removeCallbacks(this);
            }
        }
    }

    /**
     * 调用
     */
    @Override
    public void run() {
        if (mIsCancel) {
            return;
        }
        IDelayWork target = getTarget();
        if (target != null) {
            // First pass with the flag set: post again and clear the flag, so the next pass does
            // the work. If the activity is finishing or has no window, nothing is posted and the
            // work does not run.
            if (mDelayToSecond) {
                Logger2.log(TAG, "IDelayWork second call");
                Activity context = target.getContext();
                if (context != null && !context.isFinishing()) {
                    if (context.getWindow() != null) {
                        context.getWindow().getDecorView().post(this);
                    }
                }
                mDelayToSecond = false;
                Logger2.log(TAG, "IDelayWork second end");
                return;
            }
            Logger2.log(TAG, "IDelayWork do");
            // Exceptions from the work are printed so they do not escape into the looper.
            try {
                target.doDelayWork();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.log(TAG, "IDelayWork end");
        }
    }

    /**
     * 开始
     */
    public void start() {
        Logger2.log(TAG, "IDelayWork start");
        mIsCancel = false;
        IDelayWork target = getTarget();
        if (target != null) {
            // The flag is read when start is called, so each start takes the target's current
            // answer.
            mDelayToSecond = target.delayToSecond();
            Activity context = target.getContext();
            // A finishing activity, or one without a window, gets no post, so the work is dropped
            // without notice.
            if (context != null && !context.isFinishing()) {
                if (context.getWindow() != null) {
                    context.getWindow().getDecorView().post(this);
                }
            }
        }
    }

    public IDelayWork getTarget() {
        if (mTaskTargetWef != null) {
            return mTaskTargetWef.get();
        }
        return null;
    }
}
