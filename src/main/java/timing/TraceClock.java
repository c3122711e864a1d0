package timing;

import time.TimeUtils2;

/**
 * The clock trace events are stamped with.
 */
public class TraceClock {

    public static void init() {
        TimeUtils2.prepare();
    }

    public static long currentTimeMillis() {
        return TimeUtils2.currentTime();
    }
}
