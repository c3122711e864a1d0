package app.device2;

import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;
import com.ximalaya.ting.android.framework.util.BaseMmkvUtil;

/**
 * The smart-device key-value store: one MMKV file shared by the device account, token and Wi-Fi
 * settings. Opened on first use with the application that SmartDeviceApplication holds.
 */
public class StorageManager extends BaseMmkvUtil {

    private static final String FILE_NAME = "smart_device_data";

    private static volatile StorageManager sInstance;

    private StorageManager() {
        super(SmartDeviceApplication.getApplication(), FILE_NAME);
    }

    public static StorageManager getInstance() {
        if (sInstance == null) {
            synchronized (StorageManager.class) {
                if (sInstance == null) {
                    sInstance = new StorageManager();
                }
            }
        }
        return sInstance;
    }
}
