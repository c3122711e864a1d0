/*
 * Inspects saved and scanned Wi-Fi networks and keeps one persistent random key. The saved
 * configuration for the current connection is found by exact quoted-SSID match, and its key
 * management bits are reduced to a single type code. The key is generated once with SecureRandom
 * and stored under a fixed name, with -1 marking "none stored". The 5 GHz check reads the
 * network's frequency from the scan list, or from the current connection when the scan list is
 * empty.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class WifiConfigUtil {
    /**
     * The bit indices follow KeyMgmt: 0 none, 1 WPA-PSK, 2 WPA-EAP, 3 IEEE8021X. A single set bit
     * returns its index. More than one set bit, such as {1,2}, returns 1, and so does an empty
     * set. A null configuration or null bit set returns 0.
     */
    public static int getKeyManagementType(WifiConfiguration wifiConfiguration) {
        if (wifiConfiguration == null) {
            return 0;
        }
        BitSet bitSet = wifiConfiguration.allowedKeyManagement;
        if (bitSet == null) {
            return 0;
        }
        if (bitSet.cardinality() > 1) {
            return 1;
        }
        if (wifiConfiguration.allowedKeyManagement.get(0)) {
            return 0;
        }
        if (wifiConfiguration.allowedKeyManagement.get(1)) {
            return 1;
        }
        if (wifiConfiguration.allowedKeyManagement.get(2)) {
            return 2;
        }
        return wifiConfiguration.allowedKeyManagement.get(3) ? 3 : 1;
    }

    public static WifiConfiguration getCurrentWifiConfig(WifiManager wifiManager) {
        String ssid = wifiManager.getConnectionInfo().getSSID();
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (!(configuredNetworks == null || configuredNetworks.size() <= 0)) {
            for (WifiConfiguration next : configuredNetworks) {
                // Both SSIDs keep their quotes, so the match is exact and case-sensitive, and the
                // first matching configuration wins.
                if (TextUtils.equals(next.SSID, ssid)) {
                    return next;
                }
            }
        }
        return null;
    }

    public static final Integer INVALID_KEY;

    static {
        INVALID_KEY = Integer.valueOf(-1);
    }

    public static int getOrCreateWifiKey() {
        // -1 is the default returned when nothing is stored, and it marks that a key must be
        // generated.
        int i = StorageManager.getInstance().getInt("wiki_key", INVALID_KEY.intValue());
        String str = "WifiUtils";
        Log.d(str, "get key");
        if (INVALID_KEY.intValue() != i) {
            return i;
        }
        Random random = new SecureRandom();
        int nextInt = random.nextInt();
        // Stored before it is returned, so every later call reads back this same value.
        StorageManager.getInstance().saveInt("wiki_key", nextInt);
        Log.d(str, "generated key");
        return nextInt;
    }

    @SuppressLint({"MissingPermission"})
    public static Boolean isFiveGhzNetwork(String ssid, WifiManager wifiManager, Boolean bool) {

        if (ssid == null) return Boolean.FALSE;

        // When the flag is set, a name containing "5G" in any case is taken as 5 GHz without
        // checking frequencies.
        if (bool && ssid.toUpperCase().contains("5G")) return Boolean.TRUE;

        if(ssid.length() <= 2) return Boolean.FALSE;
        List<ScanResult> scanResults = wifiManager.getScanResults();
        int frequency = 0;

        if (scanResults != null && scanResults.size() > 0) {

            String name = ssid.substring(1, ssid.length() - 1);
            Iterator<ScanResult> it = scanResults.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ScanResult scanResult = it.next();
                // Only the first scan result with that exact name counts; when none matches,
                // frequency stays 0 and the result is false, without falling back to the
                // connection.
                if (scanResult.SSID.equals(name)) {
                    frequency = scanResult.frequency;
                    break;
                }
            }
        } else {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return Boolean.FALSE;
            }
            frequency = connectionInfo.getFrequency();
        }
        // The frequency is in MHz and both ends of the range are excluded: channel 36 at 5180
        // gives true, and 2437 gives false.
        return frequency > 4900 && frequency < 5900;
    }
}
