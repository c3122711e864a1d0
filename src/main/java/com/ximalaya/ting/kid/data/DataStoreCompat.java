/*
 * Picks one backing store at construction and forwards get, put and data-directory queries to it.
 * A DeprecatedDataStore is used while its legacy directory exists; otherwise an EncryptDataStore
 * is created. The constructor makes this choice once, and nothing in the class re-checks the
 * directory later.
 */
package com.ximalaya.ting.kid.data;

import android.content.Context;

import com.ximalaya.ting.kid.data.internal.datastore.DeprecatedDataStore;
import com.ximalaya.ting.kid.data.internal.datastore.EncryptDataStore;
import com.ximalaya.ting.kid.data.internal.datastore.IDataStore;

import java.io.Serializable;

/**
 * 加解密兼容工具类
 */
public class DataStoreCompat {

    public IDataStore dataStore;

    public DataStoreCompat(Context context) {
        DeprecatedDataStore deprecateDataStore = new DeprecatedDataStore(context);
        if(deprecateDataStore.isLegacyDirExists()) {
            dataStore = deprecateDataStore;
        } else {
            dataStore = new EncryptDataStore(context);
        }
    }

    public Object get(String key) {
        return dataStore.get(key);
    }

    public String getDataDirectory() {
        return dataStore.getDataDir();
    }

    public void put(String key, Serializable data) {
        dataStore.put(key, data);
    }
}
