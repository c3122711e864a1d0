/*
 * Builds location strings in two ways: a serving-cell tuple taken from TelephonyManager, and the
 * last known coordinates taken from LocationManager. Both need coarse or fine location permission
 * and return "NP" without either. Errors are logged and yield "". Cell fields are gathered in a
 * TMECellInfo and formatted as "(cid|lac|mcc|mnc|radio)", and coordinates are formatted as a pair
 * with ten decimal places.
 */
package com.tencent.tme.security.finerprint.handle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.tme.security.log.TMESecLog;
import com.tencent.tme.security.utils.TMEPermissionChecker;
import com.ximalaya.ting.android.asm.KidMethodProxy;

import java.text.DecimalFormat;
import java.util.Locale;

public class AndroidLocationUtil {

    /**
     * getCellInfo's "SE" and "NP" markers pass through unchanged because they are non-empty. A
     * null context throws when the service is fetched, is caught, and gives "".
     */
    public static String getBaseStation(Context context) {
        String str = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String temp = getCellInfo(context, tm);
            if (TextUtils.isEmpty(temp))
                return str;
            str = temp;
        } catch (Throwable tr) {
            TMESecLog.e(tr);
        }
        return str;
    }

    @SuppressLint("MissingPermission")
    private static String getCellInfo(Context context, TelephonyManager telephonyManager) {
        if (context == null || telephonyManager == null)
            return "SE";
        String cellInfoStr = "";
        TMECellInfo info = new AndroidLocationUtil.TMECellInfo();
        try {
            if (!TMEPermissionChecker.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) && !TMEPermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
                return "NP";
            CellLocation cellLocation = telephonyManager.getCellLocation();
            // With no current cell, the result is "" rather than a marker.
            if (cellLocation == null)
                return cellInfoStr;
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                // A null or empty operator string returns "" before any cell fields are filled.
                if (KidMethodProxy.getNetworkOperator(telephonyManager) == null || KidMethodProxy.getNetworkOperator(telephonyManager).length() == 0)
                    return cellInfoStr;
                try {
                    // The first three characters become mcc and the next two become mnc, so
                    // "31026" gives 310 and 26. A string shorter than five characters, or one that
                    // is not numeric, throws and falls to the fixed values below.
                    info.mcc = Integer.parseInt(KidMethodProxy.getNetworkOperator(telephonyManager).substring(0, 3));
                    info.mnc = Integer.parseInt(KidMethodProxy.getNetworkOperator(telephonyManager).substring(3, 5));
                } catch (Throwable e) {
                    // This also overwrites an mcc that parsed successfully when only the mnc parse
                    // failed. mnc becomes 0 for GPRS or EDGE and 1 for any other network type.
                    info.mcc = 460;
                    int type = telephonyManager.getNetworkType();
                    if (type == TelephonyManager.NETWORK_TYPE_GPRS || type == TelephonyManager.NETWORK_TYPE_EDGE) {
                        info.mnc = 0;
                    } else {
                        info.mnc = 1;
                    }
                }
                int type = telephonyManager.getNetworkType();
                // Only GPRS and EDGE are labelled "gsm"; every other network type, LTE included,
                // is labelled "wcdma".
                String radioType = (type == TelephonyManager.NETWORK_TYPE_GPRS || type == TelephonyManager.NETWORK_TYPE_EDGE) ? "gsm" : "wcdma";
                info.cid = gsmCellLocation.getCid();
                info.lac = gsmCellLocation.getLac();
                info.radioType = radioType;
            } else if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                if (KidMethodProxy.getNetworkOperator(telephonyManager) == null || KidMethodProxy.getNetworkOperator(telephonyManager).length() == 0)
                    return cellInfoStr;
                try {
                    // As in the GSM branch, this parses the first three characters of the operator
                    // string.
                    info.mcc = Integer.parseInt(KidMethodProxy.getNetworkOperator(telephonyManager).substring(0, 3));
                } catch (Throwable e) {
                    info.mcc = 460;
                }
                // For CDMA, the base station id fills cid, the network id fills lac and the system
                // id fills mnc.
                info.cid = cdmaCellLocation.getBaseStationId();
                info.lac = cdmaCellLocation.getNetworkId();
                info.mnc = cdmaCellLocation.getSystemId();
                info.radioType = "cdma";
            }
            // If the cell location is neither GSM nor CDMA, the fields keep their defaults and the
            // output is "(0|0|0|0|null)".
            cellInfoStr = String.format(Locale.getDefault(), "(%d|%d|%d|%d|%s)", info.cid, info.lac, info.mcc, info.mnc, info.radioType);
        } catch (Throwable tr) {
            TMESecLog.e(tr);
        }
        return cellInfoStr;
    }

    @SuppressLint("MissingPermission")
    public static String getLocationInfo(Context context) {
        try {
            if (!TMEPermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && !TMEPermissionChecker.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION))
                return "NP";
            LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null)
                return "";
            // A cached GPS fix is preferred, and the network provider is consulted only when GPS
            // has none. No fresh fix is requested, so the value can be stale or missing.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                // The pattern always prints ten fractional digits, so 39.9 becomes
                // "39.9000000000".
                DecimalFormat decimalFormat = new DecimalFormat("#0.0000000000");
                //小数涵盖10位。
                String mLong = decimalFormat.format(latitude);
                String mLati = decimalFormat.format(longitude);
                return String.format(Locale.getDefault(), "(%s|%s)", mLong, mLati);
            }
        } catch (Throwable tr) {
            TMESecLog.e(tr);
        }
        return "";
    }

    /**
     * Gson names for serialisation, with radioType mapped to the key "radio". Within this file the
     * fields are only read by String.format.
     */
    public static final class TMECellInfo {
        @SerializedName("mcc")
        private int mcc;
        @SerializedName("mnc")
        private int mnc;
        @SerializedName("lac")
        private int lac;
        @SerializedName("cid")
        private int cid;
        @SerializedName("radio")
        private String radioType;

        private TMECellInfo() {
        }
    }
}
