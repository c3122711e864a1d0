package com.dravaren.vtloginsdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The device id taken from the Wi-Fi MAC address, digits only (for example "020000000000");
 * "unknown" when it cannot be read. DeviceUtils swaps such placeholder values for its own id.
 */
public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (mac != null && !mac.isEmpty()) {
                return mac.replace(":", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }
}
