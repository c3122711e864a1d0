package com.sylador.xiaoyasmartdevice.base;

import java.util.Map;

import mp.k_2;
import mp.q;

import np.k0_2;

/**
 * Singleton holder of permission prompt texts; INSTANCE is the only instance because the
 * constructor is private.
 */
public final class EvtaRiaPermissionTips {
    public static final EvtaRiaPermissionTips INSTANCE = new EvtaRiaPermissionTips();

    private EvtaRiaPermissionTips() {
    }
    /**
     * Keyed by Android permission name; each value holds a heading then an explanation. Both the
     * legacy Bluetooth permissions and the newer BLUETOOTH_SCAN/BLUETOOTH_CONNECT pair are listed,
     * so a tip exists whichever set the platform requests.
     */
    public final Map<String, k_2<String, String>> getGalleryPermissionTips()
    {
        Map<String, k_2<String, String>> it = k0_2.m(q.a("android.permission.BLUETOOTH",
                                                                             q.a("蓝牙权限申请说明","请允许打开蓝牙，以便我们进行蓝牙扫描，用于发现好习惯早教机")),
                q.a("android.permission.BLUETOOTH_ADMIN",q.a("蓝牙权限申请说明","请允许打开蓝牙，以便我们进行蓝牙扫描，用于发现好习惯早教机")),
                q.a("android.permission.ACCESS_COARSE_LOCATION",q.a("定位权限申请说明","请允许位置权限，以便我们进行蓝牙扫描，用于发现好习惯早教机")),
                q.a("android.permission.ACCESS_FINE_LOCATION",q.a("定位权限申请说明","请允许位置权限，以便我们进行蓝牙扫描，用于发现好习惯早教机")),
                q.a("android.permission.BLUETOOTH_SCAN",q.a("附近的设备权限申请说明","请允许附近的设备权限，以便我们进行蓝牙扫描，用于发现好习惯早教机")),
                q.a("android.permission.BLUETOOTH_CONNECT",q.a("附近的设备权限申请说明","请允许附近的设备权限，以便我们进行蓝牙扫描，用于发现好习惯早教机")));

        return it;
    }

    /**
     * Coarse and fine location share one text, so either request shows the same tip.
     */
    public final Map<String, k_2<String, String>> getWifiLocationPermissionTips()
    {
        Map<String, k_2<String, String>> it = k0_2.m(q.a("android.permission.ACCESS_COARSE_LOCATION",q.a("定位权限申请说明","请允许位置权限，以便我们获取Wi-Fi信息")),
                q.a("android.permission.ACCESS_FINE_LOCATION",q.a("定位权限申请说明","请允许位置权限，以便我们获取Wi-Fi信息")));

        return it;
    }
}
