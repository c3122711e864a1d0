/*
 * Static helpers for tracing. They read and write the explore switch and the launch info in
 * TraceConfig's preferences, show long toasts on the main thread, and pass screen, top-activity
 * and main-thread scheduling on to app.lifecycle.AppUtils. The preference methods take their
 * context from XmTraceApi. When no context has been set, they return false or null, or do nothing.
 */
package app.trace;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ximalaya.ting.android.xmtrace.TraceConfig;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

public class AppUtils {
    public static boolean isExploreSwitchOn() {
        Context context = XmTraceApi.getInstance().getContext();
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = TraceConfig.getPrefs(context);
        // The switch defaults to on when it has never been written, but a missing context yields
        // false.
        boolean openExploreSwitch = prefs.getBoolean("EXPLORE_SWITCH_KEY", true);
        return openExploreSwitch;
    }

    public static void setExploreSwitch(boolean openExplore) {
        Context context = XmTraceApi.getInstance().getContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = TraceConfig.getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("EXPLORE_SWITCH_KEY", openExplore);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so an
        // immediate isExploreSwitchOn call already sees the new value.
        editor.apply();
    }

    public static String getLaunchInfo() {
        Context context = XmTraceApi.getInstance().getContext();
        return context == null ? null : TraceConfig.getPrefs(context).getString("trace_launch_info", null);
    }

    public static void showToast(final Context context, final String msg) {
        // Null or empty messages are ignored. Otherwise the toast is shown directly on the main
        // thread, or posted there from any other thread, because a Toast needs a looper thread.
        if (!TextUtils.isEmpty(msg)) {
            Looper mainLooper = Looper.getMainLooper();
            Thread currentThread = Thread.currentThread();
            if (mainLooper.getThread() == currentThread) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            } else {
                app.lifecycle.AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Returns app.lifecycle.AppUtils.px2dp of the given value; no color lookup happens here.
     */
    public static int getColor(int pxValue) {
        return app.lifecycle.AppUtils.px2dp(pxValue);
    }

    public static Application getApplication() {
        return app.lifecycle.AppUtils.getApp();
    }

    public static int getScreenHeight() {
        return BaseDeviceUtil.getScreenHeight(getApplication());
    }

    public static int getScreenWidth() {
        return BaseDeviceUtil.getScreenWidth(getApplication());
    }

    public static Activity getTopActivity() {
        return app.lifecycle.AppUtils.getTopActivity();
    }

    public static void runOnMainThread(Runnable runnable) {
        app.lifecycle.AppUtils.runOnMainThread(runnable);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        app.lifecycle.AppUtils.runOnMainThreadDelayed(runnable, delayMillis);
    }
}
