/*
 * String and storage helpers for LogKeeper. formatLogLine builds the prefix of each log line, with
 * thread id, name and tag, or with only the tag, depending on Logger2.showThreadInfo. getFreeSpace
 * reports the bytes available on external storage and returns Long.MAX_VALUE when that cannot be
 * measured.
 */
package app.logging;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

import app.util5.Logger2;

public class LogUtil {
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatGroupTag(String group) {
        // An empty or null group gives an empty prefix, and any other value gives "[g:group]".
        return TextUtils.isEmpty(group) ? "" : ("[g:" + group + "]");
    }

    public static String formatLogLine(String tag, String msg) {
        if (!Logger2.showThreadInfo) {
            return formatGroupTag(tag) + msg;
        }
        final Thread t = Thread.currentThread();
        if (t != null) {
            if (TextUtils.isEmpty(tag))
                tag = "ting";
            // An empty tag becomes "ting" here. For example, tag "" on the main thread gives
            // "[t:<id>][n:main][g:ting]msg".
            return "[t:" + t.getId() + "][n:" + t.getName() + "][g:" + tag + "]" + msg;
        } else {
            return formatGroupTag(tag) + msg;
        }
    }

    public static long getFreeSpace() {
        try {
            // external storage
            final String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                long value = getPathFreeBytes(path);
                Logger2.info("LogUtil", "calFreeSpace spaceByte: " + value);
                return value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Also reached when storage is not mounted or an error occurs. The maximum value makes
        // LogKeeper's free-space check pass.
        return Long.MAX_VALUE;
    }

    public static long getPathFreeBytes(String path) {
        try {
            StatFs stat = new StatFs(path);
            stat.getBlockSizeLong();
            stat.getBlockCountLong();
            // Bytes available to the app on that filesystem. Any exception yields Long.MAX_VALUE.
            return stat.getAvailableBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return Long.MAX_VALUE;
        }
    }
}
