package app.env2

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import app.network.NetworkUtil
import app.util4.LogUtil
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Caches the network type so callers never run detection on their own thread.
 */
object NetworkTypeHolder {

    @Volatile
    var networkType: String? = null
        private set

    // Register once per process to keep networkType up-to-date without blocking callers.
    private val callbackRegistered = AtomicBoolean(false)

    // Dedicated single-thread executor for network type lookups
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "network-type-holder")
    }

    /**
     * Fetches the network type in the background and registers a callback for future changes.
     */
    @JvmStatic
    fun prefetch(appContext: Context) {
        refreshAsync(appContext)
    }

    /**
     * Non-blocking getter. Never runs network type detection on the calling thread.
     * Returns the current cached value if available; otherwise empty string and schedules a refresh.
     */
    @JvmStatic
    fun getNetworkType(appContext: Context): String {
        // Once a query has finished this is never null again, because failures store "" rather
        // than null.
        var value = networkType
        if (value == null) {
            // Each call made before the first result queues another refresh; the single-thread
            // executor runs them in order.
            refreshAsync(appContext)
            value = ""
        }
        return value
    }

    private fun refreshAsync(appContext: Context) {
        executor.execute {
            // Registration comes after the first query, so later changes keep refreshing the
            // cache.
            networkType = queryNetworkType(appContext)
            // Start listening for network changes
            registerNetworkCallback(appContext)
        }
    }

    private fun queryNetworkType(appContext: Context): String {
        return try {
            NetworkUtil.getNetworkType(appContext)
        } catch (t: Throwable) {
            LogUtil.e("NetworkTypeHolder", "getNetworkType error: $t")
            ""
        }
    }


    /**
     * Register once; swallow failures. Uses modern callback on API 24+.
     */
    @SuppressLint("MissingPermission")
    private fun registerNetworkCallback(appContext: Context) {
        // Below API 24 no callback is registered, so the value changes only through later prefetch
        // calls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        // refreshAsync calls this every time, and only the first successful call registers.
        if (!callbackRegistered.compareAndSet(false, true)) return
        try {
            val cm = appContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                // Queries run on the same single thread, so concurrent updates are applied in
                // order.
                override fun onAvailable(network: Network) {
                    // Recompute on background
                    executor.execute { networkType = queryNetworkType(appContext) }
                }

                override fun onLost(network: Network) {
                    executor.execute { networkType = queryNetworkType(appContext) }
                }
            })
        } catch (t: Throwable) {
            // If registering fails for any reason, allow a later retry
            callbackRegistered.set(false)
            // Clearing the flag lets the next refreshAsync try to register again.
            LogUtil.e("NetworkTypeHolder", "registerDefaultNetworkCallback error: $t")
        }
    }
}
