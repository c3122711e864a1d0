/*
 * Supplies fixed permission-rationale texts. Each getter builds a map from an Android permission
 * string to a pair of a dialog title and an explanation, both in Chinese. The first map covers the
 * Bluetooth, location and nearby-device permissions used for Bluetooth scanning. The second covers
 * only the two location permissions needed to read Wi-Fi information. A caller can look up the
 * permission it is about to request and show that pair.
 */
package com.sylador.xiaoyasmartdevice.base;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class EvtaRiaPermissionTips {
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final EvtaRiaPermissionTips INSTANCE = new EvtaRiaPermissionTips();

    private EvtaRiaPermissionTips() {
    }
    public final Map<String, Pair<String, String>> getGalleryPermissionTips()
    {
        // Permissions of one family share identical text, so BLUETOOTH and BLUETOOTH_ADMIN give
        // the same title and explanation.
        Map<String, Pair<String, String>> it = MapsKt.mapOf(TuplesKt.to("android.permission.BLUETOOTH",
                                                                             TuplesKt.to("蓝牙权限申请说明","请允许打开蓝牙，以便我们进行蓝牙扫描，用于发现好习惯早教机")),
                TuplesKt.to("android.permission.BLUETOOTH_ADMIN",TuplesKt.to("蓝牙权限申请说明","请允许打开蓝牙，以便我们进行蓝牙扫描，用于发现好习惯早教机")),
                TuplesKt.to("android.permission.ACCESS_COARSE_LOCATION",TuplesKt.to("定位权限申请说明","请允许位置权限，以便我们进行蓝牙扫描，用于发现好习惯早教机")),
                TuplesKt.to("android.permission.ACCESS_FINE_LOCATION",TuplesKt.to("定位权限申请说明","请允许位置权限，以便我们进行蓝牙扫描，用于发现好习惯早教机")),
                TuplesKt.to("android.permission.BLUETOOTH_SCAN",TuplesKt.to("附近的设备权限申请说明","请允许附近的设备权限，以便我们进行蓝牙扫描，用于发现好习惯早教机")),
                TuplesKt.to("android.permission.BLUETOOTH_CONNECT",TuplesKt.to("附近的设备权限申请说明","请允许附近的设备权限，以便我们进行蓝牙扫描，用于发现好习惯早教机")));

        return it;
    }

    public final Map<String, Pair<String, String>> getWifiLocationPermissionTips()
    {
        Map<String, Pair<String, String>> it = MapsKt.mapOf(TuplesKt.to("android.permission.ACCESS_COARSE_LOCATION",TuplesKt.to("定位权限申请说明","请允许位置权限，以便我们获取Wi-Fi信息")),
                TuplesKt.to("android.permission.ACCESS_FINE_LOCATION",TuplesKt.to("定位权限申请说明","请允许位置权限，以便我们获取Wi-Fi信息")));

        return it;
    }
}
