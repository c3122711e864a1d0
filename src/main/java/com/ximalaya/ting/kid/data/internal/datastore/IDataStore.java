/*
 * Contract for a key-to-object store kept in a folder whose path getDataDir returns.
 */
package com.ximalaya.ting.kid.data.internal.datastore;

import java.io.Serializable;

public interface IDataStore {

    Object get(String key);

    void put(String key, Serializable object);

    String getDataDir();
}
