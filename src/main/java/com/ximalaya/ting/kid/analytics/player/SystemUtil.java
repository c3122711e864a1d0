/*
 * Static helpers that read device state: whether power-save mode is on, the importance of this
 * app's process, whether a player service runs in the foreground, whether the app is exempt from
 * battery optimizations, and whether Wi-Fi stays on during sleep. Each method stands alone and
 * takes a Context, and a failed lookup falls back to a fixed value instead of throwing.
 */
package com.ximalaya.ting.kid.analytics.player;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

import app.util5.Logger2;
import app.util5.ProcessUtil;

public class SystemUtil {
    /**
     * Platform value of the Wi-Fi sleep policy under which Wi-Fi is never turned off during sleep;
     * it is also the default when the setting can't be read.
     */
    public static final int WIFI_SLEEP_POLICY_NEVER = 2;

    /**
     * 是否省电模式
     * -1：未开启或未知
     * 1:开启
     */

    public static int getPowerSaveMode(Context context) {
        int mode;
        // Some vendors keep the state in their own system setting, so the manufacturer picks the
        // source; on Xiaomi only 1 means on, and any other value or a missing setting gives -1.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                mode = Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN");

                return mode == 1 ? mode : -1;
            } catch (Settings.SettingNotFoundException e) {
                return -1;
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
            try {
                mode = Settings.System.getInt(context.getContentResolver(), "SmartModeStatus");

                // On Huawei the value 4 means power saving, so 4 maps to 1 and, for example, 0 or
                // 3 map to -1.
                return mode == 4 ? 1 : -1;
            } catch (Settings.SettingNotFoundException e) {
                return -1;
            }
        } else {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                return powerManager.isPowerSaveMode() ? 1 : -1;
            }
        }
        // Reached only when the power service is unavailable.
        return -1;
    }

    public static boolean isPowerSaveMode(Context context) {
        int powerSaverMode = getPowerSaveMode(context);
        Logger2.error("powerSaverMode", "_____" + powerSaverMode);
        return powerSaverMode == 1;
    }

    /**
     * Returns the importance of the first running process whose name starts with this process's
     * name. It returns 0 when the context, service or process list is missing or nothing matches,
     * and a failing getRunningAppProcesses call counts as an empty list.
     */
    public static int getProImportance(Context context) {
        if (context == null) {
            return 0;
        }
        String processName = ProcessUtil.getProcessName(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            processes = am.getRunningAppProcesses();
        } catch (Exception e) {
        }
        if (processes == null || processes.isEmpty()) {
            return 0;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.processName.startsWith(processName)) {
                return processInfo.importance;
            }
        }
        return 0;
    }

    public static boolean isForegroundService(Context context) {
        if (context == null) {
            return false;
        }

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }

            // Integer.MAX_VALUE asks for every running service, so no match is cut off by the
            // limit.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            if (services == null) {
                return false;
            }

            // Matches only a service in a process whose name starts with the package name, whose
            // class name contains PlayerService and that runs in the foreground; any exception
            // during the scan yields false.
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service != null && !TextUtils.isEmpty(service.process) &&
                        service.process.startsWith(context.getPackageName())) {
                    if (service.service != null &&
                            service.service.getClassName().contains("PlayerService") &&
                            service.foreground) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
        }

        return false;
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        if (context == null) {
            return false;
        }

        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (manager != null) {
            return manager.isIgnoringBatteryOptimizations(context.getPackageName());
        }

        return false;
    }

    public static boolean isKeepNetConnectInSleepMode(Context context) {
        if (context == null) {
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        int wifiSleepPolicy = WIFI_SLEEP_POLICY_NEVER;
        try {
            // If the setting is missing, the default of 2 stays, so the method reports true.
            wifiSleepPolicy = Settings.System.getInt(cr, Settings.System.WIFI_SLEEP_POLICY);
        } catch (Settings.SettingNotFoundException e) {
        }
        Logger2.debug("SystemUtil", "wifiSleepPolicy...." + wifiSleepPolicy + "\n");
        boolean keepNetConnected = (wifiSleepPolicy == WIFI_SLEEP_POLICY_NEVER);
        return keepNetConnected;
    }
}
