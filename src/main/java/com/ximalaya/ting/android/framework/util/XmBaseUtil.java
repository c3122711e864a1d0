/*
 * Collects static helpers for process identity, time windows and device queries. The process
 * checks build on ProcessUtil: getCurProcessName falls back to the package name, and
 * isPlayerProcess and isWatchDogProcess test substrings of that result. The date helpers create a
 * new SimpleDateFormat on every call, so no formatter is shared. The only mutable static state is
 * the cached answer of isOverMIUI10. Both nullToEmpty overloads hand out shared empty arrays in
 * place of null.
 */
package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.framework.manager.SystemServiceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.util5.Logger2;
import app.util5.ProcessUtil;

/**
 * 一些基础的android工具方法
 */
public class XmBaseUtil {

    /**
     * A zero-length array has no elements to change, so one instance can be handed to every
     * caller.
     */
    static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    static final Class<?>[] EMPTY_CLASS_ARRAY = new Class[0];

    /**
     * 获取当前进程的名称
     */
    public static String getCurProcessName(Context context) {
        if (context == null) {
            return "";
        }
        String ret = ProcessUtil.getProcessName(context);
        // An empty lookup result, null or "", becomes the package name; only a null context
        // returns "".
        if (TextUtils.isEmpty(ret)) {
            ret = context.getPackageName();
        }
        return ret;
    }

    public static String getCurProcessNameForWebview(Context context) {

        if (context == null) {
            Logger2.i("cf_test","getCurProcessNameForWebview:");
            return "";
        }

        String processName = ProcessUtil.getProcessName(context);
        // The first lookup is kept only when it names a process other than the package. A result
        // equal to the package name is looked up again with queryProcessName, and that result is
        // returned as is, even if it is the package name too.
        if (!TextUtils.isEmpty(processName) && !processName.equals(context.getPackageName())) {
            Logger2.i("cf_test","getCurProcessNameForWebview:"+processName);
            return processName;
        }

        processName = ProcessUtil.queryProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            if (Logger2.isDebug) {
                Logger2.i("cf_test","getCurProcessNameForWebview:"+Log.getStackTraceString(new Throwable()));
            }

            // The last resort joins the package name and the pid with no separator: package a.b
            // with pid 1234 gives a.b1234.
            processName = context.getPackageName() + android.os.Process.myPid();
            return processName;
        }

