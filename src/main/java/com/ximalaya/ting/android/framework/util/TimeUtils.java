package com.ximalaya.ting.android.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * A play length in seconds as "mm:ss", or "h:mm:ss" from an hour on; 65 gives "01:05".
     */
    public static String toDuration(long durationInSeconds) {
        long totalSeconds = Math.max(0, durationInSeconds);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * The day of a time in milliseconds, as "yyyy-MM-dd".
     */
    public static String transYearMonthDayTime(long timeInMs) {
        return transYearMonthDayTime(new Date(timeInMs));
    }

    public static String transYearMonthDayTime(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
