/*
 * Counts clicks, exposures and press/release pairs on views in one shared instance, keeping recent
 * positions, codes and press durations in BoundedList buffers built with size 5. recordPress
 * stores the start time that the next recordRelease subtracts, so they are meant to be called in
 * that order.
 */
package com.ximalaya.ting.android.xmtrace;

import android.view.View;

import app.trace.BoundedList;

public class ClickTracker {
    public long touchDownTime;
    public long clickCount = 0;
    public long exposureCount = 0;
    public long pressCount = 0;
    public BoundedList<String> clickPositions = new BoundedList<>(5);
    public BoundedList<String> exposurePositions = new BoundedList<>(5);
    public BoundedList<Integer> pressPositions = new BoundedList<>(5);
    public BoundedList<Integer> releaseCodes = new BoundedList<>(5);
    public BoundedList<Long> pressDurations = new BoundedList<>(5);

    public ClickTracker() {}

    public static class InstanceHolder {
        /**
         * Created on the first getInstance call, since the JVM initializes the holder class
         * lazily.
         */
        public static ClickTracker INSTANCE = new ClickTracker();
    }

    public static ClickTracker getInstance() {
        return ClickTracker.InstanceHolder.INSTANCE;
    }

    /**
     * Returns screen coordinates as "x,y", for example "120,480", or "" for a null view.
     */
    public static String getViewPosition(View view) {
        if (view == null) {
            return "";
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + "," + location[1];
    }


    public synchronized void recordClick(View view) {
        clickCount++;
        clickPositions.add(getViewPosition(view));
    }

    public void recordExposure(View view) {
        exposureCount++;
        exposurePositions.add(getViewPosition(view));
    }

    public synchronized void recordRelease(View view, int code) {
        pressCount++;
        releaseCodes.add(code);
        // A press at 1000 ms released at 1250 ms records 250; without a preceding recordPress,
        // touchDownTime is 0 and the whole epoch time is recorded.
        long pressDuration = System.currentTimeMillis() - touchDownTime;
        pressDurations.add(pressDuration);
        touchDownTime = 0;
    }

    public synchronized void recordPress(View view, int code) {
        pressPositions.add(code);
        touchDownTime = System.currentTimeMillis();
    }
}
