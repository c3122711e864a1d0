/*
 * Gives static access to the Application, cached from init or found through the framework's
 * current activity thread by reflection, and attaches one shared XmActivityLifecycle to it so the
 * activity list, top activity and foreground state can be read from anywhere. init also starts a
 * single background HandlerThread; until it runs, runOnWorkThread, runOnOnWorkThreadDelayed and
 * removeTaskInOnWorkThread drop their calls silently. The UI-thread helpers post to a main-looper
 * Handler that is created when the class loads, so they work before init.
 */
package com.ximalaya.ting.android.framework.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.LinkedList;

import app.util5.Logger2;

public class XmAppHelper {

    private static final String TAG = "XmAppHelper";
    private static Handler mUiHandler = new Handler(Looper.getMainLooper());
    private static Handler mHandler;
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;
    /**
     * init moves this same instance between applications instead of creating a new one.
     */
    private static XmActivityLifecycle sXmActivityLifecycle = new XmActivityLifecycle();
    private static float density = 0;

    public static int convertPixelToDp(int pixel) {

        // Reading density needs the Application, so the first call can trigger getApplication's
        // reflective lookup and its NullPointerException. The result truncates toward zero: 5 px
        // at density 2.0 gives 2.5, returned as 2.
        if (density <= 0) {
            density = XmAppHelper.getApplication().getResources().getDisplayMetrics().density;
        }

        return (int)((float)pixel / density);
    }

    public static Application getApplication() {
        if (sApplication != null) {
            return sApplication;
        }
        // Going through init means a lazily found Application also gets the lifecycle callbacks
        // and the work thread, the same as an explicit init.
        Application app = getApplicationByReflect();
        init(app);
        return app;
    }

    private static Application getApplicationByReflect() {
        // A null result and any reflection failure both end in NullPointerException: the one
        // thrown inside the try is caught and its message logged, and then the one after the catch
        // is thrown.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (Exception e) {
            Logger2.i(TAG, e.getMessage());
        }
        throw new NullPointerException("u should init first");
    }

    public static void init(Application app) {
        initThread();
        if (sApplication == null) {
            // A null argument on the first call falls back to the reflective lookup, which throws
            // if it finds nothing.
            if (app == null) {
                sApplication = getApplicationByReflect();
            } else {
                sApplication = app;
            }
            sApplication.registerActivityLifecycleCallbacks(sXmActivityLifecycle);
        } else {
            // A later call with an Application of the same class changes nothing. Only a different
            // class moves the callbacks over, and the activity list is emptied so that it starts
            // over under the new instance.
            if (app != null && app.getClass() != sApplication.getClass()) {// 有换成自己的application的
                sApplication.unregisterActivityLifecycleCallbacks(sXmActivityLifecycle);
                sXmActivityLifecycle.mActivityList.clear();
                sApplication = app;
                sApplication.registerActivityLifecycleCallbacks(sXmActivityLifecycle);
            }
        }
    }

    private static void initThread() {
        if (mHandler != null) {
            return;
        }

        HandlerThread handlerThread =
                new HandlerThread("xmutil_thread_in_xmhelper");
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    public static void removeTaskInOnWorkThread(Runnable r) {
        if (r == null) {
            return;
        }
        // Before init there is no handler, so the request is dropped without error.
        if (mHandler != null) {
            mHandler.removeCallbacks(r);
        }
    }

    public static void runOnOnWorkThreadDelayed(Runnable action, long delayMillis) {
        if (action == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.postDelayed(action, delayMillis);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Looper looper = Looper.myLooper();
        // Looper.myLooper is null on a thread without a looper, and that case also takes the post
        // branch. On the main thread the runnable runs before this method returns.
        if (looper == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mUiHandler.post(runnable);
        }
    }

    public static void runOnWorkThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    private XmAppHelper() {
    }

    public static XmActivityLifecycle getActivityLifecycle() {
        return sXmActivityLifecycle;
    }

    /**
     * 获得启动的Activity的列表
     *
     * @return LinkedList<Activity>
     */
    public static LinkedList<Activity> getActivityList() {
        // Returns the lifecycle's own list, not a copy, so callers see later changes and the clear
        // done by init.
        return sXmActivityLifecycle.mActivityList;
    }

    /**
     * 获取当前 Activity
     */
    public static Activity getTopActivity() {
        return sXmActivityLifecycle.getTopActivity();
    }

    /**
     * 判断应用程序是否处于前台
     *
     * @return true应用程序处于前台, false否则
     */
    public static boolean isAppForeground() {
        return sXmActivityLifecycle.isAppForeground();
    }

    public static void registerAppStatusChangedListener(IOnAppStatusChangedListener listener) {
        if (listener == null) {
            return;
        }
        getActivityLifecycle().addOnAppStatusChangedListener(listener);
    }

    public static void removeUiTask(Runnable task) {
        if (task == null) {
            return;
        }
        // removeCallbacks matches by Runnable identity, so only pending posts of this same
        // instance are removed.
        mUiHandler.removeCallbacks(task);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayedMs) {
        if (runnable == null) {
            return;
        }

        // Unlike runOnUiThread, this always posts, even when the caller is already on the main
        // thread.
        mUiHandler.postDelayed(runnable, delayedMs);
    }

    public static void unregisterAppStatusChangedListener(IOnAppStatusChangedListener listener) {
        if (listener == null) {
            return;
        }
        getActivityLifecycle().removeOnAppStatusChangedListener(listener);
    }

}
