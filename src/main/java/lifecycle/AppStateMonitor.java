package lifecycle;

import app.lifecycle.AppStateListener;
import app.lifecycle.AppUtils;

/**
 * Tells listeners when the app goes to the background and comes back, through the activity
 * tracking of app.lifecycle.AppUtils.
 */
public class AppStateMonitor {

    /**
     * Makes sure the app's activities are being tracked.
     */
    public static void init() {
        AppUtils.getApp();
    }

    public static void register(AppStateListener listener) {
        AppUtils.addListener(listener);
    }
}
