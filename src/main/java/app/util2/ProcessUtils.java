/*
 * Works out which process the code runs in and compares it with the app's process names.
 * getCurrentProcessName tries up to five sources in order (the platform API, reflection on the
 * application, /proc cmdline, the activity manager, then the package name) and stops at the first
 * non-empty result. It caches that result in the static processName for later calls. The
 * is*Process checks build on that cached name. The player process is the package name plus
 * ":player", which getCurrentPid also uses to find that process's pid.
 */
package app.util2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

  public static final String TAG = "k";

  public static String processName = null;

  public static String getCurrentProcessName(Context context) {
    // A null context returns "" and leaves the cache untouched.
    if (context == null) {
      return "";
    }
    // Once a non-empty name is cached, every later call returns it directly, even for a different
    // context.
    if (TextUtils.isEmpty(processName)) {
      processName = getProcessNameApi28();
    }
    if (TextUtils.isEmpty(processName)) {
      processName = getProcessNameViaReflection(context);
    }
    if (TextUtils.isEmpty(processName)) {
      processName = getProcessNameFromProc();
    }
    if (TextUtils.isEmpty(processName)) {
      processName = getProcessNameFromActivityManager(context);
    }
    if (TextUtils.isEmpty(processName)) {
      // Last resort, so a name that could not be resolved makes isMainProcess return true.
      processName = context.getPackageName();
    }
    return processName;
  }

  /**
   * Matches this process's pid against the running process list; a missing service, an empty list,
   * no match or any exception gives "".
   */
  public static String getProcessNameFromActivityManager(Context context) {
    try {
      android.app.ActivityManager activityManager =
          (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (activityManager == null) {
        return "";
      }
      List<android.app.ActivityManager.RunningAppProcessInfo> runningAppProcesses =
          activityManager.getRunningAppProcesses();
      if (runningAppProcesses == null) {
        return "";
      }
      if (runningAppProcesses.size() == 0) {
        return "";
      }
      int pid = Process.myPid();
      for (android.app.ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
        if (processInfo.pid == pid) {
          if (processInfo.processName != null) {
            return processInfo.processName;
          }
        }
      }
    } catch (Exception e) {
      //ignore
    }
    return "";
  }

  /**
   * Application.getProcessName exists only from API 28; below that, "" sends the caller on to the
   * next source.
   */
  public static String getProcessNameApi28() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Application.getProcessName();
    }
    return "";
  }

  /**
   * Reads the first line of /proc/<pid>/cmdline; any exception, including a missing file or a null
   * line from an empty file, is printed and gives "".
   */
  public static String getProcessNameFromProc() {
    try {
      File file = new File("/proc/" + Process.myPid() + "/" + "cmdline");
      BufferedReader reader = new BufferedReader(new FileReader(file));
      // trim also strips trailing NUL characters, since it removes every leading and trailing char
      // at or below a space.
      String ret = reader.readLine().trim();
      reader.close();
      return ret;
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Walks application, then mLoadedApk, then mActivityThread, and calls getProcessName on that
   * object; any failure along the way is printed and leaves "".
   */
  public static String getProcessNameViaReflection(Context context) {
    String processNameText = "";
    try {
      Application application = (Application) context.getApplicationContext();
      Field loadedApkField = application.getClass().getField("mLoadedApk");
      loadedApkField.setAccessible(true);
      Object loadedApk = loadedApkField.get(application);

      Object activityThread;
      Field mActivityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
      mActivityThreadField.setAccessible(true);
      activityThread = mActivityThreadField.get(loadedApk);
      Method getProcessNameMethod = activityThread.getClass().getDeclaredMethod("getProcessName");
      processNameText = (String) getProcessNameMethod.invoke(activityThread);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return processNameText;
  }

  /**
   * Finds the pid of the player process by name, not of the calling process; returns -1 when the
   * list lookup throws or no entry matches.
   */
  public static int getCurrentPid(final Context context) {
    final android.app.ActivityManager activityManager = (android.app.ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    List<android.app.ActivityManager.RunningAppProcessInfo> pids = null;
    try {
      pids = activityManager.getRunningAppProcesses();
    } catch (Exception e) {
      Logger2.logException(TAG, e);
      return -1;
    }

    final String cpuName = getPlayerProcessName(context);
    if (pids != null) {
      for (int i = 0; i < pids.size(); i++) {
        final android.app.ActivityManager.RunningAppProcessInfo info = pids.get(i);
        if (info.processName.equals(cpuName)) {
          return info.pid;
        }
      }
    }
    return -1;
  }

  /**
   * True only when the resolved name equals the package name exactly.
   */
  public static boolean isMainProcess(Context context) {
    String processName = getCurrentProcessName(context);
    return !TextUtils.isEmpty(processName)
        && processName.equals(context.getPackageName());
  }

  public static boolean isPlayerProcess(Context context) {
    String processName = getCurrentProcessName(context);
    return !TextUtils.isEmpty(processName)
        && processName.equals(getPlayerProcessName(context));
  }

  /**
   * Matches any process whose name contains "pushservice", wherever it occurs.
   */
  public static boolean isPushProcess(Context context) {
    String processName = getCurrentProcessName(context);
    return !TextUtils.isEmpty(processName)
        && processName.contains("pushservice");
  }

  /**
   * 杀掉指定pid进程
   */
  public static void killProcess(int pid) {
    // System.exit(0) then stops the calling process as well, whatever pid was given.
    Process.killProcess(pid);
    System.exit(0);
  }

  /**
   * e.g. package "com.example" gives "com.example:player".
   */
  public static String getPlayerProcessName(Context context) {
    return context.getPackageName() + ":player";
  }
}
