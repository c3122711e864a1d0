/*
 * Reports whether more than a threshold of milliseconds, 1000 by default, has passed since the
 * last timestamp. refreshTimeStamp restarts the clock.
 */
package com.dravaren.vtbrsdk.utils;

public class DelayUtils {
    private static final String TAG = DelayUtils.class.getSimpleName();

    private long start = 0L;
    private long customBreakAudioTime = 1000;

    public boolean isOutDelayTime(){
        long end = System.currentTimeMillis();
        // A start of 0 means the clock has not started; the first call starts it, so elapsed time
        // is about 0 and the result is false. With the default threshold, a check 1500 ms after
        // refreshTimeStamp returns true.
        if (start == 0) {
            start = System.currentTimeMillis();
        }
        LogUtils.i(TAG, "isOutDelayTime = " + (end - start) + "customBreakAudioTime = "+customBreakAudioTime);
        return (end -start) > customBreakAudioTime;
    }

    public void refreshTimeStamp() {
        start = System.currentTimeMillis();
    }

    public void setCustomBreakAudioTime(long customBreakAudioTime) {
        this.customBreakAudioTime = customBreakAudioTime;
    }
}
