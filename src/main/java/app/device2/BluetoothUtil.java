package app.device2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;

/**
 * State of the phone's Bluetooth adapter.
 */
public class BluetoothUtil {

    private BluetoothUtil() {
    }

    private static BluetoothAdapter adapter() {
        Context context = SmartDeviceApplication.getApplication();
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** True when the phone has Bluetooth and it is switched on. */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isEnabled() {
        return isBluetoothEnabled();
    }
}
