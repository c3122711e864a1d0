package app.device;

import android.app.Application;
import android.os.SystemClock;

/**
 * Time since boot, and the wall-clock time the device booted at (ms).
 */
public class TimingInfoProvider extends BaseInfoCollector {

    @Override
    public void registerKeys() {
        keys.clear();
        keys.add("elapsed_time");
        keys.add("boot_time");
    }

    @Override
    public void registerProviders(Application app) {
        providers.clear();
        providers.put("elapsed_time", () -> String.valueOf(SystemClock.elapsedRealtime()));
        providers.put("boot_time", () -> String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
    }
}
