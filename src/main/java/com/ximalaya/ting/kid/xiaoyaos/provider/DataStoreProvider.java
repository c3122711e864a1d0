/*
 * Gives callers a DataStoreCompat instance through one getter.
 */
package com.ximalaya.ting.kid.xiaoyaos.provider;

import com.ximalaya.ting.kid.data.DataStoreCompat;

public interface DataStoreProvider {
    DataStoreCompat getTingDataStoreCompat();
}
