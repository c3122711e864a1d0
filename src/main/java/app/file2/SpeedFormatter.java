/*
 * Formats a bytes-per-second value with one decimal: 2097152 becomes 2048 KB, which is above 1024,
 * so the result is "2.0MB/s", while 512000 gives "500.0KB/s".
 */
package app.file2;

import java.text.DecimalFormat;

public class SpeedFormatter {

    public static String formatSpeed(double speed) {
        speed = speed / 1024;
        if (speed > 1024) {
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format((speed / 1024)) + "MB/s";
        } else {
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(speed) + "KB/s";
        }
    }
}
