/*
 * Reads heap use from the Java Runtime, taking used memory as total minus free and comparing it
 * against the max heap.
 */
package monitor.memory;

import java.util.Locale;

public class MemoryUtil {

    public static float getUsedMemoryRatio() {
        Runtime runtime = Runtime.getRuntime();
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        long maxMemory = runtime.maxMemory();
        float result = (float) usedMemory / maxMemory;
        return result;
    }


    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        long max = runtime.maxMemory();
        long used = runtime.totalMemory() - runtime.freeMemory();
        // Megabytes come from integer division, so 268435456 bytes prints as 256MB and any
        // remainder is dropped.
        String result = String.format(Locale.getDefault(), "javaMax=%dMB javaUsed=%dMB", max / (1024 * 1024), used / (1024 * 1024));
        return result;
    }
}
