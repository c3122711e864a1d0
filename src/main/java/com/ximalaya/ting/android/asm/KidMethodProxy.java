/*
 * Static replacements for PackageManager and TelephonyManager queries. Each takes the object the
 * real query would use plus that query's arguments, and reads none of them. Each logs a debug line
 * and returns a fixed value: an empty list, an empty string, -4 or a constant marker string. As a
 * result, no task, installed-app or device identity data is read. @Keep stops code shrinking from
 * removing or renaming the class and its members.
 */
package com.ximalaya.ting.android.asm;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import app.util4.LogUtil;

@Keep
public class KidMethodProxy {

    private static final String TAG = "KidMethodProxy";

    /**
     * The receiver comes first, followed by the platform method's own arguments; option and
     * slotIndex are ignored just like the receiver.
     */
    public static List<ActivityManager.AppTask> getAppTasks(PackageManager pm) {
        LogUtil.INSTANCE.logDebug(TAG, "-----getAppTasks ");
        return new ArrayList<>();
    }

    public static List<ApplicationInfo> getInstalledApplications(PackageManager pm, int option) {
        LogUtil.INSTANCE.logDebug(TAG, "-----getInstalledApplications ");
        return new ArrayList<>();
    }

    public static List<PackageInfo> getInstalledPackages(PackageManager pm, int option) {
        LogUtil.INSTANCE.logDebug(TAG, "-----getAppTasks ");
        return new ArrayList<>();
    }

    public static int getDataNetworkType(TelephonyManager telephonyManager) {
        LogUtil.INSTANCE.logDebug(TAG, "-----getDataNetworkType ");
        // Returns this fixed code regardless of the actual network.
        return -4;
    }

    public static String getImei(TelephonyManager telephonyManager, int slotIndex) {
        LogUtil.INSTANCE.logDebug(TAG, "-----getImei ");
        return "";
    }

    public static String getMeid(TelephonyManager telephonyManager) {
        LogUtil.INSTANCE.logDebug(TAG, "-----getMeid ");
        return "";
    }

    public static String getNetworkOperator(TelephonyManager telephonyManager) {
        LogUtil.INSTANCE.logDebug(TAG, "-----getNetworkOperator ");
        // These three return non-empty strings made of the class name and method name, unlike the
        // identifier queries, which return empty strings.
        return "KidMethodProxygetNetworkOperator";
    }

    public static String getNetworkOperatorName(TelephonyManager telephonyManager) {
        LogUtil.INSTANCE.logDebug(TAG, "-----getNetworkOperator ");
        return "KidMethodProxygetNetworkOperatorName";
    }

    public static String getSimOperatorNumeric(TelephonyManager telephonyManager) {
        LogUtil.INSTANCE.logDebug(TAG, "-----getSimOperatorNumeric ");
        return "KidMethodProxygetSimOperatorNumeric";
    }

    public static String getSimSerialNumber(TelephonyManager telephonyManager) {
        LogUtil.INSTANCE.logDebug(TAG, "-----getSimSerialNumber ");
        return "";
    }
}
