/*
 * Publishes whether the device has a usable network as a LiveData Boolean, and only while it has
 * an active observer. On becoming active it posts the current state once from the active network
 * info, then registers a callback that posts true for each network that becomes available and
 * false for each one lost. On API 24 and above it follows the default network; below that it
 * listens for any cellular or Wi-Fi network. The callback is kept in a field so onInactive can
 * unregister that object.
 */
package com.talreto.common.android.lib.network

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import app.util4.LogUtil

class ConnectionLiveData(
    private val context: Context
) : LiveData<Boolean>() {

    private var connectivityManager: ConnectivityManager =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager

    /**
     * Holds the most recently created callback; each call to createNetworkCallback replaces it.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback?=null

    private fun checkActiveNetwork() {
        val networkInfo = connectivityManager.activeNetworkInfo
        // A missing active network counts as disconnected, so null info posts false.
        postValue(networkInfo != null && networkInfo.isConnected)
    }

    @TargetApi(21)
    private fun registerNetworkRequest() {
        val builder = NetworkRequest
            .Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

        connectivityManager.registerNetworkCallback(builder.build(), createNetworkCallback())
    }

    override fun onActive() {
        super.onActive()
        checkActiveNetwork()

        // registerDefaultNetworkCallback exists only from API 24, so older devices use an explicit
        // cellular-or-Wi-Fi request instead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            connectivityManager.registerDefaultNetworkCallback(createNetworkCallback())
        }else{
            registerNetworkRequest()
        }
    }

    override fun onInactive(){
        super.onInactive()
        networkCallback?.let {
            connectivityManager.unregisterNetworkCallback(
                it
            )
        }
    }



    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        networkCallback=object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                LogUtil.instance.logDebug("ConnectionLiveData","-------onAvailable $network ")
                // postValue is used because connectivity callbacks may arrive off the main thread;
                // LiveData delivers the value to observers on the main thread.
                postValue(true)
            }

            override fun onLost(network: Network) {
                LogUtil.instance.logDebug("ConnectionLiveData","-------onLost $network")
                postValue(false)
            }
        }
        return networkCallback!!
    }

}
