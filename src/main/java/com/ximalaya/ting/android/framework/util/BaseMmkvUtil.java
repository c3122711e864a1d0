/*
 * Key-value store wrapper: the constructor checks the context, picks a store name and binds one
 * MmkvUtil instance, and every getter, saver, remove and clear call is forwarded to that instance
 * unchanged. Subclasses get the resolved context through the protected field. No state lives here
 * beyond that instance, so every read and write goes through the named store chosen at
 * construction.
 */
package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storage3.MmkvUtil;

public class BaseMmkvUtil {

    /**
     * Set once in the constructor and never reassigned, so every call on this object uses the same
     * named store.
     */
    private MmkvUtil mmkvUtil;

    /**
     * Holds the application context when one exists, otherwise the context passed in.
     */
    protected Context mAppContext;

    public BaseMmkvUtil(Context context, String name) {
        // A null context fails before anything is initialized. A null or empty name falls back to
        // the default store name instead of failing.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null!!");
        } else if (TextUtils.isEmpty(name)) {
            name = "ting_data_mmkv";
        }
        // The application context is preferred so the object does not keep a short-lived context
        // such as an Activity. The fallback covers getApplicationContext returning null.
        mAppContext = context.getApplicationContext();
        if (mAppContext == null) {
            mAppContext = context;
        }
        // Initialization runs before the named instance is fetched, and each new object repeats
        // it.
        MmkvUtil.initialize(mAppContext);
        mmkvUtil = MmkvUtil.getInstance(name);
    }

    /**
     * Getters with a default forward both the key and the default value. What comes back for a
     * missing key is decided by MmkvUtil.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return mmkvUtil.getBoolean(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {

        return mmkvUtil.getDouble(key, defaultValue);

    }

    public float getFloat(String key, float defaultValue) {
        return mmkvUtil.getFloat(key, defaultValue);

    }

    public int getInt(String key, int defaultValue) {
        return mmkvUtil.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mmkvUtil.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mmkvUtil.getString(key, defaultValue);
    }

    /**
     * These overloads pass no default, so the value for an absent key is left to MmkvUtil.
     */
    public boolean getBoolean(String key) {
        return mmkvUtil.getBoolean(key);
    }

    public double getDouble(String key) {
        return mmkvUtil.getDouble(key);
    }

    public float getFloat(String key) {
        return mmkvUtil.getFloat(key);
    }

    public int getInt(String key) {
        return mmkvUtil.getInt(key);
    }

    public long getLong(String key) {
        return mmkvUtil.getLong(key);
    }

    public String getString(String key) {
        return mmkvUtil.getString(key);
    }

    public void clear() {
        mmkvUtil.clear();
    }

    public boolean containsKey(String key) {
        return mmkvUtil.contains(key);
    }

    public ArrayList<String> getArrayList(String key) {
        return mmkvUtil.getArrayList(key);
    }

    /**
     * Returns a raw ConcurrentHashMap, so callers must cast the keys and values themselves.
     */
    public ConcurrentHashMap getConcurrentHashMap(String key) {
        return mmkvUtil.getConcurrentMap(key);
    }

    public CopyOnWriteArrayList<String> getCopyOnWriteList(String key) {
        return mmkvUtil.getCopyOnWriteList(key);
    }

    public Map getHashMap(String key) {
        return mmkvUtil.getHashMap(key);
    }

    public void removeKey(String key) {
        mmkvUtil.remove(key);
    }

    public void saveArrayList(String key, ArrayList<String> array) {
        mmkvUtil.putArrayList(key, array);
    }

    public void saveBoolean(String key, boolean value) {
        mmkvUtil.putBoolean(key, value);
    }

    public void saveConcurrentHashMap(String key, ConcurrentHashMap map) {
        mmkvUtil.putConcurrentMap(key, map);
    }

    public void saveCopyOnWriteList(String key, CopyOnWriteArrayList<String> list) {
        mmkvUtil.putCopyOnWriteList(key, list);

    }

    public void saveDouble(String key, double value) {
        mmkvUtil.putDouble(key, value);
    }

    public void saveFloat(String key, float value) {
        mmkvUtil.putFloat(key, value);
    }

    /**
     * Accepts only String-to-String maps, while getHashMap returns a raw Map.
     */
    public void saveHashMap(String key, Map<String, String> map) {
        mmkvUtil.putMap(key, map);
    }

    public void saveInt(String key, int value) {
        mmkvUtil.putInt(key, value);
    }

    public void saveLong(String key, long value) {
        mmkvUtil.putLong(key, value);
    }

    public void saveString(String key, String value) {
        mmkvUtil.putString(key, value);
    }

}
