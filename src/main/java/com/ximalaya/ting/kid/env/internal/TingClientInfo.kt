/*
 * Supplies device, network, app and identity details through the ClientInfo contract, mostly by
 * delegating to DeviceInfoUtil and Android system services. Values that cost a lookup are cached
 * in private nullable fields on first use. Several use a double-checked synchronized(this) block,
 * so concurrent first callers compute the value only once. No call order is required. Lookups that
 * catch failures turn them into fallback strings or null.
 */
package com.ximalaya.ting.kid.env.internal

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics

import com.ximalaya.ting.android.encryptservice.EncryptUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.env.ClientInfo

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Scanner

import lib.common.base.core.system.PropertyUtils
import lib.common.base.core.device.crypto.CryptoUtil
import lib.common.base.core.device.DeviceInfoUtil
import lib.common.base.core.privacy.oaid.OaidInitializer
import lib.kit.app.foundation.util.network.NetworkUtil
import lib.kit.app.foundation.util.log.ErrorLogger

class TingClientInfo(private val context: Context) : ClientInfo {

    override fun enableOldOAID(): Boolean {
        return DeviceInfoUtil.oldOaidEnabled
    }

    /**
     * Filled by the first screen-size call and then shared by getScreenHeight and getScreenWidth.
     */
    private var displayMetrics: DisplayMetrics? = null

    private var deviceType: String? = null

    private var deviceSoftwareVersion: String? = null

    private var carrierName: String? = null

    /**
     * Stays null until a supported device gets a non-null result in getXD.
     */
    private var xd: String? = null

    /**
     * Holds the first token of the system config file, or an empty string once a read found
     * nothing.
     */
    private var orgChannelId: String? = null

    fun getCarrierName(): String? {
        // On unsupported devices the fallback label is returned without touching TelephonyManager
        // or the cache.
        if (!DeviceInfoUtil.isSupported) return "未知"
        // The emptiness test runs the lookup once, because the stored label is never empty and
        // short-circuits later calls.
        if (TextUtils.isEmpty(carrierName)) {
            val manager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val operator = manager.simOperator //返回当前设备的SIM卡运营商
            // Only three operator codes map to named carriers; any other value, an empty one
            // included, yields the fallback label.
            if ("46001" == operator) {
                carrierName = "中国联通"
            } else if ("46002" == operator) {
                carrierName = "中国移动"
            } else if ("46003" == operator) {
                carrierName = "中国电信"
            } else {
                carrierName = "未知"
            }
        }
        return carrierName
    }

    override fun getChannel(): String {
        return TingApplication.getChannel()
    }

    override fun getDeviceId(): String {
        return DeviceInfoUtil.getDeviceId(context)
    }

    override fun getDeviceModel(): String {
        return Build.MODEL
    }

    override fun getDeviceSoftwareVersion(): String? {
        // The unlocked test skips the lock once the value is cached, and the second test inside
        // synchronized(this) stops two first callers from both computing it.
        if (deviceSoftwareVersion == null) {
            synchronized(this) {
                if (deviceSoftwareVersion == null) {
                    try {
                        // One manufacturer exposes its build version through a system property,
                        // while all others use the platform release string.
                        deviceSoftwareVersion = if ("DuoQin" == Build.MANUFACTURER) {
                            PropertyUtils.getProperty("ro.duoqin.build.version", "unknown")
                        } else {
                            Build.VERSION.RELEASE
                        }
                    } catch (ignored: Throwable) {
                    }
                    // This catches both a thrown lookup, which leaves the field null, and an empty
                    // property or release string, so the cached value always ends up non-null.
                    if (TextUtils.isEmpty(deviceSoftwareVersion)) {
                        deviceSoftwareVersion = "unknown"
                    }
                }
            }
        }
        return deviceSoftwareVersion
    }

    override fun getDeviceType(): String? {
        if (deviceType == null) {
            synchronized(this) {
                if (deviceType == null) {
                    // Only the screen size bits are compared: LARGE or XLARGE gives pad, and
                    // SMALL, NORMAL or UNDEFINED gives mobile.
                    deviceType =
                        if (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE) "pad" else "mobile"
                }
            }
        }
        return deviceType
    }

