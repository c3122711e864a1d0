/*
 * Formats counts and durations as short Chinese text. formatCount picks plain digits, 万 or 亿, and
 * hands formatDecimal a value counted in tenths of that unit, which it prints with at most one
 * decimal. formatDuration splits a number of seconds into day, hour, minute and second parts.
 */
package app.util3;

public class NumberFormatUtils {

    public static final int[] LETTER_CODE_BOUNDARIES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    public static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    public static boolean isEmptyOrNull(String content) {
        // The literal text "null" also counts as empty.
        return (content == null || content.length() == 0 || content.equals("null"));
    }

    public static String formatCount(long count) {
        if (count < (1000 * 10)) {
            return String.valueOf(count);
        }

        // Below 10^8 the count is scaled to tenths of 万 and truncated: 12345 becomes 12 and prints
        // "1.2万", and 120000 becomes 120 and prints "12万". Above that, c2 / 1000 gives tenths of
        // 亿, so 123,456,789 gives 12 and prints "1.2亿".
        long c2 = count / (1000 * 10);
        if (c2 < 1000 * 10) {
            // 看看多少千,如果不是整千的, 还有小数
            return formatDecimal(count / 1000, "万");
        }
        return formatDecimal(c2 / 1000, "亿");
    }

    public static String formatInt(int count) {
        return formatCount(count);
    }

    public static String formatDecimal(long count, String unit) {
        // The input is in tenths. A multiple of ten drops the decimal; otherwise a point goes
        // before the last digit, so 15 prints "1.5".
        if (count % 10 == 0) {
            // 看看多少十, 如果是整十的, 不用小数
            return String.valueOf(count / 10) + unit;
        }

        String str = String.valueOf(count);
        final int len = str.length();
        return str.substring(0, len - 1) + "." + str.substring(len - 1, len) + unit;
    }

    /**
     * 将秒数转换为天时分秒
     */
    public static String formatDuration(long ms, boolean hideSpace) {
        boolean hasDays = false;
        Long days = null;
        Long hours = null;
        Long minutes = null;
        Long seconds = null;
        // Unit sizes are counted in seconds (ss is 1), so ms is taken as a number of seconds.
        Integer ss = 1;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;
        days = ms / dd;
        hours = (ms - days * dd) / hh;
        minutes = (ms - days * dd - hours * hh) / mi;
        seconds = (ms - days * dd - hours * hh - minutes * mi) / ss;
        long day = days;
        long dday = dd;
        long hour = hours;
        long dhour = hh;
        long minute = minutes;
        long dminute = mi;
        long second = seconds;
        long dsecond = ss;
        StringBuilder sb = new StringBuilder();
        // Leading zero parts are left out, but once a larger part is shown, later zero parts
        // appear as "00". For example, 65 gives "01分05秒" and 90061 gives "1天01时01分01秒".
        if (day > 0) {
            sb.append(day);
            sb.append("天");
            hasDays = true;
        }
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0");
                sb.append(hour);
                sb.append("时");
            } else {
                sb.append(hour);
                sb.append("时");
            }
        } else if (hasDays) {
            sb.append("00");
            sb.append("时");
        }
        if (minute > 0) {
            if (minute < 10) {
                sb.append("0");
                sb.append(minute);
                sb.append("分");
            } else {
                sb.append(minute);
                sb.append("分");
            }
        } else if (sb.length() > 0) {
            sb.append("00");
            sb.append("分");
        }
        // With hideSpace set and at least one day, seconds are dropped, so 90061 then gives
        // "1天01时01分". An input of 0 gives "00秒".
        if (!hideSpace || !hasDays) {
            if (second >= 0) {
                if (second < 10) {
                    sb.append("0");
                    sb.append(second);
                    sb.append("秒");
                } else {
                    sb.append(second);
                    sb.append("秒");
                }
            }
        }
        return sb.toString();
    }
}
