package app.device2;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util3.DeviceInfoUtil;
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;

/**
 * App version, device id and the time fields of the smart-device requests.
 */
public class AppInfoUtil {

    private AppInfoUtil() {
    }

    /** versionName of the app's package, "" when it can't be read. */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getDeviceId() {
        return TextCheckUtil.getDeviceId();
    }

    public static String getImei() {
        return DeviceInfoUtil.getImei(SmartDeviceApplication.getApplication());
    }

    /** Now in seconds since the epoch. */
    public static long currentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** The "dt" field of the OS requests: now in seconds. */
    public static long getTimestamp() {
        return currentTime();
    }

    public static long getDt() {
        return currentTime();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