    override fun getEncryptOAID(): String {
        var encryptOAIDEncode = ""
        // OAID support is initialized first when no encryption key exists yet, so the encrypt call
        // has a key to use.
        if (TextUtils.isEmpty(DeviceInfoUtil.encryptKey)) OaidInitializer.init()
        // If encryption or UTF-8 URL encoding fails, the result stays the empty string, so callers
        // never get null.
        try {
            val encryptOAID =
                CryptoUtil.encrypt(DeviceInfoUtil.encryptKey, DeviceInfoUtil.getOaid(context))
            try {
                encryptOAIDEncode = URLEncoder.encode(encryptOAID, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return encryptOAIDEncode
    }

    override fun getImei(): String {
        return ""
    }

    override fun getImpl(): String {
        return context.packageName
    }

    override fun getIpAddress(): String {
        return DeviceInfoUtil.getIpAddress(context)
    }

    override fun getMacAddress(): String {
        return ""
    }

    override fun getManufacturer(): String {
        return DeviceInfoUtil.getManufacturer()
    }

    override fun getMobileOperator(): String? {
        // Any exception from the carrier lookup, such as a failing system service call, becomes
        // null.
        return try {
            getCarrierName()
        } catch (e: Exception) {
            null
        }
    }

    override fun getDevice(): String {
        return "android"
    }

    override fun getNetworkType(): String {
        // Uses the application-wide context rather than the constructor's; a null app context
        // counts as no network.
        val context = TingApplication.appContext
        if (context == null || !NetworkUtil.isNetworkAvailable(context)) {
            return "no_net"
        }
        var isWifi = false
        try {
            val mConnectivity = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            // API 23 and later inspect the active network's capabilities, and older versions read
            // the NetworkInfo type instead.
            isWifi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val capabilities = mConnectivity.getNetworkCapabilities(mConnectivity.activeNetwork)
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            } else {
                val info = mConnectivity.activeNetworkInfo
                info != null && info.type == ConnectivityManager.TYPE_WIFI
            }
        } catch (e: Exception) {
            // A failed lookup is logged and leaves isWifi false, so the result falls through to
            // cellular.
            ErrorLogger.logError("UtilNetwork", "isWifi 获取网络状态失败：原因：" + e.message)
        }
        // Any connected transport other than Wi-Fi, such as Ethernet, is reported as cellular.
        return if (isWifi) "wifi" else "cellular"
    }

    override fun getOAID(): String {
        return DeviceInfoUtil.getOaid(context)
    }

    override fun getOrgChannelId(): String? {
        if (orgChannelId == null) {
            synchronized(this) {
                if (orgChannelId == null) {
                    // Only the first whitespace-delimited token is read; a missing, unreadable or
                    // empty file leaves id null.
                    var scanner: Scanner? = null
                    var id: String? = null
                    try {
                        val cfgFile = File("/system/etc/xmlykidconfig.ini")
                        scanner = Scanner(cfgFile)
                        if (scanner.hasNext()) id = scanner.next()
                    } catch (ignored: Exception) {
                    } finally {
                        try {
                            // Closed in finally so the file handle is released even when reading
                            // throws.
                            scanner?.close()
                        } catch (ignored: Exception) {
                        }
                    }

                    orgChannelId = id
                }
                // Null becomes an empty string so the outer check sees a cached value and later
                // calls never reopen the file.
                if (orgChannelId == null) {
                    orgChannelId = ""
                }
            }
        }
        return orgChannelId
    }

    override fun getOsVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    override fun getScreenHeight(): Int {
        if (displayMetrics == null) {
            displayMetrics = context.resources.displayMetrics
        }
        return displayMetrics!!.heightPixels
    }

    override fun getScreenWidth(): Int {
        if (displayMetrics == null) {
            displayMetrics = context.resources.displayMetrics
        }
        return displayMetrics!!.widthPixels
    }

    override fun getVersion(): String {
        return "5.6.0"
    }

    override fun getXD(): String? {
        // Unsupported devices get an empty string, and the cache stays unset.
        if (!DeviceInfoUtil.isSupported) return ""
        if (xd == null) {
            // The result is computed once per instance and reused; a null result is tried again on
            // the next call.
            xd = EncryptUtil.j().h()
        }
        return xd
    }


}
