/*
 * Collects device identifiers and hardware facts and exposes each one as a string under a fixed
 * key name. registerKeys lists 24 names, and registerProviders maps the same 24 names to lambdas
 * that call one getter each. Most getters catch their own failures and return "" instead of
 * throwing, and the int helpers use -1 for unknown. The CPU core count is computed once, kept in
 * cachedCpuCount, and shared by getCpuCore, getCpuModel and getMaxCpuFreq. The MAC lookup tries
 * several sources in turn and stops at the first address that isValidMac accepts.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ximalaya.ting.android.asm.KidMethodProxy;

import sdk.DeviceInfo2;
import sdk.sensor.XuidUtils;
import sdk.util.FileUtils2;
import sdk.util.Logger2;
import app.util.PermissionUtils2;
import sdk.util.ShellUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息采集器
 */
public class DeviceInfoCollector extends BaseInfoCollector {
    /**
     * Assigned once in the static initializer at the end of the class and used as the log tag by
     * every Logger2 call here.
     */
    public static final String TAG;
    /**
     * Memo for getCpuCount: -2 means not yet computed. Any other value, including -1 or 0 from a
     * failed lookup, is returned as is on later calls without touching the file system again.
     */
    public int cachedCpuCount = -2;

    /**
     * Accepts entries of /sys/devices/system/cpu whose name is "cpu" followed only by digits, such
     * as cpu0 or cpu12, and rejects names like cpufreq or cpuidle; getCpuCountFromFiles counts
     * what passes.
     */
    public final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            try {
                String name = file.getName();
                if (name.startsWith("cpu")) {
                    // Index 3 is the first character after the "cpu" prefix; any non-digit from
                    // there on rejects the entry.
                    for (int i = 3; i < name.length(); i++) {
                        if (!Character.isDigit(name.charAt(i))) {
                            return false;
                        }
                    }
                    return true;
                }
            } catch (Throwable t) {
                Logger2.logError(TAG, t.getMessage());
            }
            return false;
        }
    };

    @Override
    public void registerKeys() {
        // Clearing first means repeated calls leave each of the 24 names exactly once.
        // registerProviders maps the same 24 strings, so a key added here with no matching entry
        // there has no lambda to produce its value.
        keys.clear();
        keys.add("android_id");
        keys.add("serial_no");
        keys.add("google_id");
        keys.add("imei");
        keys.add("imei2");
        keys.add("imsi");
        keys.add("meid");
        keys.add("mac");
        keys.add("iccid");
        keys.add("brand");
        keys.add("model");
        keys.add("manufacturer");
        keys.add("screen_size");
        keys.add("screen_scale");
        keys.add("resolution");
        keys.add("hardware");
        keys.add("sensors");
        keys.add("sensor_count");
        keys.add("cpu_model");
        keys.add("cpu_abi");
        keys.add("cpu_info");
        keys.add("cpu_vendor");
        keys.add("cpu_core");
        keys.add("cpu_freq");
    }

    @Override
    public void registerProviders(Application app) {
        // Each lambda captures app and runs its getter only when the provider is invoked, so every
        // value is read at call time, not at registration.
        providers.clear();
        providers.put("android_id", () -> getAndroidId(app));
        providers.put("serial_no", () -> getSerialNo(app));
        providers.put("google_id", () -> getGoogleId(app));
        providers.put("imei", () -> getImei(app));
        providers.put("imei2", () -> getImei2(app));
        providers.put("meid", () -> getMeid(app));
        providers.put("imsi", () -> getImsi(app));
        providers.put("mac", () -> getMacAddress(app));
        providers.put("iccid", () -> getIccid(app));
        providers.put("brand", this::getBrand);
        providers.put("model", this::getModel);
        providers.put("manufacturer", this::getManufacturer);
        providers.put("screen_size", () -> getScreenInfo(app));
        providers.put("screen_scale", () -> getScreenScale(app));
        providers.put("resolution", () -> getResolution(app));
        providers.put("hardware", this::getHardware);
        providers.put("sensors", this::getSensors);
        providers.put("sensor_count", () -> getSensorCount(app));
        providers.put("cpu_model", this::getCpuModel);
        providers.put("cpu_abi", this::getCpuAbi);
        providers.put("cpu_info", this::getCpuInfo);
        providers.put("cpu_vendor", this::getCpuVendor);
        providers.put("cpu_core", this::getCpuCore);
        providers.put("cpu_freq", this::getCpuFreq);
    }

    /**
     * ro.serialno / Build.getSerial / Build.SERIAL
     */
    public final String getSerialNo(Application context) {
        String ret = "";
        try {
            String serial;
            // Build.getSerial is called only from API 26 on and only with READ_PHONE_STATE
            // granted; otherwise the Build.SERIAL field is used.
            if (Build.VERSION.SDK_INT >= 26) {
                if (PermissionUtils2.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
            } else {
                serial = Build.SERIAL;
            }
            // An empty result from either source falls back to the ro.serialno system property; if
            // that is empty too, "" is returned.
            if (TextUtils.isEmpty(serial)) {
                serial = getSystemProperty("ro.serialno");
            }
            if (!TextUtils.isEmpty(serial)) {
                ret = serial;
            }
        } catch (Throwable t) {
            Logger2.logError(TAG, t.getMessage());
        }
        return ret;
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String); failing to
     * load, find or invoke it is logged and leaves "".
     */
    public final String getSystemProperty(String paramString) {
        String ret = "";
        try {
            Class<?> systemProperty = Context.class.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = systemProperty.getMethod("get", String.class);
            method.setAccessible(true);
            // get is a static method, so invoke ignores the class object passed as the receiver.
            ret = (String) method.invoke(systemProperty, paramString);
        } catch (Throwable t) {
            Logger2.logError(TAG, t.getMessage());
        }
        return ret;
    }

    /**
     * Joins Build.SUPPORTED_ABIS in the platform's order with commas, e.g.
     * "arm64-v8a,armeabi-v7a,armeabi"; an empty array gives "".
     */
    public final String getCpuAbi() {
        String ret = "";
        try {
            StringBuilder sb = new StringBuilder();
            for (String abi : Build.SUPPORTED_ABIS) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(abi);
            }
            String abis = sb.toString();
            if (abis != null) {
                ret = abis;
            }
        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
        }
        return ret;
    }

    public final String getAndroidId(Application context) {
        String ret = "";
        // Outside isNotOpenMode the ANDROID_ID is never read and "" is returned. A non-empty id
        // already held in IdentityCache is preferred over Settings.Secure.
        if (IdentityCache.getInstance().isNotOpenMode()) {
            DeviceInfo2 deviceInfo = IdentityCache.getInstance().telephony;
            String androidId = deviceInfo != null ? deviceInfo.getAndroidId() : null;
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
            // Settings.Secure.getString can return null, which keeps ret at "".
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                ret = androidId;
            }
        }
        return ret;
    }

    /**
     * A null or empty Build.BRAND gives ""; getModel and getManufacturer follow the same pattern
     * for their Build fields.
     */
    public final String getBrand() {
        String ret = "";
        try {
            String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                ret = brand;
            }
        } catch (Throwable th) {
        }
        return ret;
    }

    public final String getCpuVendor() {
        return "";
    }

    public final String getCpuFreq() {
        // The maximum frequency from getMaxCpuFreq as decimal text, so an unknown value shows as
        // "-1".
        return String.valueOf(getMaxCpuFreq());
    }

    /**
     * 获取硬件名称（Build.HARDWARE）
     */
    public final String getHardware() {
        String hardware = Build.HARDWARE;
        // Null becomes "" so the hardware provider never hands back null.
        if (hardware == null) {
            hardware = "";
        }
        return hardware;
    }

    public final String getImei(Application context) {
        String imei = null;
        // getDeviceId is only tried below API 29. From API 29 on, and whenever it yields null, the
        // reflective getImei for slot 0 is used.
        if (Build.VERSION.SDK_INT < 29) {
            try {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService("phone");
                if (telManager != null) {
                    imei = telManager.getDeviceId();
                }
            } catch (Exception ignored) {
            }
        }
        if (imei == null) {
            imei = getImeiBySlot(context, 0);
        }
        // A null from both the direct and the reflective path becomes "".
        return imei == null ? "" : imei;
    }

    public final String getImei2(Application context) {
        String imei = null;
        // The direct call is limited to API 26 through 28 and goes through KidMethodProxy.getImei
        // with slot 1. Outside that range, or when it yields null, the reflective lookup for slot
        // 1 is used.
        if (Build.VERSION.SDK_INT < 29 && Build.VERSION.SDK_INT >= 26) {
            try {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager != null) {
                    imei = KidMethodProxy.getImei(telManager, 1);
                }
            } catch (Exception ignored) {
            }
        }
        if (imei == null) {
            imei = getImeiBySlot(context, 1);
        }
        return imei == null ? "" : imei;
    }

    public final String getImeiBySlot(Application context, int slotIndex) {
        // Only slots 0 and 1 are supported; any other index returns null before the
        // TelephonyManager is touched.
        if (slotIndex != 0 && slotIndex != 1) {
            return null;
        }
        TelephonyManager telManager = (TelephonyManager) context.getSystemService("phone");
        String imei = null;
        try {
            // The public getImei(int) is reached by reflection. A missing method, a null manager
            // receiver or an exception thrown inside the call all end in the catch, which prints a
            // stack trace and leaves null.
            Method getImeiMethod = Class.forName("android.telephony.TelephonyManager").getMethod("getImei", Integer.TYPE);
            imei = (String) getImeiMethod.invoke(telManager, Integer.valueOf(slotIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public final String getManufacturer() {
        String ret = "";
        try {
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                ret = manufacturer;
            }
        } catch (Throwable th) {
        }
        return ret;
    }

    public final String getMeid(Application context) {
        String ret = "";
        // The MEID is attempted only on API 26 through 28. On other levels, or with a null
        // manager, a null result or an exception, the result is "".
        if (Build.VERSION.SDK_INT < 29 && Build.VERSION.SDK_INT >= 26) {
            try {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager != null) {
                    String meid = KidMethodProxy.getMeid(telManager);
                    if (meid != null) {
                        ret = meid;
                    }
                }
            } catch (Exception e) {
                Logger2.logError(TAG, "get imei failed");
            }
        }
        return ret;
    }

    public final int getCpuCount() {
        // Sources are tried in this order: the possible range file, then the present range file,
        // then counting cpuN directories. A range of "0-7" gives 8.
        if (cachedCpuCount != -2) {
            return cachedCpuCount;
        }
        int cpuCount = -1;
        try {
            int readCpuCount = readCpuCountFromFile("/sys/devices/system/cpu/possible");
            if (readCpuCount == -1) {
                readCpuCount = readCpuCountFromFile("/sys/devices/system/cpu/present");
            }
            if (readCpuCount != -1) {
                cpuCount = readCpuCount;
            } else {
                cpuCount = getCpuCountFromFiles();
            }
        } catch (SecurityException | NullPointerException e) {
            Logger2.logError(TAG, e.getMessage());
        }
        // The count is cached even when it is -1 or 0, so a failed lookup is not retried for the
        // life of this object.
        cachedCpuCount = cpuCount;
        return cpuCount;
    }

    public final String getMacAddress(Application context) {
        String macAddressInternal = null;
        try {
            // Called with no filter list, so only an empty address and the 02:00:00:00:00:00
            // default are rejected; a null from all sources becomes "".
            macAddressInternal = getMacAddressInternal(context);
        } catch (Exception ignored) {
        }
        return macAddressInternal == null ? "" : macAddressInternal;
    }

    public final String getModel() {
        String ret = "";
        try {
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                ret = model;
            }
        } catch (Throwable th) {
        }
        return ret;
    }

    public final String getCpuInfo() {
        BufferedReader reader = null;
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            // Runs cat on /proc/cpuinfo in a child process rather than opening the file directly.
            process = new ProcessBuilder(args).start();
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            // 读到文件末尾或第一个空行为止
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // The line is appended before the blank-line test, so the stop line adds nothing.
                // Each kept line ends with a newline, and the whole text is lowercased on return.
                sb.append(line);
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                sb.append("\n");
            }
            return sb.toString().toLowerCase();
        } catch (Throwable th) {
            Logger2.logError(TAG, th.getMessage());
            return "";
        } finally {
            // Runs on both success and failure: the reader is closed and the child process
            // destroyed even after an early return of "".
            FileUtils2.closeQuietly(reader);
            FileUtils2.destroyProcess(process);
        }
    }

    /**
     * /proc/cpuinfo 首行第三个字段起的内容，加上核心数与最大频率
     */
    public final String getCpuModel() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder result = new StringBuilder();
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            // Only the first line is used. It is split on runs of whitespace and indices 0 and 1
            // are skipped, so "Processor : AArch64 Processor rev 4" keeps
            // "AArch64;Processor;rev;4;". An empty file makes readLine return null, and the
            // resulting exception is caught, giving "".
            String[] split = bufferedReader.readLine().split("\\s+");
            for (int i = 2; i < split.length; i++) {
                result.append(split[i]);
                result.append(";");
            }
            // Appends the core count and the maximum frequency, e.g.
            // "AArch64;Processor;rev;4;,8,2803200". Either value shows as -1 when unknown without
            // emptying the rest of the text.
            return result.toString() + "," + getCpuCount() + "," + getMaxCpuFreq();
        } catch (Throwable throwable) {
            Logger2.logError(TAG, throwable.getMessage());
            return "";
        } finally {
            FileUtils2.closeQuietly(bufferedReader);
            FileUtils2.closeQuietly(fileReader);
        }
    }

    public final String getGoogleId(Application context) {
        String id = "";
        try {
            // Advertising id from XuidUtils; a null result or an exception gives "".
            String advertisingId = XuidUtils.getAdvertisingId(context);
            if (advertisingId != null) {
                id = advertisingId;
            }
        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
        }
        return id;
    }

    public final String getCpuCore() {
        // Uses the same cached value as getCpuCount, as text, so an unknown count shows as "-1".
        return String.valueOf(getCpuCount());
    }

    /**
     * 屏幕对角线尺寸（英寸），保留一位小数
     */
    public final String getScreenScale(Application context) {
        String ret = "";
        try {
            // getRealSize fills the full pixel size of the display, including areas normally taken
            // by system bars.
            Point size = new Point();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealSize(size);
                DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                // Diagonal in inches: pixel width over xdpi and height over ydpi, combined by
                // Pythagoras and rounded to one decimal. Example: 1080x2340 at 400 dpi on both
                // axes gives 2.7 and 5.85 inches, sqrt(41.5125) ≈ 6.443, returned as "6.4".
                // Without a WindowManager, or on any exception, ret stays "".
                ret = String.valueOf(BigDecimal.valueOf(Math.sqrt(Math.pow(size.x / metrics.xdpi, 2.0d) + Math.pow(size.y / metrics.ydpi, 2.0d))).setScale(1, 4).doubleValue());
            }
        } catch (Throwable th) {
            Logger2.logError(TAG, th.getMessage());
        }
        return ret;
    }

    public final int readCpuCountFromFile(String filePath) {
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            // Parses only the first line of a sysfs range file through parseCpuIndex. An
            // IOException, such as a missing file, returns -1, which makes getCpuCount try its
            // next source.
            return parseCpuIndex(bufferedReader.readLine());
        } catch (IOException iOException) {
            Logger2.logError(TAG, iOException.getMessage());
            return -1;
        } finally {
            FileUtils2.closeQuietly(bufferedReader);
            FileUtils2.closeQuietly(fileInputStream);
        }
    }

    public final String getResolution(Application context) {
        // Width x height in real pixels, e.g. "1080x2340". Each side is -1 without a
        // WindowManager, which gives "-1x-1".
        return String.format(Locale.getDefault(), "%dx%d", Integer.valueOf(getScreenWidth(context)), Integer.valueOf(getScreenHeight(context)));
    }

    public final int getMaxCpuFreq() {
        // Takes the largest cpuinfo_max_freq over cpu0 up to the core count minus one; a count of
        // -1 or 0 skips the loop. A core whose file is missing, unreadable or unparsable is simply
        // skipped. Any other exception returns -1.
        int maxHz = -1;
        try {
            for (int i = 0; i < getCpuCount(); i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File file = new File(filename);
                if (file.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(file);
                        stream.read(buffer);
                        int endIndex = 0;
                        // Counts leading ASCII digits, e.g. "2803200\n" gives endIndex 7 and the
                        // value 2803200.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < 128) {
                            endIndex++;
                        }
                        Integer valueOf = Integer.parseInt(new String(buffer, 0, endIndex));
                        // Keeps the highest value seen on any core rather than the value of any
                        // single core.
                        if (valueOf > maxHz) {
                            maxHz = valueOf;
                        }
                    } catch (IOException | NumberFormatException e) {
                        Logger2.logError(TAG, e.getMessage());
                    } finally {
                        FileUtils2.closeQuietly(stream);
                    }
                }
            }
            // 读不到 cpufreq 时，从 /proc/cpuinfo 的 "cpu MHz" 行取值
            if (maxHz == -1) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream("/proc/cpuinfo");
                    // Only the first 1024 bytes are read, so a "cpu MHz" line beyond that point is
                    // not found. If read returns -1, the search loop does not run.
                    byte[] cpuInfoBuffer = new byte[1024];
                    int findMHZ = -1;
                    int bytesRead = fileInputStream.read(cpuInfoBuffer);
                    search:
                    for (int index = 0; index < bytesRead; index++) {
                        // A label can only start at position 0 or right after byte 10, an ASCII
                        // line feed. In the line-feed case index moves past it before matching.
                        if (cpuInfoBuffer[index] == 10 || index == 0) {
                            if (cpuInfoBuffer[index] == 10) {
                                index++;
                            }
                            // Compares byte by byte against "cpu MHz": the first mismatch abandons
                            // this line, and a full match passes the position of the final 'z' to
                            // parseCpuFreq and leaves both loops.
                            for (int pos = index; pos < bytesRead; pos++) {
                                int labelIndex = pos - index;
                                if (cpuInfoBuffer[pos] != "cpu MHz".charAt(labelIndex)) {
                                    break;
                                }
                                if (labelIndex == "cpu MHz".length() - 1) {
                                    findMHZ = parseCpuFreq(cpuInfoBuffer, pos);
                                    break search;
                                }
                            }
                        }
                    }
                    // MHz is scaled by 1000 onto the kHz scale of cpuinfo_max_freq, e.g. "cpu MHz
                    // : 1800.000" gives 1800 and then 1800000. If no line matched, findMHZ stays
                    // -1, the product -1000 is not above -1, and -1 is returned.
                    int findMaxFreq = findMHZ * 1000;
                    if (findMaxFreq > maxHz) {
                        maxHz = findMaxFreq;
                    }
                } catch (IOException | NumberFormatException e) {
                    Logger2.logError(TAG, e.getMessage());
                } finally {
                    FileUtils2.closeQuietly(fileInputStream);
                }
            }
        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
            return -1;
        }
        return maxHz;
    }

    public final String getSensors() {
        // Returns "" on every call, so the sensors key always maps to empty text while
        // sensor_count carries the number.
        String sensors = "";
        return sensors;
    }

    public final String getScreenInfo(Application context) {
        // Five comma-separated fields: real width, real height, then density, xdpi and ydpi from
        // the system DisplayMetrics with six decimals each, e.g.
        // "1080,2340,2.750000,400.000000,400.000000". Number formatting follows the default
        // locale.
        return String.format(Locale.getDefault(), "%d,%d,%f,%f,%f", Integer.valueOf(getScreenWidth(context)), Integer.valueOf(getScreenHeight(context)), Float.valueOf(Resources.getSystem().getDisplayMetrics().density), Float.valueOf(Resources.getSystem().getDisplayMetrics().xdpi), Float.valueOf(Resources.getSystem().getDisplayMetrics().ydpi));
    }

    public final String getSensorCount(Application context) {
        try {
            // The number of sensors of all types, as text; a missing SensorManager, a null list or
            // an exception gives "".
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                if (sensorList != null) {
                    return String.valueOf(sensorList.size());
                }
            }
        } catch (Throwable th) {
            Logger2.logError(TAG, th.getMessage());
        }
        return "";
    }

    public final String getIccid(Application context) {
        String iccid = null;
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService("phone");
            if (telManager != null) {
                // Tries KidMethodProxy.getSimSerialNumber first; its failure is logged and leaves
                // iccid null.
                iccid = KidMethodProxy.getSimSerialNumber(telManager);
            }
        } catch (Exception e) {
            Logger2.logError(TAG, "get imei failed");
        }
        // Subscriptions are scanned only when the first attempt gave null and READ_PHONE_STATE is
        // held. The first non-empty ICCID wins. A null list throws in the for-each, which is
        // caught and leaves "".
        if (iccid == null && PermissionUtils2.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                List<SubscriptionInfo> subscriptionList = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                for (SubscriptionInfo subscriptionInfo : subscriptionList) {
                    String subscriptionId = subscriptionInfo.getIccId();
                    if (!TextUtils.isEmpty(subscriptionId)) {
                        iccid = subscriptionId;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return iccid == null ? "" : iccid;
    }

    public final String getImsi(Application context) {
        String imsi = null;
        try {
            // Asks TelephonyManager.getSubscriberId first; null or an exception leads to the
            // reflective path below.
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                @SuppressLint({"MissingPermission", "HardwareIds"}) String subscriberId = telManager.getSubscriberId();
                imsi = subscriberId;
            }
        } catch (Exception ignored) {
        }
        if (imsi == null) {
            // -1 marks that no subscription was resolved; only a real id from SIM slot 0 enables
            // the second query.
            int subId = -1;
            try {
                Class<?> subscriptionManager = Class.forName("android.telephony.SubscriptionManager");
                Method getDefaultDataSubId;
                if (Build.VERSION.SDK_INT >= 24) {
                    getDefaultDataSubId = subscriptionManager.getDeclaredMethod("getDefaultDataSubscriptionId");
                } else {
                    getDefaultDataSubId = subscriptionManager.getDeclaredMethod("getDefaultDataSubId");
                }
                getDefaultDataSubId.setAccessible(true);
                ((Integer) getDefaultDataSubId.invoke(subscriptionManager)).intValue();
                Method from = subscriptionManager.getDeclaredMethod("from", Context.class);
                from.setAccessible(true);
                Object managerInstance = from.invoke(subscriptionManager, context);
                Method getActiveSubscriptionInfoForSimSlotIndexN = subscriptionManager.getDeclaredMethod("getActiveSubscriptionInfoForSimSlotIndex", Integer.TYPE);
                getActiveSubscriptionInfoForSimSlotIndexN.setAccessible(true);
                // Slot 0 only. An empty slot returns null, which leaves subId at -1.
                Object slotInfo = getActiveSubscriptionInfoForSimSlotIndexN.invoke(managerInstance, 0);
                Class<?> subscriptionInfo = Class.forName("android.telephony.SubscriptionInfo");
                if (slotInfo != null) {
                    Method getSubscriptionId = subscriptionInfo.getMethod("getSubscriptionId");
                    getSubscriptionId.setAccessible(true);
                    subId = ((Integer) getSubscriptionId.invoke(slotInfo)).intValue();
                }
            } catch (Exception e2) {
                // Any reflective failure resets subId, so the getSubscriberId(int) call below is
                // skipped.
                subId = -1;
            }
            if (subId != -1) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                try {
                    Method getSubscriberIdMethod = Class.forName("android.telephony.TelephonyManager").getMethod("getSubscriberId", Integer.TYPE);
                    // getSubscriberId(int) is reached by reflection. A failure is printed and
                    // leaves imsi null, which becomes "" on return.
                    imsi = (String) getSubscriberIdMethod.invoke(telephonyManager, Integer.valueOf(subId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return imsi == null ? "" : imsi;
    }

    public final int getCpuCountFromFiles() {
        try {
            // Counts cpuN directories as the last source for getCpuCount. listFiles returns null
            // when the directory cannot be listed, and the resulting exception yields 0.
            return new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * 解析形如 "0-7" 的内容，返回核心数
     */
    public final int parseCpuIndex(String cpuString) {
        try {
            // Only ranges starting at 0 match: "0-7" gives 7 + 1 = 8. A single "0", a list such as
            // "0-3,5" or a range like "1-7" returns -1. A number too large for int matches the
            // pattern but fails to parse, is caught, and returns 0.
            if (!TextUtils.isEmpty(cpuString) && cpuString.matches("0-[\\d]+$")) {
                return Integer.valueOf(cpuString.substring("0-".length())).intValue() + 1;
            }
            return -1;
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * 解析 "cpu MHz" 行中的数值
     */
    public final int parseCpuFreq(byte[] buffer, int startIndex) {
        try {
            // Scans forward from startIndex for the first digit. Meeting byte 10, a line feed,
            // first means the line has no number and returns -1.
            for (int i2index = startIndex; i2index < buffer.length; i2index++) {
                byte i2Index = buffer[i2index];
                if (i2Index == 10) {
                    return -1;
                }
                if (Character.isDigit(i2Index)) {
                    int startNum = i2index + 1;
                    // Reads the run of digits from that first digit, so "1800.000" yields 1800 and
                    // the fraction is dropped. The hibyte-0 String constructor maps each byte to
                    // one char.
                    while (startNum < buffer.length && Character.isDigit(buffer[startNum])) {
                        startNum++;
                    }
                    return Integer.parseInt(new String(buffer, 0, i2index, startNum - i2index));
                }
            }
            return -1;
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
            return -1;
        }
    }

    public final int getScreenHeight(Application context) {
        // Real height in pixels via getRealSize on the default display. It returns -1 only when
        // there is no WindowManager; there is no try here, so other exceptions reach the caller.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public final int getScreenWidth(Application context) {
        // Same as getScreenHeight, but returns the x extent.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    // 获取 MAC 地址：依次尝试 wlan0 网卡、首个活动 IPv4 网卡、WifiInfo 和 shell 读取
    public final String getMacAddressInternal(Application context, String... filterList) {
        // Treated as no address: any source that yields this value, or nothing at all, moves on to
        // the next source.
        String defaultMac = "02:00:00:00:00:00";
        String value = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (true) {
                if (networkInterfaces.hasMoreElements()) {
                    NetworkInterface network = networkInterfaces.nextElement();
                    // Only an interface named wlan0, in any letter case, with a non-empty hardware
                    // address is taken; the first such interface ends the scan.
                    if (network != null && network.getName().equalsIgnoreCase("wlan0")) {
                        byte[] hardwareAddress = network.getHardwareAddress();
                        if (hardwareAddress != null && hardwareAddress.length > 0) {
                            StringBuilder macSb = new StringBuilder();
                            for (byte b : hardwareAddress) {
                                // Each byte becomes two lowercase hex digits plus a colon, and
                                // negative bytes print as unsigned, e.g. -1 as ff. The trailing
                                // colon is cut off next, giving a form like aa:bb:cc:dd:ee:ff.
                                macSb.append(String.format("%02x:", Byte.valueOf(b)));
                            }
                            String macStr = macSb.substring(0, macSb.length() - 1);
                            value = macStr;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            // Null is mapped to the default so the isValidMac check below rejects it.
            if (value == null || value.equals(defaultMac)) {
                value = defaultMac;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // filterList lets a caller reject addresses beyond the default; every later source is
        // checked the same way.
        if (isValidMac(value, filterList)) {
            return value;
        }
        String macAddress2;
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (true) {
                if (en.hasMoreElements()) {
                    NetworkInterface nif = en.nextElement();
                    if (nif.isUp()) {
                        Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses();
                        while (true) {
                            if (!enumIpAddr.hasMoreElements()) {
                                break;
                            }
                            InetAddress address = enumIpAddr.nextElement();
                            // Takes the first non-loopback address whose text has no colon, i.e.
                            // an IPv4 address, on the first interface that is up and has one.
                            if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(':') < 0) {
                                inetAddress = address;
                                break;
                            }
                        }
                        if (inetAddress != null) {
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            if (inetAddress != null) {
                // Looks the interface up again from that address and formats its hardware address
                // as in the wlan0 case. No interface or an empty address gives the default.
                NetworkInterface byInetAddress = NetworkInterface.getByInetAddress(inetAddress);
                byte[] addr = byInetAddress != null ? byInetAddress.getHardwareAddress() : null;
                if (addr != null && addr.length > 0) {
                    StringBuilder macSb2 = new StringBuilder();
                    for (byte b2 : addr) {
                        macSb2.append(String.format("%02x:", Byte.valueOf(b2)));
                    }
                    macAddress2 = macSb2.substring(0, macSb2.length() - 1);
                } else {
                    macAddress2 = defaultMac;
                }
            } else {
                macAddress2 = defaultMac;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            macAddress2 = defaultMac;
        }
        if (isValidMac(macAddress2, filterList)) {
            return macAddress2;
        }
        String macAddress = defaultMac;
        try {
            // WifiInfo is consulted only with ACCESS_WIFI_STATE held; an empty result keeps the
            // default.
            if (PermissionUtils2.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    @SuppressLint({"MissingPermission", "HardwareIds"}) WifiInfo wi = wm.getConnectionInfo();
                    if (wi != null) {
                        @SuppressLint("HardwareIds") String value3 = wi.getMacAddress();
                        if (!TextUtils.isEmpty(value3)) {
                            macAddress = value3;
                        }
                    }
                }
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        if (isValidMac(macAddress, filterList)) {
            return macAddress;
        }
        String macAddress3 = defaultMac;
        // Last source: gets the Wi-Fi interface name from getprop, then reads its sysfs address
        // file. The ShellUtils output is used as returned, and a non-zero exit code at either step
        // keeps the default.
        ShellUtils.ShellResult result = ShellUtils.exec("getprop wifi.interface", false);
        if (result.exitCode == 0 && result.output != null) {
            ShellUtils.ShellResult res = ShellUtils.exec("cat /sys/class/net/" + result.output + "/address", false);
            if (res.exitCode == 0 && res.output != null && res.output.length() > 0) {
                macAddress3 = res.output;
            }
        }
        if (isValidMac(macAddress3, filterList)) {
            return macAddress3;
        }
        // null means no source produced an accepted address; getMacAddress turns it into "".
        return null;
    }

    public final boolean isValidMac(String mac, String... filterList) {
        // Rejects an empty value, the default address, and any exact, case-sensitive match in
        // filterList. Null entries in the list are ignored, and a null or empty list adds no
        // rejections.
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        if ("02:00:00:00:00:00".equals(mac)) {
            return false;
        }
        if (filterList != null && filterList.length != 0) {
            for (String filter : filterList) {
                if (filter != null && filter.equals(mac)) {
                    return false;
                }
            }
        }
        return true;
    }

    static {
        TAG = "OooOOO0";
    }
}
