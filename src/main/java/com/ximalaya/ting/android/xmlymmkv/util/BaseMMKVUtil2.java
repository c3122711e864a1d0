/*
 * Keeps a process-wide map from storage name to MmkvStorage and routes each storage's save and
 * delete callbacks to MmkvManager.dispatch with the storage name, key and change kind.
 * Constructing an instance registers MmkvManager's control receiver, but only when it is given the
 * application context itself.
 */
package com.ximalaya.ting.android.xmlymmkv.util;

import android.content.Context;

import app.storage3.MmkvBase;
import app.mmkv.action.ChangeAction;
import storagelistener.MmkvListener;
import app.mmkv.MmkvManager;
import app.storage.mmkv.MmkvStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseMMKVUtil2 extends MmkvBase {

    /**
     * Keyed by storage name; calling addCacheEntry again with the same name replaces the earlier
     * storage.
     */
    public static Map<String, MmkvStorage> cache = new ConcurrentHashMap<>();
    public MmkvManager mmkvManager = MmkvManager.getInstance();

    /**
     * An Activity or any other non-application context skips receiver registration altogether.
     */
    public BaseMMKVUtil2(Context context) {
        if (context.equals(context.getApplicationContext())) {
            this.initMmkv(context);
        }

    }

    public final void initMmkv(Context context) {
        if (context == null) {
            return;
        }

        mmkvManager.registerControlReceiver(context);
    }

    /**
     * Forwards only the name, key and action to MmkvManager.dispatch.
     */
    public static void writeValue(Context context, ChangeAction action, String name, String key, Object value) {
        MmkvManager.getInstance().dispatch(name, key, action);
    }

    public static void dispatchChange(Context context, ChangeAction action, String name, String key, Object value) {
        writeValue(context, action, name, key, value);
    }
    /**
     * The listener captures name, so each save or delete is dispatched under the storage it
     * belongs to.
     */
    public static void addCacheEntry(Context context, String name, String cryptKey) {
        cache.put(name, new MmkvStorage(context, name, cryptKey, new MmkvListener() {
            @Override
            public void onSave(String key, Object value) {
                dispatchChange(context, ChangeAction.SAVE, name, key , value);
            }

            @Override
            public void onDelete(String key, Object value) {
                dispatchChange(context, ChangeAction.DELETE, name, key , value);
            }
        }));
    }
}
