package com.albera.xmdisney.module;

import android.os.Process;
import android.os.SystemClock;

/**
 * CPU use of this process since the previous call, in percent of all cores.
 */
final class CpuUtils {
    private static long lastCpuTime = Process.getElapsedCpuTime();
    private static long lastRealtime = SystemClock.elapsedRealtime();

    private CpuUtils() {
    }

    static synchronized double getCpuUsage() {
        long cpuTime = Process.getElapsedCpuTime();
        long realtime = SystemClock.elapsedRealtime();
        long cpuDelta = cpuTime - lastCpuTime;
        long realDelta = realtime - lastRealtime;
        lastCpuTime = cpuTime;
        lastRealtime = realtime;
        if (realDelta <= 0) {
            return 0;
        }
        return 100.0 * cpuDelta / realDelta / Runtime.getRuntime().availableProcessors();
    }
}
