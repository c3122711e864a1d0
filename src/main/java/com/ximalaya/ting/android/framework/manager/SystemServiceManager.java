package com.ximalaya.ting.android.framework.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.List;

/**
 * System service look-ups shared by the framework: window manager, vibrator and recent tasks.
 */
public class SystemServiceManager {

    public static WindowManager getWindowManager(Context context) {
        if (context == null) {
            return null;
        }
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Vibrates the phone for the given milliseconds.
     */
    public static void setVibrator(Context context, long milliseconds) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether one of the app's recent tasks runs its base activity in the named process.
     */
    public static boolean isProcessInRecentTasks(Context context, String processName) {
        if (context == null || TextUtils.isEmpty(processName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        try {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks == null) {
                return false;
            }
            android.content.pm.PackageManager pm = context.getPackageManager();
            for (ActivityManager.AppTask task : tasks) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                ComponentName component = info != null ? info.baseActivity : null;
                if (component == null) {
                    continue;
                }
                String activityProcess = pm.getActivityInfo(component, 0).processName;
                if (processName.equals(activityProcess)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
