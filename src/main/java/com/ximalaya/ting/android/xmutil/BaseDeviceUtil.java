package com.ximalaya.ting.android.xmutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 设备与安装包信息。
 */
public class BaseDeviceUtil {

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 三段式版本号，例如 versionName 为 "3.2.1.5" 时得到 "3.2.1"。
     */
    public static String getVersion(Context context) {
        String versionName = getVersionName(context);
        String[] parts = versionName.split("\\.");
        if (parts.length > 3) {
            return parts[0] + "." + parts[1] + "." + parts[2];
        }
        return versionName;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * IMEI 为 14 到 17 位数字，且不全为 0。
     */
    public static boolean isValidImei(String imei) {
        if (TextUtils.isEmpty(imei) || imei.length() < 14 || imei.length() > 17) {
            return false;
        }
        boolean allZero = true;
        for (int i = 0; i < imei.length(); i++) {
            char c = imei.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            if (c != '0') {
                allZero = false;
            }
        }
        return !allZero;
    }
}
