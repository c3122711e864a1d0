/*
 * Caches the default display's metrics, read through the application context captured when the
 * class loads. The metrics are filled on the first call and never refreshed, so later changes to
 * the display are not seen.
 */
package app.device2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;

public class ScreenMetrics {
    public static DisplayMetrics cachedMetrics;
    /**
     * Assigned during class initialization, so the application object must exist before this class
     * is first used.
     */
    public static Context appContext = SmartDeviceApplication.getApplication();

    public static DisplayMetrics getDisplayMetrics() {
        if (cachedMetrics == null) {
            cachedMetrics = new DisplayMetrics();
            ((WindowManager) appContext.getSystemService("window")).getDefaultDisplay().getMetrics(cachedMetrics);
        }
        return cachedMetrics;
    }
}
