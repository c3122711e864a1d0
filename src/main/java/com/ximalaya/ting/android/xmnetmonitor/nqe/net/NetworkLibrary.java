package com.ximalaya.ting.android.xmnetmonitor.nqe.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.lifecycle.AppUtils;

public class NetworkLibrary {

    /**
     * The Wi-Fi signal level of the connection, from 0 to numLevels - 1, or -1 when there is no
     * Wi-Fi connection or it can't be read.
     */
    public static int getWifiSignalLevel(int numLevels) {
        try {
            Context context = AppUtils.getApp();
            if (context == null) {
                return -1;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return -1;
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null || info.getNetworkId() == -1) {
                return -1;
            }
            return WifiManager.calculateSignalLevel(info.getRssi(), numLevels);
        } catch (Exception e) {
            return -1;
        }
    }
}
