/*
 * Reports telephony and network attributes as short strings through one process-wide instance,
 * built around the first Context passed in and the TelephonyManager looked up from it. Most
 * identifier getters return a fixed marker without touching the system. The network type, roaming,
 * call state and voice mail getters do query the platform, checking a permission first where one
 * is needed. Those queries return "NP" when the permission is missing, and they log any Throwable
 * before falling back to "SE", so callers receive a string rather than an exception.
 */
package com.tencent.tme.security.finerprint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tme.security.log.TMESecLog;
import com.tencent.tme.security.utils.TMEPermissionChecker;

public class TMETelephony {

    /**
     * Volatile so that the double-checked locking in getTMETelephony publishes a fully constructed
     * instance to other threads.
     */
    private static volatile TMETelephony tmeTelephony;
    private Context context;
    private TelephonyManager mTel;

    private String m_imei = "";
    private String m_imsi = "";
    private String m_simNum = "";
    private String m_meid = "";
    private String m_phoneNum = "";

    private TMETelephony(Context context) {
        this.context = context;
        mTel = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Only the context from the first call is kept, and later calls get the same instance whatever
     * context they pass. A null context on that first call throws a NullPointerException from the
     * constructor's getSystemService call.
     */
    public static TMETelephony getTMETelephony(Context context) {
        if (tmeTelephony == null) {
            synchronized (TMETelephony.class) {
                if (tmeTelephony == null) {
                    tmeTelephony = new TMETelephony(context);
                }
            }
        }
        return tmeTelephony;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public synchronized String getImei() {
        return "SE";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public synchronized String getImsi() {
        return "SE";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public synchronized String getMeid() {
        return "SE";
    }

    /**
     * An active Wi-Fi link gives "WIFI", and an active mobile link is mapped from its subtype, so
     * HSDPA gives "3G" and LTE gives "4G". Any subtype not listed in the switch, any other
     * transport, or no active network leaves the result as "". A missing network-state permission
     * or a missing connectivity service returns "NP" before any lookup.
     */
    @SuppressLint("MissingPermission")
    public String getNetworkType() {
        String networkType = "";
        try {
            if (!TMEPermissionChecker.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return "NP";
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return "NP";
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            networkType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            networkType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = "4G";
                            break;
                    }
                }
            }
            // Still "" here when no branch above assigned a label, so an empty string means the
            // type could not be classified, not that an error occurred.
            return networkType;
        } catch (Throwable tr) {
            TMESecLog.e(tr);
        }
        return "SE";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public synchronized String getPhoneNumber() {
        return "SE";
    }

    /**
     * Returns "1" when roaming and "0" otherwise. It returns "SE" when there is no
     * TelephonyManager or when isNetworkRoaming throws.
     */
    public String getRoam() {
        String roam = "SE";
        if (mTel == null) {
            return roam;
        }

        try {
            boolean isRoaming = mTel.isNetworkRoaming();
            roam = isRoaming ? "1" : "0";
        } catch (Throwable tr) {
            TMESecLog.e(tr);
        }

        return roam;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public synchronized String getSimSerialNumber() {
        return "SE";
    }

    /**
     * Every non-idle call state, whether ringing or off-hook, collapses to "1" and idle gives "0".
     * No permission check is made here, so a SecurityException would be caught and reported as
     * "SE".
     */
    public String getTelState() {
        if (context == null || mTel == null) {
            return "SE";
        }
        try {
            int t_TelState = mTel.getCallState();
            return t_TelState == TelephonyManager.CALL_STATE_IDLE ? "0" : "1";
        } catch (Throwable tr) {
            TMESecLog.e(tr);
        }
        return "SE";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getVoiceMailNumber() {
        if (context == null || mTel == null) {
            return "SE";
        }
        try {
            if (!TMEPermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return "NP";
            }
            String number = mTel.getVoiceMailNumber();
            // A null or empty voice mail number is normalised to "", so callers can tell "no
            // number" apart from the "NP" and "SE" markers.
            if (TextUtils.isEmpty(number)) {
                return "";
            }
            return number;
        } catch (Throwable t) {
            TMESecLog.e(t);
        }
        return "SE";
    }


    public String getAndroidId() {
        return "";
    }

    @Deprecated
    public String getNetworkOperator() {
        return "SE";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSerial() {
        return "SE";
    }

    public String getSimState() {
        return "NP";
    }
}