        Logger2.i("cf_test","getCurProcessNameForWebview:"+processName);
        return processName;
    }

    /** 获取昨天、今天、明天的日期（yy:MM:dd） */
    public static String[] getYDTDayNum() {
        String[] dayNumStringArray = new String[3];
        // The dates are computed in GMT+8 without changing the process default time zone.
        TimeZone zone = TimeZone.getTimeZone("GMT+8");
        DateFormat format = new SimpleDateFormat("yy:MM:dd");
        format.setTimeZone(zone);
        // counter runs -1, 0, 1 alongside index 0 to 2, so the array holds yesterday, today and
        // tomorrow. Adding to DAY_OF_MONTH rolls the month and year over, so the day before the
        // 1st is the last day of the previous month.
        for (int index = 0, counter = -1; index < dayNumStringArray.length; index++, counter++) {
            // A new Calendar on each pass keeps every offset relative to now rather than adding
            // up.
            Calendar cl = Calendar.getInstance(zone);
            cl.add(Calendar.DAY_OF_MONTH, counter);// 取时间
            dayNumStringArray[index] = format.format(cl.getTime());
        }
        return dayNumStringArray;
    }

    /**
     * 判断指定时间（HH:mm）,（dd:HH:mm），(yy:MM:dd:HH:mm)是否在时间里面
     *
     * @return -1 --> 超出时间段，0 --> 在时间段， 1--> 未到时间，-2 --> 错误的设置
     */
    public static int isInTime(String times) throws IllegalArgumentException {
        if (TextUtils.isEmpty(times)) {
            return -2;
        }
        // The input needs both a '-' and a ':'; anything else, including null or empty, returns
        // -2.
        if (times.contains("-") && times.contains(":")) { // 需要区分各种时间格式 dd:HH:MM
            String[] timeArr = times.split("-");
            if (timeArr.length < 2) {
                return -2;
            }
            // 起始
            DateFormat dateFormat;
            boolean isTime = false, isDay = false, isYear = false;
            // The number of colon-separated fields in the start part alone picks the format for
            // both parts: 2 fields for HH:mm, 3 for dd:HH:mm, 5 for yy:MM:dd:HH:mm. Any other
            // count leaves dateFormat null and ends in -2.
            if (timeArr[0].split(":").length == 2) {
                isTime = true;
            }
            if (timeArr[0].split(":").length == 3) {
                isDay = true;
            }
            if (timeArr[0].split(":").length == 5) {
                isYear = true;
            }
            if (isDay) {
                dateFormat = new SimpleDateFormat("dd:HH:mm", Locale.getDefault());
            } else if (isYear) {
                dateFormat = new SimpleDateFormat("yy:MM:dd:HH:mm", Locale.getDefault());
            } else if (isTime) {
                dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            } else {
                dateFormat = null;
            }
            if (dateFormat != null) {
                long nowTime;
                // Formatting now and parsing it back drops the fields the pattern lacks, so now
                // and both bounds are compared on the same base. With HH:mm, "10:00-12:00" gives 0
                // at 11:30, -1 at 12:00 and 1 at 9:00.
                String time = dateFormat.format(new Date(System.currentTimeMillis()));
                try {
                    nowTime = dateFormat.parse(time).getTime();
                    long satTime = dateFormat.parse(timeArr[0]).getTime();
                    long sunEndTime;
                    // An end part containing "00:00" is read as the end of that day. "22:00-00:00"
                    // becomes 22:00 to 23:59, and in dd:HH:mm an end of "05:00:00" becomes
                    // "05:23:59", keeping its leading fields.
                    if (timeArr[1].contains("00:00") && isDay) {
                        timeArr[1] = (timeArr[1].split(":")[0]) + ":23:59";
                    } else if (timeArr[1].contains("00:00") && isYear) {
                        timeArr[1] = (timeArr[1].split(":")[0]) + ":" + timeArr[1].split(":")[1] + ":" + timeArr[1].split(":")[2] + ":23:59";
                    } else if (timeArr[1].contains("00:00") && isTime) {
                        timeArr[1] = "23:59";
                    }
                    // The end part must exist after '-'; "10:00-" has no second part and
                    // returns -2 above.
                    sunEndTime = dateFormat.parse(timeArr[1]).getTime();
                    // The end is checked before the start. A window whose end comes before its
                    // start therefore returns -1 when now is at or past the end, and 1 otherwise.
                    if (nowTime >= sunEndTime) {
                        return -1;
                    } else if (nowTime >= satTime && nowTime < sunEndTime) {
                        return 0;
                    } else {
                        return 1;
                    }
                } catch (ParseException e1) {
                    // A part that fails to parse is logged, and the method falls through to -2.
                    e1.printStackTrace();
                }
            }
        } else {
            return -2;
        }
        return -2;
    }

    /**
     * 判断当前時間是否夜晚
     *
     * @return true 夜晚, false 白天
     */
    public static boolean isNight() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
        // The hour comes from the default time zone in 24-hour form.
        int time = Integer.valueOf(sdf.format(System.currentTimeMillis()).trim());

        // Night runs from 22:00 through 05:59; hours 6 to 21 count as day.
        if (time == 22 || time == 23 || (time >= 0 && time < 6)) {
            return true;
        } else {
            return false;
        }

    }

    // 0: 未检测，1: MIUI10及以上，2: 其他
    private static char isOverMIUI10;

    public static boolean isOverMIUI10() {
        // Once set, the cached code answers every later call without starting a process.
        if (isOverMIUI10 != 0) {
            if (isOverMIUI10==1){
                return true;
            }else {
                return false;
            }
        }
        // Below API 26 the property is never read and the answer is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            isOverMIUI10 = 2;
            return false;
        }
        BufferedReader bufferedReader = null;
        String version = null;
        try {
            // Only the first output line of getprop is read. Any IOException leaves version null,
            // which ends as false.
            Process process = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            version = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(version) && version.length() > 1 ) {
            // The first character is dropped and the rest is parsed as an integer: "V12" gives 12
            // and true, "V9" gives 9 and false. Text that is not a number counts as 0.
            String subversion = version.substring(1);
            int miuiVersion = 0;
            try {
                miuiVersion = Integer.parseInt(subversion);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (miuiVersion >= 10) {
                isOverMIUI10 = 1;
                return true;
            }
        }
        // Every path that does not confirm 10 or above caches 2, so a failed read is not retried.
        isOverMIUI10 = 2;
        return false;
    }

    public static boolean isPlayerProcess(Context context) {
        String name = getCurProcessName(context);
        // A null context gives "" and so false. The match is a plain substring test anywhere in
        // the name.
        return !TextUtils.isEmpty(name) && name.contains("player");
    }

    public static boolean isWatchDogProcess(Context context) {
        String name = getCurProcessName(context);
        return !TextUtils.isEmpty(name) && name.contains("guard");
    }

    public static Class<?>[] nullToEmpty(Class<?>[] array) {
        if (array == null || array.length == 0) {
            return EMPTY_CLASS_ARRAY;
        }
        return array;
    }

    public static String printTrack() {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks == null) {
            return "无堆栈...";
        }
        StringBuffer ret = new StringBuffer();
        for (StackTraceElement stack : stacks) {
            // The separator, " <- " followed by a line break, goes before every element except the
            // first.
            if (ret.length() > 0) {
                ret.append(" <- ");
                ret.append(System.getProperty("line.separator"));
            }
            ret.append(MessageFormat.format("{0}.{1}() {2}", stack.getClassName(), stack.getMethodName(), stack.getLineNumber()));
        }
        return ret.toString();
    }

    public static Object[] nullToEmpty(Object[] array) {
        // Null and empty input both give the shared constant, so a caller's own empty array is
        // never returned.
        if (array == null || array.length == 0) {
            return EMPTY_OBJECT_ARRAY;
        }
        return array;
    }

    /**
     * 判断应用程序是否处于前台
     *
     * @return true应用程序处于前台, false否则
     */
    public static boolean isAppForeground(Context context) {
        // This and the following methods pass straight through to ProcessUtil or
        // SystemServiceManager without adding any checks.
        return ProcessUtil.isAppForeground(context);
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtil.isMainProcess(context);
    }

    public static boolean isProcessInRecentTasks(Context context, String processName) {
        return SystemServiceManager.isProcessInRecentTasks(context, processName);
    }

    /**
     * 某个进程是否在运行
     */
    public static boolean isProcessRunning(Context context, String processName) {
        return ProcessUtil.isProcessRunning(context, processName);
    }

}
