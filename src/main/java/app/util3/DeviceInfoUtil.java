package app.util3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.kid.platform.StatusBarManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import app.device2.DeviceIdProvider;
import app.util2.AppContextHolder;
import app.util4.DeviceInfo2;
import app.util5.Md5Util;

/**
 * Device facts for request headers, statistics and the web bridge. Hardware identifiers (MAC
 * address, IMEI) are read only after the user has granted the privacy agreement.
 */
public class DeviceInfoUtil {

    /**
     * Cleared to stop the client info from reporting device details.
     */
    public static boolean deviceInfoEnabled = true;

    /**
     * Set once the user accepts the privacy agreement.
     */
    public static boolean privacyGranted = false;

    /**
     * From the "OAIDConfig" config item: when on, the configured value is used as the OAID.
     */
    private static boolean oaidConfigEnabled = false;
    private static String configuredOaid = "";

    public static String getDeviceId(Context context) {
        return DeviceIdProvider.INSTANCE.getDeviceId(context);
    }

    public static String getDeviceToken(Context context) {
        return DeviceTokenUtil.getDeviceToken(context);
    }

    public static void setOaidConfig(boolean enabled, String oaid) {
        oaidConfigEnabled = enabled;
        configuredOaid = oaid == null ? "" : oaid;
    }

    public static boolean isOldOaidEnabled() {
        return oaidConfigEnabled;
    }

    public static String getOAID(Context context) {
        if (oaidConfigEnabled && !TextUtils.isEmpty(configuredOaid)) {
            return configuredOaid;
        }
        return DeviceInfo2.INSTANCE.getOaid();
    }

    public static String getOaid(Context context) {
        return getOAID(context);
    }

    /**
     * MD5 hex of the OAID, or "" when there is none.
     */
    public static String getEncryptOAID(Context context) {
        String oaid = getOAID(context);
        return TextUtils.isEmpty(oaid) ? "" : Md5Util.md5HexOfString(oaid);
    }

    public static String getImei(Context context) {
        if (!privacyGranted) return "";
        return DeviceInfo2.INSTANCE.getImei();
    }

    public static String getMacAddress(Context context) {
        if (!privacyGranted) return "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * First non-loopback IPv4 address of the device, or "".
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIp(Context context) {
        return getIpAddress(context);
    }

    public static String getCarrierOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * "wifi", "mobile", or "none" without a connection.
     */
    public static String getNetworkMode(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "none";
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Throwable e) {
            return "none";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The application id the push service registers under: the package name.
     */
    public static String getDeviceAppId(Context context) {
        return context.getPackageName();
    }

    /**
     * Distribution channel from the manifest's "CHANNEL" meta-data, or "".
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (Throwable e) {
            return "";
        }
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarManager.getStatusBarHeight(context);
    }

    public static boolean isWechatInstalled() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean isAliPayInstalled() {
        return isInstalled("com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(String packageName) {
        Context context = AppContextHolder.context;
        return context != null && DeviceInfo2.INSTANCE.isPackageInstalled(context, packageName);
    }
}
