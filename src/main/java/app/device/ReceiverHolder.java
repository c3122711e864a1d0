package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;

import sdk.report.XuidManager;

/**
 * Last battery state that the battery receiver read (level in percent, voltage in volts,
 * temperature in degrees, BatteryManager status), and the receiver while it is registered.
 */
public final class ReceiverHolder {

    public static volatile int level;
    public static volatile double voltage;
    public static volatile double temperature;
    public static volatile int status;

    /** The registered battery receiver, null when none is. */
    public static BroadcastReceiver receiver;

    private ReceiverHolder() {
    }

    /** Unregisters the held receiver from the application, if one is held. */
    public static void unregisterReceiver() {
        BroadcastReceiver held = receiver;
        receiver = null;
        if (held == null) {
            return;
        }
        try {
            Context app = XuidManager.getDefaultInstance().getApplication();
            if (app != null) {
                app.unregisterReceiver(held);
            }
        } catch (Exception ignore) {
            // already unregistered
        }
    }
}
