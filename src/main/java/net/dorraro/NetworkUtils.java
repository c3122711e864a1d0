/*
 * Static helpers that read the device's connectivity and SIM state through system services and
 * reduce them to small codes or a boolean. Failures while obtaining services in the first two are
 * logged or printed and treated as no network or unknown operator rather than thrown.
 */
package net.dorraro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.util2.Logger2;

public final class NetworkUtils {

    public static final String TAG = "a";

    /**
     * 返回网络的类型
     *
     * @return WiFi返回1，其他可用网络返回0，无可用网络返回-1
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager manager = null;
        // A throwing getSystemService is logged and falls through to the null check, returning -1.
        try {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        if (manager == null) {
            return -1;
        }

        NetworkInfo netInfo = null;
        try {
            netInfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        if (netInfo == null || !netInfo.isAvailable()) {
            return -1;
        }

        // Any available non-WiFi connection, such as mobile data or ethernet, yields 0.
        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 0;
    }

    // 0 中国移动，1 中国联通，2 中国电信，3 未知
    public static int getSimOperatorType(Context context) {
        // A null context or missing service throws inside the try, leaving simOperator null and
        // the result 3.
        String simOperator = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = manager.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (simOperator != null) {
            // The operator code string is matched exactly against three fixed groups; any unlisted
            // string falls through to 3.
            switch (simOperator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                    return 0;
                case "46001":
                case "46006":
                case "46009":
                    return 1;
                case "46003":
                case "46005":
                case "46011":
                    return 2;
            }
        }
        return 3;
    }

    /**
     * 网络是否可用（是否有wifi、蜂窝、以太网）
     *
     * @param context 上下文
     * @return 可用为true，不可用为false
     */
    public static boolean hasActiveTransport(Context context) {
        if (context != null) {

            boolean isNetworkAvailable = false;
            // Unlike getNetworkType, nothing here is wrapped in try, so service exceptions reach
            // the caller.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                Network network = manager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    // Only cellular, WiFi and ethernet count; an active network with none of these
                    // transports gives false.
                    isNetworkAvailable = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || // 蜂窝移动
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || // WiFi
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);  // 以太网
                }
            }
            return isNetworkAvailable;
        }
        return false;
    }

    /**
     * Returns exactly what hasActiveTransport returns.
     */
    public static boolean isNetworkAvailable(Context context) {
        return hasActiveTransport(context);
    }
}
