/*
 * Keeps one MmkvUtil per store id, each wrapping a store taken from BaseMMKVUtil2.cache.
 * initialize must run first to record the application context and set up EncryptUtil. Until it has
 * run, getInstance throws a StorageException.
 */
package app.storage3;

import android.content.Context;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.xmlymmkv.util.BaseMMKVUtil2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.storage.mmkv.MmkvStorage;
import app.storage.mmkv.StorageException;

public class MmkvUtil extends MmkvBase {

    public static Context appContext;
    /**
     * Maps each store id to its wrapper; once an entry is added, every later call for that id
     * returns it.
     */
    public static Map<String, MmkvUtil> instances = new ConcurrentHashMap<>();

    public static MmkvUtil getInstance(String mmkvId) {
        return getInstance(mmkvId, null);
    }

    /**
     * On the first request for an id, asks BaseMMKVUtil2 to add a cache entry when none exists or
     * only a null one does, then wraps the cached store. The preference key matters only on that
     * first request; later calls with the same id return the existing wrapper whatever key they
     * pass.
     */
    public static MmkvUtil getInstance(String mmkvId, String mmkvPrefKey) {
        if (appContext == null) {
            throw new StorageException("MMKVUtil hasn't been initialized, call MMKVUtil.initialize() first!");
        }
        if (!instances.containsKey(mmkvId)) {
            if (!BaseMMKVUtil2.cache.containsKey(mmkvId) || BaseMMKVUtil2.cache.get(mmkvId)==null) {
                BaseMMKVUtil2.addCacheEntry(appContext, mmkvId, mmkvPrefKey);
            }
            if (appContext == null) {
                throw new StorageException("MMKVUtil hasn't been initialized, call MMKVUtil.initialize() first!");
            }
            MmkvUtil mmkvUtil = new MmkvUtil(appContext);
            mmkvUtil.setMmkv(BaseMMKVUtil2.cache.get(mmkvId));
            instances.put(mmkvId, mmkvUtil);
        }
        return instances.get(mmkvId);
    }

    public final void setMmkv(MmkvStorage mmkvStorage) {
        this.mmkv = mmkvStorage;
    }

    /** The store is attached afterwards through setMmkv; the context is not kept. */
    public MmkvUtil(Context context) {
        super();
    }

    /**
     * 单例的MMKVUtil实例
     */
    public static MmkvUtil getDefault() {
        // Goes through getInstance with no preference key, so it also throws StorageException
        // until initialize has run.
        return getInstance("mDefault_ting_data");
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new StorageException("MMKVUtil hasn't been initialized, the context in method \"initialize\" is null.");
        }

        // The stored context is replaced only when it differs from the caller's application
        // context. The application context is preferred, and the given context is used only when
        // getApplicationContext returns null.
        if (appContext == null || !appContext.equals(context.getApplicationContext())) {
            if (context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            } else {
                appContext = context;
            }
        }
        EncryptUtil.getInstance(appContext).initWithDefaults(appContext);
    }

}
