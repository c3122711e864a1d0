/*
 * Stores device ID, app code, license and upload-log time in one private SharedPreferences file.
 * The device ID is write-once: setDeviceID writes only when nothing or the sentinel value is
 * stored, getDeviceID reports the sentinel as null, and removeDeviceID clears it so a new value
 * can be set. Writes use apply, so they are queued in the background.
 */
package com.dravaren.vtloginsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {
    private static final String FILE_NAME = "dravaren";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_APPCODE = "appCode";
    private static final String KEY_LICENSE = "license";
    private static final String KEY_UPLOAD_LOG = "uploadlog";
    /**
     * Sentinel that both the getter and the setter treat as no device ID.
     */
    private static final String INVALID_DEVICE_ID = "020000000000";

    private static boolean isDeviceIdInvalid(String deviceID) {
        return INVALID_DEVICE_ID.equals(deviceID);
    }

    public static String getDeviceID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String deviceID = sp.getString(KEY_DEVICE_ID, null);
        if (isDeviceIdInvalid(deviceID)) {
            deviceID = null;
        }
        return deviceID;
    }



    public static void setDeviceID(Context context, String deviceID) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String old = sp.getString(KEY_DEVICE_ID, null);
        // An existing valid ID is never overwritten; e.g. with "abc" stored, setDeviceID(ctx,
        // "xyz") leaves "abc".
        if(old == null || isDeviceIdInvalid(old)){
            sp.edit().putString(KEY_DEVICE_ID, deviceID).apply();
        }
    }

    public static void removeDeviceID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(KEY_DEVICE_ID).apply();
    }

    /**
     * Returns null when no app code has been stored.
     */
    public static String getAppCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_APPCODE, null);
    }

    public static void setAppCode(Context context, String code) {
        context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_APPCODE, code).apply();
    }



    public static String getLicense(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_LICENSE, null);
    }

    public static void setLicense(Context context, String license) {
        context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_LICENSE, license).apply();
    }

    public static long getUploadLogTime(Context context) {
        // The fixed default is returned until setUploadLogTime has stored a value.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_UPLOAD_LOG, (long) 1575606784);
    }

    public static void setUploadLogTime(Context context, long time) {
        context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().putLong(KEY_UPLOAD_LOG, time).apply();
    }

}
