package device;

import android.content.Context;
import android.os.PowerManager;

public class DeviceUtil {

    /**
     * Whether the screen is on (the device is interactive).
     */
    public static boolean isScreenOn(Context context) {
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
