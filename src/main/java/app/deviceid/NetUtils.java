/*
 * Static helpers for reading a stream and querying network state and permissions. None of them
 * throws to the caller; each failure collapses into null, false or 0.
 */
package app.deviceid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class NetUtils {
    /**
     * 读取输入流的全部内容，出错时返回 null
     * @param is
     * @return byte[]
     */
    public static byte[] readAll(InputStream is) {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            int len;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf, 0, 1024)) != -1) {
                bos.write(buf, 0, len);
            }
            return bos.toByteArray();
        } catch (Throwable e) {
            return null;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * 当前网络是否为 Wi-Fi
     * @return 是否为 Wi-Fi 网络
     */
    public static boolean isWifiNetwork(Context context) {
        try {
            // 获取网络管理对象
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (type == ConnectivityManager.TYPE_MOBILE){
                    return false;
                }
            }
            NetworkCapabilities capabilities = mgr.getNetworkCapabilities(mgr.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static int getWifiIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wifiManager.getDhcpInfo();
            if (dhcp != null) {
                return dhcp.ipAddress;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Checks the permission for this app's own package, and returns false rather than throwing
     * when the context or permission is null.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context != null && permission != null && PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(permission, context.getPackageName());
    }
}
