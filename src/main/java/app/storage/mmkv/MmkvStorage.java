package app.storage.mmkv;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import storagelistener.MmkvListener;

/**
 * One named multi-process MMKV file. Every write and removal is reported to the listener, which
 * passes it on to the other processes.
 */
public class MmkvStorage {

    public final String name;
    public final MMKV mmkv;
    public final MmkvListener listener;

    public MmkvStorage(Context context, String name, MmkvListener listener) {
        this(context, name, null, listener);
    }

    /**
     * @param cryptKey encryption key of the file, or null for a plain file
     */
    public MmkvStorage(Context context, String name, String cryptKey, MmkvListener listener) {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context);
        }
        this.name = name;
        this.mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE, cryptKey);
        this.listener = listener;
    }

    private void saved(String key, Object value) {
        if (listener != null) {
            listener.onSave(key, value);
        }
    }

    public void putInt(String key, int value) {
        mmkv.encode(key, value);
        saved(key, value);
    }

    public void putLong(String key, long value) {
        mmkv.encode(key, value);
        saved(key, value);
    }

    public void putFloat(String key, float value) {
        mmkv.encode(key, value);
        saved(key, value);
    }

    public void putDouble(String key, double value) {
        mmkv.encode(key, value);
        saved(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mmkv.encode(key, value);
        saved(key, value);
    }

    public void putString(String key, String value) {
        mmkv.encode(key, value);
        saved(key, value);
    }

    public int getInt(String key, int defValue) {
        return mmkv.decodeInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mmkv.decodeLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return mmkv.decodeFloat(key, defValue);
    }

    public double getDouble(String key, double defValue) {
        return mmkv.decodeDouble(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mmkv.decodeBool(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mmkv.decodeString(key, defValue);
    }

    public boolean contains2(String key) {
        return mmkv.containsKey(key);
    }

    public String[] allKeys() {
        return mmkv.allKeys();
    }

    public void remove(String key) {
        mmkv.removeValueForKey(key);
        if (listener != null) {
            listener.onDelete(key, null);
        }
    }

    /**
     * Removes every key; each removed key is reported as deleted.
     */
    public void clearAll() {
        String[] keys = mmkv.allKeys();
        mmkv.clearAll();
        if (keys != null && listener != null) {
            for (String key : keys) {
                listener.onDelete(key, null);
            }
        }
    }
}
