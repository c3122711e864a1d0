/*
 * Copies the device's supported ABI lists once, at class load, into three public arrays that
 * NativeLoader.findMatchingEntry reads.
 */
package app.nativeload;

import android.os.Build;

public class AbiLists {
    public static String[] supportedAbis;
    public static String[] supported32BitAbis;
    public static String[] supported64BitAbis;

    static {
        // The copy keeps changes to these public arrays away from Build's own. When a list is
        // absent, the legacy pair CPU_ABI and CPU_ABI2 is used, and the same pair serves all three
        // fallbacks.
        if (Build.SUPPORTED_ABIS != null) {
            supportedAbis = new String[Build.SUPPORTED_ABIS.length];
            System.arraycopy(Build.SUPPORTED_ABIS, 0, supportedAbis, 0, supportedAbis.length);
        } else {
            supportedAbis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }

        if (Build.SUPPORTED_32_BIT_ABIS != null) {
            supported32BitAbis = new String[Build.SUPPORTED_32_BIT_ABIS.length];
            System.arraycopy(Build.SUPPORTED_32_BIT_ABIS, 0, supported32BitAbis, 0, supported32BitAbis.length);
        } else {
            supported32BitAbis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }

        if (Build.SUPPORTED_64_BIT_ABIS != null) {
            supported64BitAbis = new String[Build.SUPPORTED_64_BIT_ABIS.length];
            System.arraycopy(Build.SUPPORTED_64_BIT_ABIS, 0, supported64BitAbis, 0, supported64BitAbis.length);
        } else {
            supported64BitAbis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
    }
}
