/*
 * Formats times and durations as display strings and answers calendar questions about the current
 * date; the date checks use Calendar and Date in the default time zone. The int overloads widen to
 * long and delegate, so each format has a single long implementation. Minute:second text comes
 * from formatMinuteSecond, which formatSeconds reuses after scaling seconds to milliseconds.
 * Hour-bearing durations come from formatHms, formatHmsCompact and formatRemaining, and
 * formatTimeAgo turns a past timestamp into a relative Chinese phrase.
 */
package app.util3;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public static String formatMillis(int ms) {
        return formatMinuteSecond(ms);
    }

    /** For Kotlin callers holding an Int, which Kotlin does not widen to long. */
    public static String formatMinuteSecond(int ms) {
        return formatMinuteSecond((long) ms);
    }

    public static String formatMinuteSecond(long ms) {
        String result;

        // Minutes are not capped at 59, and each part is padded to at least two digits: 125000 ms
        // gives "02:05", and 3,900,000 ms gives "65:00".
        String min = ms / (60 * 1000) + "";
        String sec = (ms % (60 * 1000)) / 1000 + "";

        if (min.length() < 2) {
            min = "0" + min;
        }

        if (sec.length() < 2) {
            sec = "0" + sec;
        }

        result = min + ":" + sec;

        return result;
    }

    public static String formatChineseDate(Long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
        // The stamp is milliseconds since the epoch. A null stamp becomes the text "null", and
        // Long.parseLong then throws NumberFormatException.
        Date date = new Date(Long.parseLong(String.valueOf(stamp)));
        return sdf.format(date);
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHourOfDay() {
        Calendar mCalendar = Calendar.getInstance();
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMonth() {
        // Calendar.MONTH counts from 0, so 1 is added to give 1 for January.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return sdf.format(new Date());
    }

    public static boolean isAfterCurrentMonth(Integer year, Integer month, Integer day) {
        // Compares the year first, then the month only within the current year. The day argument
        // is not consulted, and a null argument fails on unboxing.
        return (year > getYear()) ||
                (year == getYear() && month > getMonth());
    }

    /**
     * 判断两个时间是否在同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(time1));
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date(time2));
        // Each field is compared only if the larger fields already match, in the default time
        // zone.
        boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean sameMonth = sameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean sameDate = sameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        return sameDate;
    }

    public static String formatHms(int secs) {
        return formatHms((long) secs);
    }

    public static String formatHms(long secs) {
        // Under an hour there is no hour field: 75 gives "01:15" and 59 gives "00:59". From an
        // hour up, 3725 gives "01:02:05", and 3605 takes the short branch to give "01:00:05".
        if (secs >= 3600) {
            int hour = (int) (secs / 3600);
            int lastSecs = (int) (secs % 3600);
            if (lastSecs >= 60) {
                int min = lastSecs / 60;
                int sec = lastSecs % 60;
                return (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
            }
            return (hour < 10 ? "0" + hour : "" + hour) + ":" + (lastSecs < 10 ? "00:0" + lastSecs : "00:" + lastSecs);
        } else if (secs >= 60) {
            int min = (int) (secs / 60);
            int sec = (int) (secs % 60);
            return (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec);
        } else {
            return secs < 10 ? "00:0" + (int) secs : "00:" + (int) secs;
        }
    }

    public static String formatTimeAgo(long time) {
        long now = System.currentTimeMillis();
        // A non-positive time, or one later than now, is shown as just now; so is anything under a
        // minute old.
        if (time <= 0 || now < time) {
            return "刚刚";
        }
        long interval = (now - time) / 1000;
        if (interval < 60) {
            return "刚刚";
        }
        // Months are counted as 30-day spans, and the largest unit reached wins. Two and a half
        // hours gives "2小时前", 40 days gives a "MM月dd日" date, and 6 months or more gives "yyyy-MM".
        long month = interval / (60 * 60 * 24 * 30);
        long day = interval / (60 * 60 * 24);
        long hour = interval / (60 * 60);
        long minute = interval / 60;
        if (month >= 6) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            return sdf.format(new Date(time));
        } else if (month >= 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            return sdf.format(new Date(time));
        } else if (day >= 1) {
            return day + "天前";
        } else if (hour >= 1) {
            return hour + "小时前";
        } else if (minute >= 1) {
            return minute + "分钟前";
        }
        return "刚刚";
    }

    public static String formatHmsCompact(long secs) {
        // Follows the same branches as formatHms, so the same input yields the same text.
        if (secs >= 3600) {
            int hour = (int) (secs / 3600);
            int lastSecs = (int) (secs % 3600);
            if (lastSecs >= 60) {
                int min = lastSecs / 60;
                int sec = lastSecs % 60;
                return (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
            }
            return (hour < 10 ? "0" + hour : "" + hour) + ":" + (lastSecs < 10 ? "00:0" + lastSecs : "00:" + lastSecs);
        } else if (secs >= 60) {
            int min = (int) (secs / 60);
            int sec = (int) (secs % 60);
            return (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec);
        } else {
            return secs < 10 ? "00:0" + (int) secs : "00:" + (int) secs;
        }
    }

    public static boolean isToday(long time) {
        long now = System.currentTimeMillis();
        return isSameDay(time, now);
    }

    /** Elapsed recording time as "mm:ss". */
    public static String formatSeconds(long secs) {
        // Seconds are scaled to milliseconds so formatMinuteSecond can be reused; 3725 gives
        // "62:05".
        return formatMinuteSecond(secs * 1000);
    }

    /**
     * Remaining time as "HH:mm:ss"; with {@code withDays}, a remainder of a day or more becomes
     * "N天HH:mm:ss".
     */
    public static String formatRemaining(long secs, boolean withDays) {
        // Negative input is clamped to 0, so the output never shows a minus sign.
        if (secs < 0) {
            secs = 0;
        }
        long days = secs / (24 * 3600);
        // Without withDays all hours stay in the hour field, so 90000 gives "25:00:00"; with it,
        // 90000 gives "1天01:00:00". Locale.US keeps the digits ASCII whatever the device locale
        // is.
        long rest = withDays ? secs % (24 * 3600) : secs;
        String hms = String.format(java.util.Locale.US, "%02d:%02d:%02d", rest / 3600, (rest % 3600) / 60, rest % 60);
        return withDays && days > 0 ? days + "天" + hms : hms;
    }
}
