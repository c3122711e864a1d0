/*
 * Static helpers for the network-quality code that probe the device's network (VPN, HTTP proxy),
 * format numbers and transfer rates, take a median, and read Android system properties with a
 * "debug.xmly." prefix. They also name the current process, build trace IDs and read a monotonic
 * clock. post and postDelayed share one background HandlerThread that init creates lazily under a
 * lock, so posted tasks run one at a time in the order they are queued. The property helpers fall
 * back to the caller's default whenever the lookup fails.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.lifecycle.AppUtils;
import app.util5.Logger2;
import app.util5.ProcessUtil;

public class Util {
    public static final String TAG = "NetQuality";
    private static final Object sSyncObj = new Object();
    /**
     * Stays null until init runs, then becomes true. It is volatile so the unlocked first check in
     * init sees the value written under sSyncObj.
     */
    private static volatile Boolean sHasInit = null;
    /**
     * Created once by init and never replaced, so every task from post and postDelayed runs on
     * this single thread.
     */
    private static HandlerThread sHandlerThread;
    private static Handler sHandler;
    public static boolean isDebug = false;

    /**
     * Reads the legacy per-type NetworkInfo for TYPE_VPN and returns true only if it exists and is
     * connected. Any exception is printed and reported as false.
     */
    public static boolean checkVPN() {
        boolean isVPNUsed = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) AppUtils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            if (networkInfo != null && networkInfo.isConnected()) {
                isVPNUsed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVPNUsed;
    }

    /**
     * Checks only the JVM http.proxyHost and http.proxyPort properties; context is not read. A
     * missing port becomes -1 and counts as no proxy, and a non-numeric port throws inside the try
     * and also yields false.
     */
    public static boolean detectIfProxyExist(Context context) {
        try {
            String proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            return (proxyAddress != null) && (proxyPort != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Locale.CHINA keeps '.' as the decimal separator, so 3.14159 gives "3.14".
     */
    public static String format(double d) {
        return String.format(Locale.CHINA, "%.2f", d);
    }

    /**
     * Converts milliseconds to seconds with two decimals, so 1234 gives "1.23".
     */
    public static String formatTime(long time) {
        return String.format("%.2f", time / 1000f);
    }

    /**
     * Returns -1 for null or empty input. An even count averages the two middle values with
     * integer division, so {1, 2} gives (2 + 1) / 2 = 1. An odd count takes the middle value, so
     * {5, 1, 3} sorts to {1, 3, 5} and gives 3.
     */
    public static long getMedian(int[] arr) {
        long median = -1;
        if (arr == null || arr.length <= 0) {
            return median;
        }

        if (arr.length == 1) {
            median = arr[0];
        } else {
            List<Integer> sortList = new ArrayList<>();
            for (int num : arr) {
                sortList.add(num);
            }
            Collections.sort(sortList);
            if (sortList.size() % 2 == 0) {
                median = (sortList.get(sortList.size() / 2) + sortList.get(sortList.size() / 2 - 1)) / 2;
            } else {
                median = sortList.get(sortList.size() / 2);
            }
        }

        return median;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get through reflection. If the class or method
     * can't be reached, or the call fails, the error is logged and defValue is returned.
     */
    public static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            value = (String) method.invoke(null, key, defValue);
        } catch (Exception e) {
            Logger2.d(e);
        }

        return value;
    }

    public static String getSystemPropertyForce(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            value = (String) method.invoke(null, key, defValue);
        } catch (Exception e) {
            Logger2.d(e);
        }

        return value;
    }

    /**
     * An absent or empty value returns defValue, and a value that isn't an int is printed and also
     * falls back to defValue.
     */
    public static int getSystemPropertyInt(String prefix, int defValue) {
        String value = getSystemProperty("debug.xmly." + prefix, null);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }

        try {
            defValue = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Double-checked locking: the outer check avoids the lock once the thread exists, and the
     * inner check stops two racing callers from each starting a thread.
     */
    private static void init() {
        if (sHasInit == null) {
            synchronized (sSyncObj) {
                if (sHasInit == null) {
                    sHandlerThread = new HandlerThread("nqe-thread");
                    sHandlerThread.start();
                    sHandler = new Handler(sHandlerThread.getLooper());
                    sHasInit = true;
                }
            }
        }
    }

    /**
     * The comparison is case-sensitive, and a null request is false.
     */
    public static boolean isHttpOrHttps(NqeRequest nqeRequest) {
        if (nqeRequest == null) {
            return false;
        }

        return "http".equals(nqeRequest.schema) || "https".equals(nqeRequest.schema);
    }

    /**
     * Matches only these two exact strings, so other loopback forms return false.
     */
    public static boolean isLocalHost(String host) {
        return "127.0.0.1".equals(host) || "localhost".equals(host);
    }

    /**
     * True when the process name contains "player" anywhere in it.
     */
    private static boolean isPlayerProcess(Context context) {
        String curProcessName = ProcessUtil.getProcessName(context);
        if (TextUtils.isEmpty(curProcessName) || !curProcessName.contains("player")) {
            return false;
        }

        return true;
    }

    /**
     * init must run before sHandler is read, because the handler is null until the first call. A
     * null task is silently dropped.
     */
    public static void post(Runnable task) {
        init();
        Handler handler = sHandler;
        if (handler != null && task != null) {
            handler.post(task);
        }
    }

    public static void postDelayed(long delayMillis, Runnable task) {
        init();
        Handler handler = sHandler;
        if (handler != null && task != null) {
            handler.postDelayed(task, delayMillis);
        }
    }

    /**
     * The main-process check runs first, so the result is "main", then "player", else "none".
     */
    public static String processName() {
        String processName = "none";
        if (ProcessUtil.isMainProcess(AppUtils.getApp())) {
            processName = "main";
        } else if (isPlayerProcess(AppUtils.getApp())) {
            processName = "player";
        }

        return processName;
    }

    /**
     * Gives kilobytes (1024 bytes) per second, so 2048 bytes over 500 ms is 2 / 500 * 1000 =
     * "4.00". A zero or negative duration returns a text marker instead of dividing.
     */
    public static String format(long bytes, long millis) {
        if (millis <= 0) {
            return "invalid kbps";
        }

        double kbs = bytes / 1024d / millis * 1000d;
        return String.format("%.2f", kbs);
    }

    /**
     * Joins the device token, wall-clock milliseconds and a random UUID with "-".
     */
    public static String generateTraceId() {
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceTokenUtil.getDeviceToken(AppUtils.getApp())).append("-")
                .append(System.currentTimeMillis()).append("-")
                .append(UUID.randomUUID());

        return sb.toString();
    }

    /**
     * True only when the property is exactly "1". An absent property reads as "-1".
     */
    public static boolean isSystemPropertyOpen(String prefix) {
        return "1".equals(getSystemProperty("debug.xmly." + prefix, "-1"));
    }

    /**
     * Uses time since boot, including deep sleep, which suits measuring durations but is not
     * wall-clock time.
     */
    public static long nowTimeMillis() {
        return SystemClock.elapsedRealtime();
    }
}
