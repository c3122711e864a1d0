/*
 * Produces identifiers for the running device and app: a device id, a brand string and the app
 * version name. getDeviceId() prefers an id supplied through customizeDeviceID, then the id held
 * in SharedPrefsUtils storage, then one derived from the UdidType chosen in init().
 * Placeholder-looking results are swapped for a random UUID kept in SharedPreferences and in a
 * text file under DCIM. The custom id, brand, id type and cached UUID are static, so they apply
 * process-wide and should be set before the first getDeviceId() call.
 */
package com.dravaren.vtloginsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.dravaren.vtloginsdk.DeviceIdProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.UUID;

public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();
    private static final boolean isSupportFingerDd = false;

    /**
     * Generates a random UUID, caches it in uniqueID, saves it to prefs (apply() writes
     * asynchronously) and writes it to the file in the platform default charset; a file write
     * failure is only printed, leaving the prefs copy for later lookups.
     */
    private static void createUUID(SharedPreferences sharedPrefs, File file) {
        uniqueID = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PREF_UNIQUE_ID, uniqueID);
        editor.apply();
        try {
            FileOutputStream f = new FileOutputStream(file);
            try {
                byte[] byteID = uniqueID.getBytes();
                f.write(byteID);
            } finally {
                f.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next getDeviceId() call, which writes it into SharedPrefsUtils storage.
     */
    public static void customizeDeviceID(String customDeviceID){
        customDeviceId = customDeviceID;
    }



    /**
     * Returns null when the package lookup or anything else throws.
     */
    public static String getAPPLocalVersion(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure also yields no version
        }
        return versionName;
    }

    private static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A brand set through setCustomDeviceBrand wins; otherwise spaces are stripped and both parts
     * lower-cased, e.g. BRAND "My Brand" with MODEL "Tab 7" gives "mybrand_tab7". Models
     * containing rk312x use Build.ID in place of the brand.
     */
    public static String getDeviceBrand() {
        if (customDeviceBrand != null) {
            return customDeviceBrand;
        }
        String model = getDeviceModel().replaceAll(" ", "").toLowerCase();
        if (model.contains("rk312x")) {
            return Build.ID.replaceAll(" ", "").toLowerCase() + "_" + Build.MODEL.replaceAll(" ", "").toLowerCase();
        } else {
            return Build.BRAND.replaceAll(" ", "").toLowerCase() + "_" + Build.MODEL.replaceAll(" ", "").toLowerCase();
        }
    }

    private static String customDeviceId;
    private static String customDeviceBrand;
    private static String uniqueID;
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    public static String getDeviceId(Context context) {
        String deviceId = null;
        LogUtils.d(TAG,"deviceID="+SharedPrefsUtils.getDeviceID(context));
        // A custom id is saved to storage first, after clearing a different old value, so the
        // storage read below returns it.
        if (customDeviceId != null){
            String oldDeviceId = SharedPrefsUtils.getDeviceID(context);
            if (!customDeviceId.equals(oldDeviceId)){
                SharedPrefsUtils.removeDeviceID(context);
            }
            SharedPrefsUtils.setDeviceID(context, customDeviceId);
        }

        if (deviceId == null) {
            deviceId = SharedPrefsUtils.getDeviceID(context);
        }
        if (deviceId == null) {
            deviceId = getDeviceIdByType(context, udidType);
        }

        // Results equal to "020000000000" or "unknown", or starting with ten zeros, are replaced
        // by the persistent UUID and saved, so the next call returns it straight from storage.
        if (deviceId.toLowerCase().equals("020000000000") || deviceId.toLowerCase().equals("unknown") || deviceId
                .toLowerCase().startsWith("0000000000")) {
            deviceId = getVTDeviceID1(context);
            SharedPrefsUtils.setDeviceID(context, deviceId);
        }
        return deviceId;
    }

    /**
     * Any type other than SERIAL_NUMBER or DRAVAREN_ID falls through to DeviceIdProvider.
     */
    private static UdidType udidType = UdidType.MAC_ADDRESS;

    /**
     * DRAVAREN_ID joins the provider id and the Android ID with an underscore, e.g. "abc" and
     * "123" give "abc_123".
     */
    private static String getDeviceIdByType(Context context, UdidType type) {

        return type == UdidType.SERIAL_NUMBER ? getDeviceSN() :
                (type == UdidType.DRAVAREN_ID ? DeviceIdProvider.getDeviceId(context) + "_" + getAndroidID(context) : DeviceIdProvider.getDeviceId(context));
    }

    private static String getDeviceModel() {
        return Build.MODEL.replaceAll(" ", "").toLowerCase();
    }

    @SuppressLint("MissingPermission")
    private static String getDeviceSN() {
        String serial = "unknown";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android8.0获取系列号需要android.permission.READ_PHONE_STATE权限才能获取否则不可获取
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        }catch (Exception e){
            // keep "unknown" when the serial cannot be read
        }
        return serial;
    }

    /**
     * Changes only how an id is derived when none is stored; an id already in SharedPrefsUtils
     * storage is still returned first.
     */
    public static void init(UdidType udidtype) {
        udidType = udidtype;
    }

    /**
     * Builds "35" followed by seven digits, each a Build string's length modulo 10 (a 12-character
     * MODEL contributes 2). The string's hash and the serial's hash then form a UUID; if the
     * serial field cannot be read, a fixed low half is used instead.
     */
    private static String getVTDeviceID() {
        String id = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;
        try {
            Field serialField = Build.class.getField("SERIAL");
            String serial = serialField.get(null).toString();

            return new UUID(id.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(id.hashCode(), -905839116).toString();
        }
    }

    /**
     * Synchronized so concurrent first calls cannot create two UUIDs. Lookup order is the cached
     * static, then SharedPreferences, then the first line of DCIM/deviceInfo.txt, then a new UUID
     * written to both. With external storage not mounted and nothing in prefs, the result is null.
     */
    private static synchronized String getVTDeviceID1(Context context) {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID,
                    Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                if (isExternalStorageWritable()) {
                    final String dirPath =
                            Environment.getExternalStorageDirectory() + File.separator +
                                    Environment.DIRECTORY_DCIM + File.separator;
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, "deviceInfo.txt");
                    if (file.exists()) {
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                            try {
                                String id = reader.readLine();
                                uniqueID = id;
                            } finally {
                                reader.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // An empty or unreadable file is treated like a missing one and
                        // overwritten with a new UUID; a non-empty line is copied into prefs so
                        // later lookups skip the file.
                        if (uniqueID != null && !uniqueID.equals("")) {
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putString(PREF_UNIQUE_ID, uniqueID);
                            editor.apply();
                        } else {
                            createUUID(sharedPrefs, file);
                        }
                    } else {
                        createUUID(sharedPrefs, file);
                    }

                }

            }
        }
        return uniqueID;
    }

    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable, so a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static void setCustomDeviceBrand(String brand){
        customDeviceBrand = brand;
    }
}
