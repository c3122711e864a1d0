package com.ximalaya.ting.android.firework.model;

import java.util.Calendar;

/**
 * Base of the firework limits: each one tells whether a show at a given time is still within it.
 */
public class Model {

    /**
     * Midnight of the day the module was loaded, in milliseconds.
     */
    public static long todayOriginTime = getOneDayOriginTime();

    /**
     * Midnight of today, local time, in milliseconds.
     */
    public static long getOneDayOriginTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A limit that sets nothing lets every show through.
     */
    public boolean inLimit(long time) {
        return true;
    }
}
