/*
 * Gives typed get and put access over a single MmkvStorage store, which subclasses attach.
 * Primitives and strings pass straight through, while lists and maps are stored as JSON text and
 * parsed back on read. Every method checks for a missing store first and then logs and returns a
 * fallback value or does nothing, so calls made before the store is set never throw. Reads of
 * missing keys return the default shown in each getter.
 */
package app.storage3;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.storage.mmkv.MmkvStorage;
import app.util5.Logger2;

public abstract class MmkvBase {

    /**
     * Null until a subclass assigns it, as MmkvUtil does through setMmkv; every method below tests
     * it before use.
     */
    public MmkvStorage mmkv;

    /**
     * Writes go straight to the store; this class keeps no other state and caches nothing.
     */
    public void putInt(final String key, final int value) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return;
        }
        mmkv.putInt(key, value);
    }

    public void putLong(final String key, final long value) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return;
        }
        mmkv.putLong(key, value);
    }

    /**
     * A string written here can be read back by getArrayList or the map getters only if it holds
     * JSON text of the matching shape.
     */
    public void putString(final String key, final String value) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return;
        }
        mmkv.putString(key, value);
    }

    /**
     * The only method that skips logging when no store is attached.
     */
    public void clear() {
        if (mmkv == null) {
            return;
        }
        mmkv.clearAll();
    }

    /**
     * Returns false, not an error, when no store is attached, so callers cannot tell a missing
     * store from a missing key.
     */
    public boolean contains(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return false;
        }
        return mmkv.contains2(key);
    }

    /**
     * Reads a JSON array written by putArrayList or putCopyOnWriteList. A missing key yields the
     * text "[]" and so an empty list. Each element is turned into a string through getString. On
     * any parse or element failure the error is logged and the list is returned with whatever was
     * added before the failure.
     */
    public ArrayList<String> getArrayList(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return new ArrayList<String>();
        }
        String mapString = "";
        ArrayList<String> result = new ArrayList<>();
        mapString = mmkv.getString(key, "[]");
        if (mapString == null) {
            return result;
        }
        try {
            JSONArray json = new JSONArray(mapString);
            for (int i = 0; i < json.length(); i++) {
                result.add(json.getString(i));
            }
        } catch (Exception e) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "Method: getArrayList. Exception Message:" + e.getMessage());
        }
        return result;
    }

    /**
     * Without a caller default, a missing key reads as false.
     */
    public boolean getBoolean(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return false;
        }
        return mmkv.getBoolean(key, false);
    }

    /**
     * Returns defValue both when the key is missing and when no store is attached.
     */
    public boolean getBoolean(final String key, final boolean defValue) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return defValue;
        }
        return mmkv.getBoolean(key, defValue);
    }

    /**
     * Parses JSON object text, as written by putConcurrentMap or putMap, into a raw-typed map.
     * Values are read with optString, so numbers, booleans and nested objects come back as their
     * string form and no value is null, which ConcurrentHashMap would reject. A missing key reads
     * as "{}" and gives an empty map; a parse failure is logged and returns the entries read so
     * far.
     */
    public ConcurrentHashMap getConcurrentMap(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return new ConcurrentHashMap();
        }
        String mapString = "";
        ConcurrentHashMap result = new ConcurrentHashMap();
        mapString = mmkv.getString(key, "{}");
        if (mapString == null) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(mapString);
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String key2 = (String) keys.next();
                result.put(key2, json.optString(key2));
            }
        } catch (Exception e) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "Method: getConcurrentHashMap. Exception Message:" + e.getMessage());
        }
        return result;
    }

    /**
     * Same parsing as getArrayList, but the result is a CopyOnWriteArrayList.
     */
    public CopyOnWriteArrayList<String> getCopyOnWriteList(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return new CopyOnWriteArrayList<>();
        }
        String mapString = "";
        CopyOnWriteArrayList<String> result = new CopyOnWriteArrayList<>();

        mapString = mmkv.getString(key, "[]");
        if (mapString == null) {
            return result;
        }
        try {
            JSONArray json = new JSONArray(mapString);
            for (int i = 0; i < json.length(); i++) {
                result.add(json.getString(i));
            }
        } catch (Exception e) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "Method: getCopyOnWriteList. Exception Message:" + e.getMessage());
        }
        return result;
    }

    /**
     * -1 is both the missing-key and the no-store fallback, so a stored -1 cannot be told apart
     * from an absent key; the overload below takes a caller default instead.
     */
    public double getDouble(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return -1;
        }
        return mmkv.getDouble(key, -1);
    }

    public double getDouble(final String key, final double def) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return def;
        }
        return mmkv.getDouble(key, def);
    }


    public float getFloat(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return -1;
        }
        return mmkv.getFloat(key, -1);
    }

    public float getFloat(final String key, final float def) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return def;
        }
        return mmkv.getFloat(key, def);
    }

    /**
     * Same parsing as getConcurrentMap, returned as a plain HashMap.
     */
    public Map getHashMap(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return new HashMap();
        }
        String mapString = "";
        HashMap result = new HashMap();
        mapString = mmkv.getString(key, "{}");
        if (mapString == null) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(mapString);
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String key2 = (String) keys.next();
                result.put(key2, json.optString(key2));
            }
        } catch (Exception e) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "Method: getHashMap. Exception Message:" + e.getMessage());
        }
        return result;
    }

    /**
     * Uses -1 as the fallback, like getDouble, getFloat and getLong.
     */
    public int getInt(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return -1;
        }
        return mmkv.getInt(key, -1);
    }

    public int getInt(final String key, final int defValue) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return defValue;
        }
        return mmkv.getInt(key, defValue);
    }

    public long getLong(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return -1L;
        }
        return mmkv.getLong(key, -1);
    }

    public long getLong(final String key, final long defValue) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return defValue;
        }
        return mmkv.getLong(key, defValue);
    }

    /**
     * Falls back to the empty string both for a missing key and for a missing store.
     */
    public String getString(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return "";
        }
        return mmkv.getString(key, "");
    }

    public String getString(final String key, final String defValue) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return defValue;
        }
        return mmkv.getString(key, defValue);
    }

    public void remove(final String key) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return;
        }
        mmkv.remove(key);
    }



    /**
     * Stored as Gson JSON array text, which getArrayList and getCopyOnWriteList can both read. A
     * null list is written as the text null, which later fails to parse as an array and reads back
     * as an empty list.
     */
    public void putArrayList(final String key, final ArrayList<String> value) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return;
        }
        mmkv.putString(key, new Gson().toJson(value));

    }

    public void putBoolean(final String key, final boolean value) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");

            return;
        }
        mmkv.putBoolean(key, value);

    }

    /**
     * Stored as JSON object text; values keep the form JSONObject gives them, but reading back
     * through getConcurrentMap or getHashMap turns every value into a string.
     */
    public void putConcurrentMap(final String key, final ConcurrentHashMap value) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return;
        }
        JSONObject json = new JSONObject(value);

        mmkv.putString(key, json.toString());

    }

    /**
     * Written with JSONArray rather than Gson; either form parses back through getArrayList or
     * getCopyOnWriteList.
     */
    public void putCopyOnWriteList(final String key, final CopyOnWriteArrayList<String> value) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");

            return;
        }
        mmkv.putString(key, new JSONArray(value).toString());
    }


    public void putDouble(final String key, final double value) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");

            return;
        }
        mmkv.putDouble(key, value);

    }


    public void putFloat(final String key, final float value) {

        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");

            return;
        }
        mmkv.putFloat(key, value);

    }

    /**
     * Counterpart of getHashMap and getConcurrentMap: the map is stored as JSON object text under
     * the key.
     */
    public void putMap(final String key, final Map<String, String> value) {
        if (mmkv == null) {
            Logger2.e("XmMMKV_BaseMMKVUtil", "The mmkv is null, the operation On mmkv is invalid.\n 内部mmkv初始化失败");
            return;
        }
        JSONObject json = new JSONObject(value);

        mmkv.putString(key, json.toString());

    }

}
