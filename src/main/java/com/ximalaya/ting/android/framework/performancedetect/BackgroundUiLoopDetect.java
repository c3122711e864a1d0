/*
 * Counts frames that are still drawn while the watched activity is in the background, and warns
 * when the activity returns. The singleton registers itself with the frame observer hub when it is
 * first built. startDetect binds it to one activity's lifecycle. A pause event starts a background
 * window, and doFrame counts frames that arrive more than 3 seconds after that pause. The resume
 * event compares the count with a threshold and may show a confirm dialog. The lifecycle callbacks
 * and the frame callback share the foreground flag, the pause time and the count.
 */
package com.ximalaya.ting.android.framework.performancedetect;

import android.content.DialogInterface;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;

import app.core.perf.base.config.store.ConfigManager;
import app.core.perf.base.frame.listener.BaseFrameCallback;
import app.core.perf.base.frame.monitor.FrameObserverHub;

public class BackgroundUiLoopDetect extends BaseFrameCallback implements LifecycleObserver {
    private static BackgroundUiLoopDetect mBackgroundUiLoopDetect;
    private ComponentActivity mComponentActivity;
    private int OVER_DRAW_COUNT = 5;
    public static final String KEY_SHOW_BACKGOURD_UI_LOOP_DETECT_DIALOG = "key_show_backgourd_ui_loop_detect_dialog";
    //用于判断当前是否处于后台
    private boolean mIsCanDoFrame;
    private long mPauseTime;

    /**
     * 后台绘制次数
     */
    public int mBackgroundDrawCount;

    /**
     * Lazily creates the single instance under the class lock, so the constructor and its hub
     * registration run only once. release does not clear this instance, so a later call returns it
     * without registering it with the hub again.
     */
    public static synchronized BackgroundUiLoopDetect getInstance() {
        if (mBackgroundUiLoopDetect == null) {
            mBackgroundUiLoopDetect = new BackgroundUiLoopDetect();
        }
        return mBackgroundUiLoopDetect;
    }

    private BackgroundUiLoopDetect() {
        //先与监控中心同步，再注册帧回调
        FrameObserverHub hub = FrameObserverHub.INSTANCE;
        synchronized (hub) {}
        synchronized (hub.observers) {
            hub.observers.add(this);
        }
    }

    /**
     * Passing the same activity again does nothing. Passing a different one first drops the old
     * lifecycle observer, so only one activity drives the state, and the count restarts from zero
     * in foreground mode.
     */
    public void startDetect(ComponentActivity activity) {
        if (activity == mComponentActivity) {
            return;
        }
        if (mComponentActivity != null) {
            mComponentActivity.getLifecycle().removeObserver(this);
        }
        mComponentActivity = activity;
        activity.getLifecycle().addObserver(this);
        mIsCanDoFrame = true;
        mBackgroundDrawCount = 0;
    }

    @Override
    public void dispatchBegin(long frameTimeNanos, long lastFrameTimeNanos, long fraemIntervalNanos) {
        super.dispatchBegin(frameTimeNanos, lastFrameTimeNanos, fraemIntervalNanos);
    }

    @Override
    public void doFrame(String scene, long startTimeNanos, long endTimeNanos, long totalDuration, long inputDuration, long animationDuration, long traversalDuration) {
        super.doFrame(scene, startTimeNanos, endTimeNanos, totalDuration, inputDuration, animationDuration, traversalDuration);
        // True means foreground, so frames are ignored until a pause arrives.
        if(mIsCanDoFrame) return;
        //切到后台超过3s后才计数
        if(System.currentTimeMillis() - mPauseTime > 3000) mBackgroundDrawCount ++;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause(){
        mIsCanDoFrame = false;
        // Each pause starts a fresh count, so the resume check sees only frames from the latest
        // stay in the background.
        mBackgroundDrawCount = 0;
        mPauseTime = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume(){
        mIsCanDoFrame = true;
        // The count must be strictly greater than OVER_DRAW_COUNT, so with 5 the dialog needs at
        // least 6 counted frames and the config flag switched on. Otherwise the count stays until
        // the next pause resets it.
        if (mBackgroundDrawCount > OVER_DRAW_COUNT && ConfigManager.getInstance().getBoolean(KEY_SHOW_BACKGOURD_UI_LOOP_DETECT_DIALOG)) {
            DialogBuilder builder = new DialogBuilder(mComponentActivity)
                    .setMessage("出现了" + mBackgroundDrawCount + "次后台绘制问题，请立即反馈给对应开发检查！").setOkBtn("知道了");
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBackgroundDrawCount = 0;
                }
            });
            builder.showConfirm();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy(){
        // Unhooks and forgets the destroyed activity, so the next startDetect with any activity
        // binds afresh.
        if (mComponentActivity != null) {
            mComponentActivity.getLifecycle().removeObserver(this);
            mComponentActivity = null;
        }

    }

    /**
     * Removes this callback from the hub's observer list under that list's lock, then detaches
     * from the current activity's lifecycle while leaving mComponentActivity set.
     */
    public void release(){
        FrameObserverHub hub = FrameObserverHub.INSTANCE;
        synchronized (hub.observers) {
            hub.observers.remove(this);
            if (hub.observers.isEmpty()) {
                synchronized (hub) {}
            }
        }
        if (mComponentActivity != null) {
            mComponentActivity.getLifecycle().removeObserver(this);
        }
    }
}
