/*
 * Holds process-wide statics: the Application, a main-thread handler, a lazily started
 * high-priority worker thread and the single ActivityTracker. getApp returns the stored
 * Application. If none was set, it reads one from the system by reflection and runs init with it,
 * which also registers the tracker for lifecycle callbacks. Threading helpers post to the main or
 * worker handler, and activity queries go to the tracker, which only collects data once init has
 * registered it.
 */
package app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.util5.Logger2;

public class AppUtils {

    @SuppressLint("StaticFieldLeak")
    public static Application application;
    public static boolean debugMode = false;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static ActivityTracker lifecycleTracker = new ActivityTracker();
    public static Handler workHandler;
    /**
     * Zero means not yet read; px2dp loads it from the display metrics on first use.
     */
    public static float density = 0.0f;


    public static int px2dp(int pxValue) {
        if (density <= 0) {
            density = getApp().getResources().getDisplayMetrics().density;
        }
        // Truncates toward zero; for example, 100 px at density 2.75 gives 36 dp.
        return (int) (pxValue / density);
    }


    public static Application getApp() {
        if (application != null) return application;

        Application app = getAppByReflection();
        // Going through init here also sets debugMode to false.
        init(app);
        return app;
    }

    public static Application getAppByReflection() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Object app = activityThreadClass.getMethod("getApplication").invoke(activityThread);
            // In debug mode a null Application or any reflection error throws; otherwise the error
            // is logged and null returned.
            if (app == null && AppUtils.isDebug()) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (Exception e) {
            Logger2.logError("XmAppHelper", e.getMessage());
            if (AppUtils.isDebug()) {
                throw new NullPointerException("u should init first");
            }
            return null;
        }
    }

    public static void init(Application app) {
        initWithDebug(app, false);
    }


    public static void initWorkHandler() {
        // Returns early once created, so repeat calls reuse the same worker thread.
        if (workHandler != null) return;
        HandlerThread workThread = new HandlerThread("xmutil_thread_in_xmhelper");
        workThread.setPriority(Thread.MAX_PRIORITY);
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    public static void initWithDebug(Application application, boolean debug) {
        setDebug(debug);
        initWorkHandler();
        // The first init registers the tracker with the given Application, or with the reflected
        // one when none is passed.
        if (AppUtils.application == null) {
            if (application == null) {
                AppUtils.application = getAppByReflection();
            } else {
                AppUtils.application = application;
            }
            AppUtils.application.registerActivityLifecycleCallbacks(lifecycleTracker);
        } else {
            // A different Application class replaces the current one: move the lifecycle tracking over
            if (application != null && application.getClass() != AppUtils.application.getClass()) {
                AppUtils.application.unregisterActivityLifecycleCallbacks(lifecycleTracker);
                // Clears the stack so entries gathered under the old Application don't carry over
                // to the new one.
                lifecycleTracker.activityStack.clear();
                AppUtils.application = application;
                AppUtils.application.registerActivityLifecycleCallbacks(lifecycleTracker);
            }
        }

    }

    public static boolean isDebug() {
        return AppUtils.debugMode;
    }


    public static void setDebug(boolean debug) {
        AppUtils.debugMode = debug;
    }

    public static void addListener(AppStateListener listener) {
        if (listener != null) {
            getActivityTracker().addAppStateListener(listener);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            // Runs inline when already on the main looper, otherwise queues; the delayed variant
            // below always queues.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }


    public static void runOnWorkThread(Runnable runnable) {
        // Creates the worker thread on first use, so posting works even before init.
        initWorkHandler();
        if (runnable != null) {
            if (workHandler != null) {
                workHandler.post(runnable);
            }
        }
    }

    public static void runOnWorkThreadDelayed(Runnable runnable, long delayMillis) {
        initWorkHandler();
        if (runnable != null) {
            if (workHandler != null) {
                workHandler.postDelayed(runnable, delayMillis);
            }
        }
    }

    public static ActivityTracker getActivityTracker() {
        return lifecycleTracker;
    }

    public static Activity getTopActivity() {
        return lifecycleTracker.getTopActivity();
    }
}
