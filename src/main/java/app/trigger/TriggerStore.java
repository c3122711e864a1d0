/*
 * Keeps sets of string keys in two named persistent key-value stores, one global and one local,
 * created once per process through getInstance. Each set is saved under a caller-chosen key as a
 * JSON array written by Gson and read back with org.json into a HashSet. A saved set round-trips:
 * {a, b} becomes ["a","b"] and back. The store listeners do nothing.
 */
package app.trigger;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashSet;

import org.json.JSONArray;

import app.storage.mmkv.MmkvStorage;
import storagelistener.MmkvListener;

/*
MMKV that stores trigger
 */
public class TriggerStore {

    public MmkvStorage globalStore;
    public MmkvStorage localStore;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile TriggerStore instance;

    public TriggerStore(Context context) {
        this.globalStore = new MmkvStorage(context, "xmly_trigger_file_global", new MmkvListener() {
            @Override
            public void onSave(String s, Object o) {
            }

            @Override
            public void onDelete(String s, Object o) {
            }
        });
        this.localStore = new MmkvStorage(context, "xmly_trigger_file_local", new MmkvListener() {
            @Override
            public void onSave(String s, Object o) {
            }

            @Override
            public void onDelete(String s, Object o) {
            }
        });
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static TriggerStore getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            synchronized (TriggerStore.class) {
                if (instance == null) {
                    instance = new TriggerStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Clears three fixed keys in the global store only; the local store is untouched.
     */
    public void clearTriggerKeys() {
        globalStore.remove("key_save");
        globalStore.remove("key_delete");
        globalStore.remove("key_update");
    }

    public HashSet<String> getTriggerKeys(String key) {
        HashSet<String> set = new HashSet<>();
        // A missing key reads as "[]" and gives an empty set.
        String keyString = globalStore.getString(key, "[]");
        try {
            JSONArray jsonArray = new JSONArray(keyString);
            for (int i = 0; i < jsonArray.length(); i++) {
                set.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            Log.e("XmMMKV_TriggerMMKV", "Method: getTriggerKeys. Exception Message: " + e.getMessage());
        }
        return set;
    }

    public HashSet<String> getLocalTriggerKeys(String key) {
        HashSet<String> set = new HashSet<>();
        String keyString = localStore.getString(key, "[]");
        // Logs the raw stored text before parsing, so malformed values can be seen in the log.
        Log.i("XmMMKV_TriggerMMKV", "key: " + key + " keyString: " + keyString);

        try {
            JSONArray jsonArray = new JSONArray(keyString);
            for (int i = 0; i < jsonArray.length(); i++) {
                set.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            Log.e("XmMMKV_TriggerMMKV", "Method: getTriggerLocalKeys. Exception Message: " + e.getMessage());
        }
        return set;
    }

    public String[] getLocalKeyArray() {
        return this.localStore.allKeys();
    }

    public void saveTriggerKeys(String key, HashSet<String> keys) {
        // Overwrites any previous set under the key; element order follows HashSet iteration.
        globalStore.putString(key, new Gson().toJson(keys));
    }

    public void saveLocalTriggerKeys(String key, HashSet<String> keys) {
        localStore.putString(key, new Gson().toJson(keys));
    }
}
