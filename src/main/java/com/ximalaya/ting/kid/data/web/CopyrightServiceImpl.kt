package com.ximalaya.ting.kid.data.web

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.data.web.internal.BaseTingService
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.data.web.internal.wrapper.CopyrightWrapper
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.service.CopyrightService
import com.ximalaya.ting.kid.domain.service.TingService

import okhttp3.Response

import java.util.concurrent.CountDownLatch

class CopyrightServiceImpl(
        private val httpClient: ServiceHttpClient,
        mmkv: MMKV) : BaseTingService(httpClient.env, mmkv), CopyrightService {

    companion object {
        private const val KEY_HAS_LOCATION_PERMISSION_GRANT = "copyright.KEY_HAS_LOCATION_PERMISSION_GRANT"
    }

    private val context = env.context
    /**
     * Keyed by toCopyrightId; only true values are ever stored, so a denial is always queried
     * again.
     */
    private val copyrightCache = mutableMapOf<Long, Boolean>()

    private var locationLatch = CountDownLatch(1)
    private var lastLocation: Location? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reads locationLatch when it runs, so it releases whichever latch fetchLocation last created.
     */
    private val locationTimeoutRunnable = Runnable { locationLatch.countDown() }
    private val resetRetryRunnable = Runnable { copyrightRetryBlocked = false }
    /**
     * While true, hasCopyright sends a location with each query; resetRetryRunnable clears it five
     * minutes after the last denial.
     */
    private var copyrightRetryBlocked = false

    override fun cancel(cancelFlag: TingService.CancelFlag) {}

    override fun hasLocationPermissionGrant(): Boolean {
        return kvStore.getBoolean(
                KEY_HAS_LOCATION_PERMISSION_GRANT, false)
    }

    override fun grantLocationPermission() {
        kvStore.putBoolean(
                KEY_HAS_LOCATION_PERMISSION_GRANT, true)
    }

    override fun hasCopyright(resId: ResId): CopyrightService.CheckResult {
        return queryCopyright(resId, copyrightRetryBlocked)
    }

    /**
     * Stops at the first denial and returns its level; otherwise returns true, at LOCATION if any
     * item was checked that way, else at IP. An empty set yields true at IP.
     */
    override fun hasCopyright(resIds: Set<ResId>): CopyrightService.CheckResult {
        var source = CopyrightService.CheckLevel.IP
        for (resId in resIds) {
            val result = hasCopyright(resId)
            if (!result.hasCopyright) {
                return CopyrightService.CheckResult(false, result.checkLevel)
            } else if (result.checkLevel == CopyrightService.CheckLevel.LOCATION) {
                source = CopyrightService.CheckLevel.LOCATION
            }
        }
        return CopyrightService.CheckResult(true, source)
    }

    /**
     * Needs both the system coarse-location permission and the user grant flag stored in kvStore.
     */
    private fun hasLocationPermission() =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED &&
                    hasLocationPermissionGrant()

    /**
     * Example: resType 100003 sends type 3 with no albumId and caches under -2; any other type
     * sends type 1 with albumId set to resId.id, and albumId is left out when the id is 0.
     */
    private fun queryCopyright(resId: ResId, retry: Boolean): CopyrightService.CheckResult {
        val cachedValue = copyrightCache[toCopyrightId(resId)]
        if (cachedValue == true) {
            return CopyrightService.CheckResult(true, CopyrightService.CheckLevel.IP)
        }
        var albumId = 0L
        var type = 1
        val body: MutableMap<String, Any> = HashMap()
        when (resId.resType) {
            100002 -> {
                type = 2
            }
            100003 -> {
                type = 3
            }
            100004 -> {
                type = 4
            }
            else -> {
                albumId = resId.id
            }
        }
        body["type"] = type
        if (albumId != 0L) {
            body["albumId"] = albumId
        }
        var source = CopyrightService.CheckLevel.IP
        // A failed location lookup is swallowed, and the query goes out without coordinates but is
        // still labelled LOCATION.
        if (retry) {
            try {
                val location = fetchLocation()
                body["latitude"] = location.latitude
                body["longitude"] = location.longitude
            } catch (ignored: Throwable) {
            }
            source = CopyrightService.CheckLevel.LOCATION
        }
        val hasCopyright: Boolean
        hasCopyright = try {
            val response = httpClient.postSync(ApiPaths.copyrightPath(), body)
            val result = CopyrightResponseConverter(response).convert()!!
            if (result) {
                //only if it has copyright, we will consider caching it.
                copyrightCache[toCopyrightId(resId)] = result
            } else {
                //1.本地没有存在的版权信息，看retry中是否允许进行获取版权信息。
                if (!retry && hasLocationPermission()) {
                    copyrightRetryBlocked = true
                    mainHandler.removeCallbacks(resetRetryRunnable)
                    // 5 * 60 * 1000 ms is five minutes; removing the pending reset first restarts
                    // the window instead of stacking resets.
                    mainHandler.postDelayed(resetRetryRunnable, 5 * 60 * 1000)
                    // Resends with retry now true, so this branch cannot fire again in the
                    // recursive call.
                    return queryCopyright(resId, copyrightRetryBlocked)
                }
            }
            result
        } catch (ignored: Throwable) {
            true
        }
        return CopyrightService.CheckResult(hasCopyright, source)
    }

    /**
     * Types 100002, 100003 and 100004 each map to one fixed negative key, so all resources of such
     * a type share a cache entry; other types use resId.id.
     */
    private fun toCopyrightId(resId: ResId): Long {
        var id = resId.id
        if (resId.resType == 100002) {
            id = -1L
        } else if (resId.resType == 100003) {
            id = -2L
        } else if (resId.resType == 100004) {
            id = -4L
        }
        return id
    }

    @Synchronized
    @SuppressLint("MissingPermission")
    internal fun startLocationUpdates() {
        // Guarded by locationUpdating, so repeated calls register the listener only once.
        if (locationUpdating) {
            return
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            0,
            0f, locationListener, Looper.getMainLooper()
        )
        locationUpdating = true
    }

    @Synchronized
    @SuppressLint("MissingPermission")
    private fun stopLocationUpdates() {
        if (!locationUpdating) {
            return
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.removeUpdates(locationListener)
        locationUpdating = false
    }

    private var locationUpdating = false

    private val locationListener = object: LocationListener {
        override fun onLocationChanged(location: Location) {
            lastLocation = location
            //Even if onLocationChanged was manually called, it makes no difference
            locationLatch.countDown()
            // Runs after the countdown because stopping needs the monitor that a waiting
            // fetchLocation holds; counting down first lets fetchLocation finish and release that
            // monitor.
            stopLocationUpdates()
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    @Synchronized
    @Throws(Exception::class)
    @SuppressLint("MissingPermission")
    private fun fetchLocation(): Location {
        // Once any fix is obtained, it is reused for all later calls and never refreshed.
        lastLocation?.let {
            return it
        }
        if (!hasLocationPermission()) {
            throw Exception("location permission not granted!")
        }
        // A fresh latch for each wait, since a latch that already reached zero would not block.
        locationLatch = CountDownLatch(1)
        val locationManager = context.getSystemService(
             Context.LOCATION_SERVICE
        ) as LocationManager
        startLocationUpdates()
        mainHandler.removeCallbacks(locationTimeoutRunnable)
        mainHandler.postDelayed(locationTimeoutRunnable, 500)
        locationLatch.await()
        // Fall back to the last known network location if no update arrived in time.
        if (lastLocation == null) {
            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }

        // Throws when neither an update nor a last known location exists; queryCopyright swallows
        // this.
        return lastLocation?:throw Exception("get location timeout!")

    }

    internal class CopyrightResponseConverter(response: Response) :
        BaseTingService.ResponseConverter<Boolean, CopyrightWrapper>(response) {
        /**
         * A missing wrapper throws here, which queryCopyright turns into true.
         */
        override fun handleWrapper(wrapper: CopyrightWrapper?): Boolean {
            val data =
                wrapper!!.data
            return data.hasCopyright
        }
    }
}
