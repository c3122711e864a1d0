package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The framework's shared-preferences store. Lists and maps are kept as JSON; a value that isn't
 * there or can't be read gives the type's empty value.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "framework_shared_preferences";
    private static volatile SharedPreferencesUtil sInstance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SharedPreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferencesUtil(context);
                }
            }
        }
        return sInstance;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void removeByKey(String key) {
        preferences.edit().remove(key).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        try {
            return preferences.getString(key, "");
        } catch (ClassCastException e) {
            return "";
        }
    }

    public long getLong(String key) {
        try {
            return preferences.getLong(key, -1);
        } catch (ClassCastException e) {
            return -1;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return preferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public float getFloat(String key) {
        try {
            return preferences.getFloat(key, -1f);
        } catch (ClassCastException e) {
            return -1f;
        }
    }

    /**
     * Doubles are kept as text.
     */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(preferences.getString(key, "-1"));
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean getBoolean(String key) {
        try {
            return preferences.getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    private <T> T fromJson(String key, TypeToken<T> type) {
        try {
            String json = preferences.getString(key, null);
            return json == null ? null : gson.fromJson(json, type.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public ArrayList<String> getArrayList(String key) {
        ArrayList<String> list = fromJson(key, new TypeToken<ArrayList<String>>() {
        });
        return list != null ? list : new ArrayList<>();
    }

    public CopyOnWriteArrayList<String> getCopyOnWriteList(String key) {
        return new CopyOnWriteArrayList<>(getArrayList(key));
    }

    public HashMap<String, String> getHashMapByKey(String key) {
        HashMap<String, String> map = fromJson(key, new TypeToken<HashMap<String, String>>() {
        });
        return map != null ? map : new HashMap<>();
    }

    public ConcurrentHashMap<String, String> getConcurrentHashMapByKey(String key) {
        return new ConcurrentHashMap<>(getHashMapByKey(key));
    }
}
