/*
 * Reads values from the inherited key-value store (containsKey, getX and saveX from BaseMmkvUtil)
 * and, when a key is absent there, falls back to a legacy SharedPreferencesUtil. It copies the
 * value it finds back into the inherited store, so later reads are answered there first. The
 * getters differ in their defaults: null for collections and strings, -1 for numbers, and a
 * caller-chosen flag for booleans. A pair of string methods also passes stored text through
 * EncryptUtil on save and on read.
 */
package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通用类，可以用于直接使用替换 {@link SharedPreferencesUtil} 并且，当 MMKV
 * 中存储的值不存在时，兼容老的 {@link SharedPreferencesUtil} 中的存储值，并同步到 MMKV 中
 * <p>
 */

public class MmkvCommonUtil extends BaseMmkvUtil {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile MmkvCommonUtil INSTANCE = null;

    /**
     * May be null when createSharedPreferenceUtil is overridden to return null; every compat
     * method checks this, so getters then give their defaults.
     */
    @Nullable
    private SharedPreferencesUtil mSharedPreferencesUtil;

    //单例模式
    public static MmkvCommonUtil getInstance(Context context) {
        // Only the first call's context is used; once INSTANCE is set, later context arguments are
        // ignored.
        if (INSTANCE == null) {
            synchronized (MmkvCommonUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MmkvCommonUtil(context, MmkvConstantsInOpenSdk.OPENSDK_FILENAME_TING_DATA);
                }
            }
        }
        return INSTANCE;
    }

    public MmkvCommonUtil(Context context, String spName) {
        super(context, spName);
        // Called from the constructor, so a subclass override runs before the subclass's own field
        // initializers have run.
        mSharedPreferencesUtil = createSharedPreferenceUtil(mAppContext);
    }

    /**
     * When a legacy list exists but is empty, it is returned without being copied, so each later
     * read goes back to the legacy store; a key in neither store gives null.
     */
    public ArrayList<String> getArrayListCompat(String key) {
        if (containsKey(key)) {
            return getArrayList(key);
        }
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            ArrayList<String> result = mSharedPreferencesUtil.getArrayList(key);
            if (result != null && result.size() > 0) {
                // 兼容老的存储方式存储到MMKV中。
                saveArrayList(key, result);
            }
            return result;
        }
        else return null;
    }

    public boolean getBooleanCompat(String key) {
        return getBooleanCompat(key, false);
    }

    public ConcurrentHashMap getConcurrentHashMapCompat(String key) {
        if (containsKey(key)) {
            return getConcurrentHashMap(key);
        }
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            ConcurrentHashMap<String, String> result = mSharedPreferencesUtil.getConcurrentHashMapByKey(key);
            if (result != null && result.size() > 0) {
                // 兼容老的存储方式存储到MMKV中。
                saveConcurrentHashMap(key, result);
            }
            return result;
        }
        else return null;
    }

    public CopyOnWriteArrayList<String> getCopyOnWriteArrayListCompat(String key) {
        if (containsKey(key)) {
            return getCopyOnWriteList(key);
        }
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            CopyOnWriteArrayList<String> result = mSharedPreferencesUtil.getCopyOnWriteList(key);
            if (result != null && result.size() > 0) {
                // 兼容老的存储方式存储到MMKV中。
                saveCopyOnWriteList(key, result);
            }
            return result;
        }
        else return null;
    }

    /**
     * Returns -1 when the key is in neither store, which can't be told apart from a stored -1;
     * containsKeyCompat separates the two cases.
     */
    public double getDoubleCompat(String key) {
        if (containsKey(key)) {
            return getDouble(key);
        }
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            // Unlike the collection getters, a legacy number is always copied, including 0.
            double result = mSharedPreferencesUtil.getDouble(key);
            // 兼容老的存储方式存储到MMKV中。
            saveDouble(key, result);
            return result;
        }
        else return -1;
    }

    public float getFloatCompat(String key) {
        if (containsKey(key)) {
            return getFloat(key);
        }
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            float result = mSharedPreferencesUtil.getFloat(key);
            // 兼容老的存储方式存储到MMKV中。
            saveFloat(key, result);
            return result;
        }
        else return -1;
    }

    public int getIntCompat(String key) {
        if (containsKey(key)) {
            return getInt(key);
        }
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            // Reads the legacy int with -1 as its default, matching this method's own default.
            int result = mSharedPreferencesUtil.getInt(key, -1);
            // 兼容老的存储方式存储到MMKV中。
            saveInt(key, result);
            return result;
        }
        else return -1;
    }

    public long getLongCompat(String key) {
        if (containsKey(key)) {
            return getLong(key);
        }
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            long result = mSharedPreferencesUtil.getLong(key);
            // 兼容老的存储方式存储到MMKV中。
            saveLong(key, result);
            return result;
        }
        else return -1;
    }

    public Map getMapCompat(String key) {
        if (containsKey(key)) {
            return getHashMap(key);
        }
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            Map result = mSharedPreferencesUtil.getHashMapByKey(key);
            if (result != null && result.size() > 0) {
                // 兼容老的存储方式存储到MMKV中。
                saveHashMap(key, result);
            }
            return result;
        }
        else return null;
    }

    public String getStringCompat(String key) {
        // Uses a null default to test presence instead of containsKey; a legacy empty string is
        // returned but not copied, and a key in neither store gives null.
        String result = getString(key, null);
        if (result != null) {
            return result;
        } else {
            if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
                result = mSharedPreferencesUtil.getString(key);
                if (!TextUtils.isEmpty(result)) {
                    // 兼容老的存储方式存储到MMKV中。
                    saveString(key, result);
                }
            }
        }
        return result;
    }

    @Nullable
    public String getStringFromEncryptStr(String key) {
        // Reads only the inherited store; the legacy store is never consulted here.
        String result = getString(key);
        if (!TextUtils.isEmpty(result)) {
            try {
                // If the conversion throws, the raw stored value is returned unchanged; a null or
                // empty value skips the conversion.
                result = EncryptUtil.getInstance(mAppContext).encodeString(result);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void removeCompat(String key) {
        // Both stores are cleared, so a compat getter can't find the legacy copy and save it again.
        if (containsKey(key)) {
            removeKey(key);
        }
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            mSharedPreferencesUtil.removeByKey(key);
        }
    }

    public void saveStringUseEncrypt(String key, @Nullable String value) {
        // An empty or null value is saved as is; other values go through decodeString first. If
        // that throws, nothing is saved and any earlier value under the key stays.
        if (TextUtils.isEmpty(value)) {
            saveString(key, value);
        } else {
            try {
                String vaule2 = EncryptUtil.getInstance(mAppContext).decodeString(value);
                saveString(key, vaule2);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public boolean getBooleanCompat(String key, boolean defaultValue) {
        if (containsKey(key)) {
            return getBoolean(key);
        }
        if (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key)) {
            // The parameter is reused to hold the legacy value, so the default is returned only
            // when neither store has the key.
            defaultValue = mSharedPreferencesUtil.getBoolean(key);
            // 兼容老的存储方式存储到MMKV中。
            saveBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public boolean containsKeyCompat(String key) {
        // Answers true if either store has the key, without copying anything.
        if (containsKey(key) || (mSharedPreferencesUtil != null && mSharedPreferencesUtil.contains(key))) {
            return true;
        }
        return false;
    }

    /**
     * 如有需要，子类可以重写此方法
     * - 此 {@link SharedPreferencesUtil} 为旧版用法，此对象最终为旧的 {@link SharedPreferencesUtil} 对象
     * - 如果返回 null，我们默认 get 方法都会返回缺省值
     */
    public SharedPreferencesUtil createSharedPreferenceUtil(Context context) {
        // Uses the inherited mAppContext rather than the context parameter.
        return SharedPreferencesUtil.getInstance(mAppContext);
    }
}
