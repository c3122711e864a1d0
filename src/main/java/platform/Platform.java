package platform;

import android.os.Process;

/**
 * Facts about the platform the app runs on.
 */
public class Platform {

    /**
     * 64 when the app runs as a 64-bit process, else 32.
     */
    public static int bits() {
        return Process.is64Bit() ? 64 : 32;
    }
}
