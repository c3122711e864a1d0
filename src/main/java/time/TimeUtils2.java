package time;

import android.os.SystemClock;

/**
 * The current time in milliseconds, kept steady against changes of the wall clock: prepare()
 * takes the wall clock once, and later readings move on with the time elapsed since then. Before
 * prepare() they read the wall clock.
 */
public class TimeUtils2 {

    private static volatile long baseWallTime;
    private static volatile long baseElapsed;

    public static synchronized void prepare() {
        if (baseWallTime == 0) {
            baseWallTime = System.currentTimeMillis();
            baseElapsed = SystemClock.elapsedRealtime();
        }
    }

    public static long currentTime() {
        if (baseWallTime == 0) {
            return System.currentTimeMillis();
        }
        return baseWallTime + (SystemClock.elapsedRealtime() - baseElapsed);
    }

    public static long now() {
        return currentTime();
    }

    public static long getCurrentTime() {
        return currentTime();
    }
}
