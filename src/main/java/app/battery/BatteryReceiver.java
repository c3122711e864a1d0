/*
 * Turns battery-changed broadcasts into shared readings on ReceiverHolder: level as a percentage,
 * voltage in volts, temperature in degrees, and the status code. Two time gates apply. Readings
 * refresh at most every 5 seconds. At most every 5 minutes, the raw level joins a rolling window
 * of up to 10 samples, whose mean and population variance are computed and passed through
 * formatNumber.
 */
package app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import sdk.report.XuidManager;

import sdk.util.Logger2;

import app.device.ReceiverHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BatteryReceiver extends BroadcastReceiver {

    public final String tag = BatteryReceiver.class.getSimpleName();

    /**
     * Wall-clock milliseconds of the last accepted broadcast; it starts at zero, so the first
     * broadcast always passes the 5-second gate.
     */
    public long lastLevelTime;
    /**
     * Kept apart from lastLevelTime so that samples are taken at most every 5 minutes, while the
     * readings refresh every 5 seconds.
     */
    public long lastStatsTime;
    public final List<Double> levelSamples = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                return;
            }

            // Broadcasts within 5 seconds of the last accepted one are dropped before any field
            // changes.
            if (System.currentTimeMillis() - lastLevelTime < 5 * 1000L) {
                return;
            }
            lastLevelTime = System.currentTimeMillis();
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            // The percentage is truncated toward zero, so level 45 with scale 50 gives 90.
            ReceiverHolder.level = (int) (level / (double) scale * 100D);
            // The extra is in millivolts; with the next line, 4123 becomes 4.123 and then 4.12.
            ReceiverHolder.voltage = intent.getIntExtra("voltage", 0) / 1000D;
            ReceiverHolder.voltage = Math.round(ReceiverHolder.voltage * 100) / 100D;
            // The extra is in tenths of a degree, so 287 becomes 28.7.
            ReceiverHolder.temperature = intent.getIntExtra("temperature", 0) / 10D;
            ReceiverHolder.temperature = Math.round(ReceiverHolder.temperature * 100) / 100D;
            ReceiverHolder.status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);

            if (System.currentTimeMillis() - lastStatsTime < 5 * 60 * 1000L) {
                return;
            }
            lastStatsTime = System.currentTimeMillis();
            // Stores the raw level, not the percentage; once more than 10 are held, the oldest is
            // dropped, so the list stays oldest first.
            levelSamples.add((double) level);
            if (levelSamples.size() > 10) {
                levelSamples.remove(0);
            }
            List<Double> levels = levelSamples;
            int n = levels.size();
            double average = 0;
            for (double l : levels) {
                average += l;
            }
            average /= n;
            double variance = 0;
            for (double l : levels) {
                variance += (l - average) * (l - average);
            }
            // Divides by n, not n - 1, so levels 40 and 50 give mean 45 and variance 25.
            variance /= n;
            formatNumber(String.valueOf(variance));
            System.currentTimeMillis();
        } catch (Throwable t) {
            Logger2.logError(tag, t.getMessage());
        } finally {
            // The receiver unregisters itself after every broadcast
            try {
                Context app = XuidManager.getDefaultInstance().getApplication();
                if (app != null) {
                    app.unregisterReceiver(this);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Parses, formats with thousands grouping and two decimals, then trims: "3" gives "3", "12.5"
     * gives "12.5" by way of "12.50", and "1234.567" gives "1,234.57". Unparsable input is logged
     * and yields an empty string.
     */
    public final String formatNumber(String number) {
        try {
            Double n;
            try {
                n = Double.parseDouble(number);
            } catch (Throwable t) {
                Logger2.logError(tag, t.getMessage());
                return "";
            }
            number = number.replaceAll(",", "");
            // Always two fraction digits, rounded in DecimalFormat's default half-even mode.
            DecimalFormat df = new DecimalFormat("###,###,###,###,###,##0.00");
            String ns = df.format(n);

            // Values that round to zero, such as 0.001, and the literal "0" or "Infinity" all
            // yield "0".
            if ("0.00".equals(ns) ||
                    "0.0".equals(ns) ||
                    "".equals(number) ||
                    "0".equals(number) ||
                    "Infinity".equals(number)) {
                return "0";
            }
            // Drop trailing zeros of the two-decimal representation
            if (".0".equals(ns.substring(ns.length() - 2))) {
                return ns.substring(0, ns.length() - 2);
            }
            String n00 = ns.substring(ns.length() - 3);
            if (".00".equals(n00)) {
                return ns.substring(0, ns.length() - 3);
            }
            // A single trailing zero after a nonzero tenths digit is cut, so ".50" becomes ".5".
            switch (n00) {
                case ".10":
                case ".20":
                case ".30":
                case ".40":
                case ".50":
                case ".60":
                case ".70":
                case ".80":
                case ".90":
                    return ns.substring(0, ns.length() - 1);
            }
            return df.format(n);
        } catch (Throwable t) {
            Logger2.logError(tag, t.getMessage());
            // A failure after parsing returns the input with its commas removed.
            return number;
        }
    }
}
