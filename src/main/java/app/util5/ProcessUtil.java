/*
 * Finds the name of the current process and checks which processes are running or in the
 * foreground. getProcessName tries a static cache, then the API 28 Application method, then
 * reflection on ActivityThread, then queryProcessName, saving each attempt in cachedProcessName so
 * later calls return at once after a non-empty name is found. queryProcessName first matches this
 * pid in ActivityManager's running process list and otherwise reads /proc/<pid>/cmdline.
 * isMainProcess compares the result with the application's declared process name.
 */
package app.util5;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ProcessUtil {
    public static final String TAG = "l";
    /**
     * Shared cache for getProcessName; an empty value is not treated as cached, so the lookup runs
     * again on the next call.
     */
    public static String cachedProcessName;

    /**
     * 反射方式获取processName
     */
    public static String getProcessNameByReflection() {
        String processName = null;
        try {
            // Using the framework class's loader avoids depending on the caller's class loader
            // being set.
            ClassLoader loader = Application.class.getClassLoader(); // 避免classloader为null
            Class<?> cl = Class.forName("android.app.ActivityThread", false, loader);
            // currentProcessName is a static method of a hidden class, hence setAccessible and the
            // null receiver passed to invoke.
            Method getProcessNameMethod = cl.getDeclaredMethod("currentProcessName");
            getProcessNameMethod.setAccessible(true);
            processName = (String) getProcessNameMethod.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return processName;
    }

    public static String getProcessNameApi28() {
        String processName = null;
        // Application.getProcessName exists only from API 28; on older versions null is returned.
        if (Build.VERSION.SDK_INT >= 28) {
            // android 9 添加了一个新的api 在Application   直接的得到processName
            try {
                processName = Application.getProcessName();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context context) {
        // 缓存起来，

        // 1、先取缓存中的值
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // 2、直接使用 android 9 的新api
        cachedProcessName = getProcessNameApi28();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // 3、如果 2 方式失败，那么使用反射
        cachedProcessName = getProcessNameByReflection();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // 4、如果反射失败，使用ActivityManager与/proc/目录下cmdline的方式
        cachedProcessName = queryProcessName(context);
        return cachedProcessName;
    }

    public static String queryProcessName(Context context) {

        int myPid = android.os.Process.myPid();
        // Returns an empty string, not null, when no lookup is possible.
        if (context == null || myPid <= 0) {
            return "";
        }
        ActivityManager activityManager = ActivityUtil.getActivityManager(context);
        if (activityManager != null) {

            try {
                List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

                if (procInfos != null) {
                    ActivityManager.RunningAppProcessInfo myProcess = null;

                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {

                        // Only the entry with this process's pid is used, and the first match ends
                        // the loop.
                        if (runningAppProcessInfo.pid == myPid) {
                            myProcess = runningAppProcessInfo;
                            break;
                        }
                    }
                    if (myProcess != null) {

                        return myProcess.processName;
                    }

                }

            } catch (Exception e) {
                Log.e(TAG, "getProcessNameInternal exception:" + e.getMessage());
            }

        }

        // At most 128 bytes of cmdline are read, so longer names are cut off.
        byte[] b = new byte[128];
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + myPid + "/cmdline");
            int len = in.read(b);
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // cmdline separates arguments with zero bytes; the name ends at the first byte
                    // that is zero or has its high bit set, e.g. the bytes of "com.app", a zero,
                    // then "--x" give "com.app".
                    if ((b[i] & 0xFF) > 128 || b[i] <= 0) {
                        len = i;
                        break;
                    }
                }

                return new String(b, 0, len);
            }
        } catch (Exception e) {
            Log.e(TAG, "getProcessNameInternal exception:" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {

                }

            }
        }

        return "";

    }

    public static boolean isAppForeground(Context context) {
        if (context == null) return false;
        boolean result = false;
        ActivityManager manager = ActivityUtil.getActivityManager(context);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        if ((list != null) && (!list.isEmpty())) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator
                    = list.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                // Only the process named exactly like the package counts, and only at foreground
                // importance; other processes of the same app are ignored.
                if ((processInfo.processName.equals(context.getPackageName())) && (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) return false;
        ApplicationInfo info = context.getApplicationInfo();
        String process = "";
        if (info != null) {
            process = info.processName;
        }
        // Falls back to the package name, which Android uses as the process name when none is
        // declared.
        if (TextUtils.isEmpty(process)) {
            process = context.getPackageName();
        }
        String currentProcessName = ProcessUtil.getProcessName(context);
        // When no expected name was found the current name is blanked, so both sides compare as
        // empty strings.
        currentProcessName = TextUtils.isEmpty(process) ? "" : currentProcessName;
        return process.equals(currentProcessName);
    }

    /**
     * 判断某个进程是否在运行
     */
    public static boolean isProcessRunning(Context context, String processName) {
        if (context == null || TextUtils.isEmpty(processName)) return false;
        ActivityManager am
                = ActivityUtil.getActivityManager(context);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = null;
        try {
            // Exceptions from the system call are printed and handled like an empty list, giving
            // false.
            processInfoList = am.getRunningAppProcesses();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processInfoList == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
            // Exact, case-sensitive name match.
            if (appProcess.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }
}
