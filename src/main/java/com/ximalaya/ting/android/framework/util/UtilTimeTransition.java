package com.ximalaya.ting.android.framework.util;

import java.util.Locale;

public class UtilTimeTransition {

    /**
     * A length in seconds as "mm:ss", or "hh:mm:ss" from an hour on; 3725 gives "01:02:05".
     */
    public static String secToTime(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
