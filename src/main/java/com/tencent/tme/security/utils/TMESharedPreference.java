/*
 * Persists a few SDK values (install time, last upload time, a delay flag, trace and sec ids,
 * per-use-case upload flags) in one private SharedPreferences file behind a lazily built
 * singleton. Each public getter and setter maps its value to a key and goes through private typed
 * helpers, which fall back to the given default when no store exists or, for strings and longs,
 * when the key is empty. The store is opened once, from the Context passed on the first call.
 */
package com.tencent.tme.security.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tme.security.tmesec.TMECode;

public class TMESharedPreference {
    /**
     * Stays null when the first caller passed a null Context; every read then returns its default
     * and every write is dropped for the life of the singleton.
     */
    private SharedPreferences tmeSharedPreference = null;

    private TMESharedPreference(Context ctx) {
        if (ctx != null) {
            tmeSharedPreference = ctx.getSharedPreferences(TMECode.TME_SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Double-checked locking on the volatile instance; once the instance exists, the Context of
     * later calls is ignored.
     */
    public static TMESharedPreference getTMESharedPreference(Context ctx) {
        if (instance == null) {
            synchronized (TMESharedPreference.class) {
                if (instance == null) {
                    instance = new TMESharedPreference(ctx);
                }
            }
        }
        return instance;
    }


    public String getFirstInstallTime() {
        return getString("first_install_time", "");
    }

    public void setFirstInstalTime(String firstInstalTime) {
        putString("first_install_time", firstInstalTime);
    }

    public long getLastUploadTime() {
        // Returns -1 until a time has been stored.
        return getLong("last_upload_time", -1);
    }

    public void setLastUploadTime(long lastUploadTime) {
        putLong("last_upload_time", lastUploadTime);
    }

    public boolean getIsDelay() {
        return getBoolean("is_delay", true);
    }

    public void setIsDelay(boolean isDelay) {
        putBoolean("is_delay", isDelay);
    }

    public String getTraceId() {
        return getString("trace_id", "0000000000");
    }

    public void setTraceId(String traceId) {
        putString("trace_id", traceId);
    }

    public String getSecId() {
        return getString("sec_id", "");
    }

    public void setSecId(String secId) {
        putString("sec_id", secId);
    }

    /**
     * The use-case string itself is the key, so it shares the file with the fixed keys above; a
     * use case never stored reads as false.
     */
    public boolean getIsUploadSuccess(String useCase) {
        return getBoolean(useCase, false);
    }

    public void setIsUploadSuccess(String useCase, boolean success) {
        putBoolean(useCase, success);
    }

    private boolean getBoolean(String k, boolean defaultValue) {
        if (tmeSharedPreference == null) {
            return defaultValue;
        }
        return tmeSharedPreference.getBoolean(k, defaultValue);
    }

    private long getLong(String k, long defaultValue) {
        if (tmeSharedPreference == null || TextUtils.isEmpty(k)) {
            return defaultValue;
        }
        return tmeSharedPreference.getLong(k, defaultValue);
    }

    private String getString(String k, String defaultValue) {
        if (tmeSharedPreference == null || TextUtils.isEmpty(k)) {
            return defaultValue;
        }
        return tmeSharedPreference.getString(k, defaultValue);
    }

    /**
     * Null or empty values are not written, so a string setter cannot clear a stored value and the
     * previous one stays; apply() updates memory at once and writes to disk in the background.
     */
    private synchronized void putString(String k, String v) {
        if (tmeSharedPreference != null && !TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
            tmeSharedPreference.edit().putString(k, v).apply();
        }
    }

    private synchronized void putLong(String k, Long v) {
        if (tmeSharedPreference == null || TextUtils.isEmpty(k)) {
            return;
        }
        tmeSharedPreference.edit().putLong(k, v).apply();
    }

    private synchronized void putBoolean(String k, Boolean v) {
        if (tmeSharedPreference == null) {
            return;
        }
        tmeSharedPreference.edit().putBoolean(k, v).apply();
    }

    private synchronized void remove(String k) {
        if (tmeSharedPreference == null || TextUtils.isEmpty(k)) return;
        tmeSharedPreference.edit().remove(k).apply();
    }

    private static volatile TMESharedPreference instance = null;
}
