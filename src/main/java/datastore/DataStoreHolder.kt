package datastore

import com.ximalaya.ting.kid.data.DataStoreCompat
import com.ximalaya.ting.kid.xiaoyaos.provider.DataStoreProvider

/**
 * Holds a [DataStoreProvider] instance
 * Final data will be delegated to provider
 * */
object DataStoreHolder {

    private var provider: DataStoreProvider? = null

    fun setProvider(dataStoreProvider: DataStoreProvider) {
        provider = dataStoreProvider
    }

    /**
     * Returns null until setProvider has been called; each later call replaces the provider.
     */
    fun getDataStoreCompat(): DataStoreCompat? {
        return provider?.getTingDataStoreCompat()
    }

}
