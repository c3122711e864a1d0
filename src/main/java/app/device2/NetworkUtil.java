/*
 * Reads connectivity and Wi-Fi state from the system services. The network-type check drives the
 * rest: isWifiNetwork and isMobileNetwork compare the active network's type, and the SSID and RSSI
 * queries return null or 0 unless the active network is Wi-Fi. Getting the SSID falls back in
 * order from the connection info to the network's extra info to the matching saved configuration,
 * and every path strips the surrounding quotes. isWifiSecured looks up the saved configuration for
 * the current SSID and treats it as secured when it does not allow open (no key) access.
 */
package app.device2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;

import java.util.List;

public class NetworkUtil {
    /**
     * Any exception outside the scanning loop, such as a missing service, gives false.
     */
    public static boolean isWifiSecured(Context context) {
        boolean secured;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            String ssid = connectionInfo.getSSID();
            if (ssid == null) {
                return false;
            }
            // An SSID of two characters or fewer is rejected before stripping, so a bare pair of
            // quotes never reaches the loop.
            if (ssid.length() <= 2) {
                return false;
            }
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            if (configuredNetworks != null) {
                if (configuredNetworks.size() > 0) {
                    secured = false;
                    // A failure while scanning keeps the result found so far
                    try {
                        // Every matching configuration overwrites the result, so the last match in
                        // the list decides. The comparison ignores case and uses the unquoted
                        // names on both sides.
                        for (WifiConfiguration next : configuredNetworks) {
                            if (next != null) {
                                String configSsid = next.SSID;
                                if (!TextUtils.isEmpty(configSsid) && configSsid.startsWith("\"") && next.SSID.endsWith("\"")) {
                                    configSsid = next.SSID;
                                    configSsid = configSsid.substring(1, configSsid.length() - 1);
                                }
                                if (TextUtils.isEmpty(ssid) || ssid.equalsIgnoreCase(configSsid)) {
                                    // Bit 0 of allowedKeyManagement is KeyMgmt.NONE; a network
                                    // saved with WPA-PSK has it clear, so the result is true.
                                    secured = !next.allowedKeyManagement.get(0);
                                }
                            }
                        }
                    } catch (Exception unused) {
                    }
                    return secured;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService("connectivity");
    }

    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            return null;
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Returns the ConnectivityManager type constant (0 is mobile, 1 is Wi-Fi) of the active
     * network, or -1 when there is no active network.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo2 = getActiveNetworkInfo2(context);
        if (activeNetworkInfo2 != null) {
            return activeNetworkInfo2.getType();
        }
        return -1;
    }

    public static String getWifiSsid(Context context) {
        if (!isWifiNetwork(context)) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        String ssid = wifiManager.getConnectionInfo().getSSID();
        String result;
        // The system reports "<unknown ssid>" when the real name is hidden, so that value is
        // handled like an empty one.
        if (!TextUtils.isEmpty(ssid) && !"<unknown ssid>".equalsIgnoreCase(ssid)) {
            result = ssid.replaceAll("\"", "");
        } else {
            String extraInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo().getExtraInfo();
            // The extra info of the active network is used next, and the saved configuration is
            // used only when that is empty too.
            result = !TextUtils.isEmpty(extraInfo) ? extraInfo.replaceAll("\"", "") : getCurrentSsid(wifiManager);
        }
        return result;
    }

    public static int getWifiRssi(Context context) {
        if (!isWifiNetwork(context)) {
            return 0;
        }
        // RSSI is in dBm and is 0 only as this method's non-Wi-Fi result.
        return ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getRssi();
    }

    public static String getCurrentSsid(WifiManager wifiManager) {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String ssid = connectionInfo.getSSID();
        int networkId = connectionInfo.getNetworkId();
        // Replaces the connection's SSID with that of the saved network whose id matches; if none
        // matches, the connection's own SSID is kept.
        for (WifiConfiguration next : wifiManager.getConfiguredNetworks()) {
            if (next.networkId == networkId) {
                ssid = next.SSID;
            }
        }
        return ssid.replaceAll("\"", "");
    }

    public static boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) SmartDeviceApplication.getApplication().getSystemService("connectivity")).getActiveNetworkInfo();
        // A network that is still connecting also counts as connected here.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        // True whenever an active network exists, whether or not it has finished connecting.
        return context != null && getActiveNetworkInfo2(context) != null;
    }

    public static boolean isMobileNetwork(Context context) {
        return getNetworkType(context) == 0;
    }

    public static boolean isWifiNetwork(Context context) {
        return getNetworkType(context) == 1;
    }
}
