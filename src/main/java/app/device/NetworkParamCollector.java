package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.asm.KidMethodProxy;

import sdk.DeviceInfo2;
import sdk.util.FileUtils2;
import sdk.util.Logger2;
import app.util.PermissionUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NetworkParamCollector extends BaseInfoCollector {
    public final String simpleName = NetworkParamCollector.class.getSimpleName();

    @Override
    public void registerKeys() {
        keys.clear();
        keys.add("ipv6");
        keys.add("ssid");
        keys.add("bssid");
        keys.add("wifi_name");
        keys.add("wifi_mac");
        keys.add("carrier");
        keys.add("near_wifi");
        keys.add("near_macs");
        keys.add("gps");
        keys.add("base_station");
        keys.add("bts_cell_loc");
        keys.add("net_type");
        keys.add("bluetooth_mac");
        keys.add("netstat");
        keys.add("local_ip");
        keys.add("vpn");
        keys.add("proxy");
    }

    @Override
    public void registerProviders(Application app) {
        providers.clear();
        providers.put("ipv6", this::getIpv6);
        providers.put("ssid", () -> getSsid(app));
        providers.put("bssid", () -> getBssid(app));
        providers.put("wifi_name", this::getWifiName);
        providers.put("wifi_mac", () -> getWifiMac(app));
        providers.put("carrier", () -> getCarrier(app));
        providers.put("near_wifi", () -> getNearWifi(app));
        providers.put("near_macs", this::getNearMacs);
        providers.put("gps", () -> getLocation(app));
        providers.put("base_station", () -> getBaseStation(app));
        providers.put("bts_cell_loc", this::getBtsCellLoc);
        providers.put("net_type", () -> getNetType(app));
        providers.put("bluetooth_mac", () -> getBluetoothMac(app));
        providers.put("netstat", this::getNetstat);
        providers.put("local_ip", this::getLocalIpv4);
        providers.put("vpn", () -> getVpnState(app));
        providers.put("proxy", this::getProxy);
    }

    public final String getSsid(Application context) {
        String ssid = null;
        try {
            WifiManager mainWifi = (WifiManager) context
                    .getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            if (mainWifi == null) {
                return "";
            }

            WifiInfo currentWifi = mainWifi.getConnectionInfo();
            if (currentWifi == null) {
                return "";
            }

            ssid = currentWifi.getSSID();
            if (TextUtils.isEmpty(ssid)) {
                return "";
            }
            if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } catch (Exception ignored) {
        }
        return ssid == null ? "" : ssid;
    }

    public final String getBssid(Application context) {
        String bssid = null;
        try {
            WifiManager mainWifi = (WifiManager) context
                    .getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            if (mainWifi == null) {
                return "";
            }
            if (!mainWifi.isWifiEnabled()) {
                return "";
            }

            WifiInfo currentWifi = mainWifi.getConnectionInfo();
            if (currentWifi != null) {
                bssid = currentWifi.getBSSID();
                if (bssid.length() > 2 && bssid.charAt(0) == '"' && bssid.charAt(bssid.length() - 1) == '"') {
                    bssid = bssid.substring(1, bssid.length() - 1);
                }
            }
        } catch (Exception ignored) {
        }
        return bssid == null ? "" : bssid;
    }

    public final String getWifiName() {
        return "";
    }

    public final String getWifiMac(Application context) {
        String wifiMac = null;
        try {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiMgr == null) {
                return "";
            }
            if (!wifiMgr.isWifiEnabled()) {
                return "";
            } else {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null) {
                    if (ContextCompat.checkSelfPermission(context, Manifest
                            .permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    }
                    wifiMac = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return wifiMac == null ? "" : wifiMac;
    }

    public final String getCarrier(Application app) {
        String result = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                result = KidMethodProxy.getNetworkOperator(telephonyManager);
            }
        } catch (Exception ignored) {
        }
        return result == null ? "" : result;
    }

    public final String getNearWifi(Application context) {
        StringBuilder sb = new StringBuilder();
        try {
            WifiManager mainWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            assert mainWifi != null;
            mainWifi.startScan();
            List<ScanResult> results = mainWifi.getScanResults();
            int size = results.size();
            int i = 0;
            for (ScanResult scanResult : results) {
                sb.append("{");
                sb.append(scanResult.SSID);
                sb.append(",");
                sb.append(scanResult.level);
                sb.append("}");
                if (i != size - 1) {
                    sb.append(",");
                }
                i++;
            }
        } catch (Throwable e) {
            Logger2.logError(simpleName, e.getMessage());
        }
        return sb.toString();
    }

    public final String getNearMacs() {
        Map<String, String> neightbor = new HashMap<>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ip neigh show");
            process.waitFor();
            process.exitValue();
            InputStream is = process.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String info = "";
            while ((info = br.readLine()) != null) {
                String[] list = info.split(" ");
                if (list.length < 5) continue;
                neightbor.put(list[0], list[4]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (neightbor.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String mac : neightbor.values()) {
            if (sb.length() > 0) sb.append(",");
            if (mac != null) sb.append(mac);
        }
        return sb.toString();
    }

    public final String getLocation(Application app) {
        try {
            if (PermissionUtils2.hasPermission(app, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                boolean result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (result) {
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    criteria.setSpeedRequired(false);
                    criteria.setCostAllowed(false);
                    criteria.setBearingRequired(false);
                    criteria.setAltitudeRequired(false);
                    criteria.setPowerRequirement(Criteria.POWER_LOW);
                    @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));
                    if (location != null) {
                        return location.getLongitude() + "," + location.getLatitude();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public final String getBtsCellLoc() {
        return "";
    }

    public final String getBaseStation(Application app) {
        try {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String result = getCellInfo(app, tm);
                if (result != null) {
                    return result;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public final String getNetType(Application app) {
        int network = 0;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    network = info.getType();
                }
            }
        } catch (Throwable e) {
            Logger2.logError(simpleName, e.getMessage());
        }
        return String.valueOf(network);
    }

    public final String getIpv6() {
        String res = getLocalIp(false);
        return res == null ? "" : res;
    }

    public final String getLocalIpv4() {
        String res = getLocalIp(true);
        return res == null ? "" : res;
    }

    public final String getBluetoothMac(Application app) {
        String addr = null;
        DeviceInfo2 deviceInfo = IdentityCache.getInstance().deviceInfo;
        if (deviceInfo != null) addr = deviceInfo.getBluetoothAddress();
        if (TextUtils.isEmpty(addr)) {
            try {
                addr = sanitize(Settings.Secure.getString(app.getContentResolver(), "bluetooth_address"));
            } catch (Throwable e) {
                Logger2.logError(simpleName, e.getMessage());
            }
            if (TextUtils.isEmpty(addr)) {
                try {
                    if (PermissionUtils2.hasPermission(app, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        addr = sanitize(PermissionUtils2.normalize(FileUtils2.readFile(new File("/efs/bluetooth/bt_addr"))));
                    }
                } catch (Throwable e) {
                    Logger2.logError(simpleName, e.getMessage());
                }
            }
            if (TextUtils.isEmpty(addr)) {
                try {
                    addr = sanitize(PermissionUtils2.normalize(BluetoothAdapter.getDefaultAdapter().getAddress()));
                    if (TextUtils.isEmpty(addr)) {
                        addr = "";
                    }
                } catch (Throwable e) {
                    Logger2.logError(simpleName, e.getMessage());
                    addr = "";
                }
            }
        }
        return addr == null ? "" : addr;
    }

    public final String getNetstat() {
        return "";
    }

    public final String sanitize(String addr) {
        try {
            if (TextUtils.isEmpty(addr)) {
                return "";
            }
            if (addr.contains("unknown") || addr.contains("null") || addr.contains("nil")) {
                return "";
            }
            char zero = '0';
            int count = 0;
            for (int i = 0; i <= addr.length() - 1; i++) {
                char c = addr.charAt(i);
                if (zero == c) {
                    ++count;
                    if (count > addr.length() / 2) {
                        return "";
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logError(simpleName, e.getMessage());
        }
        return addr;
    }

    public final String getCellInfo(Context context, TelephonyManager tm) {
        if (Build.BRAND.contains("samsung") && Build.VERSION.SDK_INT == 23) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            int origCellId = 0;
            int origLAC = 0;
            String mcc = "";
            String mnc = "";
            int signalStrength = 0;
            if (PermissionUtils2.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") || PermissionUtils2.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                try {
                    CellLocation location = tm.getCellLocation();
                    if (location != null) {

                        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                            CdmaCellLocation loc = (CdmaCellLocation) location;
                            origCellId = loc.getBaseStationId();
                            origLAC = loc.getNetworkId();
                        } else {
                            GsmCellLocation loc = (GsmCellLocation) location;
                            origCellId = loc.getCid();
                            origLAC = loc.getLac();
                        }

                        String operator = KidMethodProxy.getNetworkOperator(tm);
                        if (operator.length() >= 5) {
                            mcc = operator.substring(0, 3);
                            mnc = operator.substring(3, 5);
                        }

                        sb.append("{");
                        sb.append(mcc);
                        sb.append(",");
                        sb.append(mnc);
                        sb.append(",");
                        sb.append(origLAC);
                        sb.append(",");
                        sb.append(origCellId);
                        sb.append("}");
                    }
                } catch (Exception e) {
                    Logger2.logError(simpleName, e.getMessage());
                }
                try {
                    List<CellInfo> cellInfos = tm.getAllCellInfo();
                    if (cellInfos != null) {
                        for (CellInfo cellInfo : cellInfos) {
                            if (cellInfo.toString().contains("CellInfoLte")) {
                                CellInfoLte lte = (CellInfoLte) cellInfo;
                                CellIdentityLte cellIdentityLte = lte.getCellIdentity();
                                origCellId = cellIdentityLte.getCi();
                                origLAC = cellIdentityLte.getTac();
                                signalStrength = lte.getCellSignalStrength().getDbm();
                            } else if (cellInfo.toString().contains("CellInfoGsm")) {
                                CellInfoGsm gsm = (CellInfoGsm) cellInfo;
                                CellIdentityGsm cellIdentityGsm = gsm.getCellIdentity();
                                origCellId = cellIdentityGsm.getCid();
                                origLAC = cellIdentityGsm.getLac();
                                signalStrength = gsm.getCellSignalStrength().getDbm();
                            } else if (cellInfo.toString().contains("CellInfoCdma")) {
                                CellInfoCdma cdma = (CellInfoCdma) cellInfo;
                                origCellId = cdma.getCellIdentity().getBasestationId();
                                signalStrength = cdma.getCellSignalStrength().getDbm();
                                origLAC = 0;
                            }
                            sb.append(",");
                            sb.append("{");
                            sb.append(origLAC);
                            sb.append(",");
                            sb.append(origCellId);
                            sb.append(",");
                            sb.append(signalStrength);
                            sb.append("}");
                        }
                    }
                } catch (Exception e) {
                    Logger2.logError(simpleName, e.getMessage());
                }
            }
            return sb.toString();
        } catch (Exception e) {
            Logger2.logError(simpleName, e.getMessage());
        }
        return "";
    }

    public final String getLocalIp(boolean ipv4) {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            LinkedList<InetAddress> addrs = new LinkedList<>();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                if (nif.isUp() && !nif.isLoopback()) {
                    Enumeration<InetAddress> inets = nif.getInetAddresses();
                    while (inets.hasMoreElements()) {
                        addrs.addFirst(inets.nextElement());
                    }
                }
            }
            for (InetAddress addr : addrs) {
                if (addr.isLoopbackAddress()) {
                    continue;
                }
                String host = addr.getHostAddress();
                boolean isIPv4 = host.indexOf(':') < 0;

                if (ipv4) {
                    if (isIPv4) return host;
                } else {
                    if (!isIPv4) {
                        int perc = host.indexOf('%');
                        return (perc < 0) ?
                                host.toUpperCase() : host.substring(0, perc).toUpperCase();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public final String getVpnState(Application app) {
        String vpn = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                    cm.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnectedOrConnecting()
                    : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_DUN).isConnectedOrConnecting();
            vpn = result ? "1" : "0";
        } catch (Exception e) {
            Logger2.logError(simpleName, e.getMessage());
            vpn = "false";
        }
        return vpn;
    }

    public final String getProxy() {
        try {
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPortStr = System.getProperty("http.proxyPort");
            int proxyPort = Integer.parseInt(
                    proxyPortStr != null ? proxyPortStr : "-1");
            return !TextUtils.isEmpty(proxyHost) && proxyPort != -1 ? proxyHost + ":" + proxyPort : "";
        } catch (Exception e) {
            Logger2.logError(simpleName, e.getMessage());
            return "";
        }
    }
}
