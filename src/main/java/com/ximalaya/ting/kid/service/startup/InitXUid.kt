/*
 * Sets up the device-identity SDK once per process and keeps its xuid and an SM query id in
 * PreferenceStore. init builds the SDK config. Its listener caches each non-empty xuid, refreshes
 * API headers and passes the xuid to UuidGenerator, and the xUid getter later falls back to that
 * cache. initSMAndQueryId stores the SM query id asynchronously, and both getSMID and
 * localInstallId read it from there. report does nothing until init has run.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.ximalaya.ting.android.encryptservice.EncryptUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.system.test.TestEnvironment
import app.util3.DeviceInfoUtil
import identity.UuidGenerator
import app.network3.ApiClient
import alsara.AlsaraManager
import sdk.DefaultDeviceInfo
import sdk.SdkConfig
import sdk.SdkFacade
import sdk.Xuid
import smsdk.SmSdk
import app.util2.PreferenceStore
import java.util.UUID

object InitXUid {
    const val EnableXUid = "EnableXUid"
    private const val SHUZILM_APIKEY = "YOUR_SHUZILM_API_KEY"
    private const val KEY_SMSDK_QUERY_ID = "key_smsdk_query_id"
    /**
     * Set before the SDK is configured, and report returns early while it is still false.
     */
    private var isInit = false
    val xUid: String
        get() {
            var xUid: String? = SdkFacade.getConfig(TingApplication.getApplication()).id
            // Fall back to the cached xuid when the SDK returns none or this fixed value
            if (xUid.isNullOrEmpty()) {
                xUid = PreferenceStore.getInstance().getString("const_save_xuid", "")
            } else if ("XAU6PlJ9EclLAAtiQuZ2yV7ANZdBO3HfToI" == xUid) {
                xUid = PreferenceStore.getInstance().getString("const_save_xuid", "")
            }
            return xUid!!
        }

    fun init(applicationContext: Context) {
        if (isInit) {
            return
        }
        isInit = true
        // The SDK is enabled only when TestEnvironment is not prod. localInstallId is the channel,
        // so it is a random UUID only when no SM query id had been saved before first access.
        val builder = SdkConfig.Builder()
            .setEnabled(!TestEnvironment.getInstance().isProd)
            .setUserId(TingApplication.getCurrentUserId())
            .setChannel(localInstallId)
            .setListener { xuid: Xuid ->
                if (xuid.xuid.length > 0) {
                    // Only a non-empty xuid refreshes headers and replaces the cache, so an empty
                    // callback leaves the previously cached value for the xUid getter.
                    ApiClient.updateHeaders()
                    PreferenceStore.getInstance().putString("const_save_xuid", xuid.xuid)
                    UuidGenerator.setXuid(xuid.xuid)
                }
            }
            .setDeviceInfo(object : DefaultDeviceInfo() {
                override fun getOAID(): String {
                    return DeviceInfoUtil.getOAID(applicationContext)
                }

                // Read from PreferenceStore on each call, so it stays empty until the queryId
                // callback in initSMAndQueryId has saved an id.
                override fun getSMID(): String {
                    return smQueryId
                }

                override fun getDeviceId(): String? {
                    return EncryptUtil.getInstance(applicationContext).getToken(applicationContext)
                }
            })
        SdkFacade.init(applicationContext, builder.build())
        // Runs after isInit is already true, so this first "agree" event is pushed rather than
        // skipped.
        report("agree")
    }

    fun initSMAndQueryId(context: Context) {
        SmSdk.initialize(context, SHUZILM_APIKEY)
        SmSdk.setOption("pkglist", "1")
        SmSdk.setOption("cdlmt", "1")
        // When localInstallId is null because an id was already saved, "msg" is sent in its place.
        // The callback stores only non-null, non-empty ids.
        SmSdk.queryId(
            context,
            TingApplication.getCurrentUserId(),
            localInstallId ?: "msg",
            1
        ) { id ->
            if (id != null && !id.isEmpty()) {
                saveSmQueryId(id)
            }
        }
    }

    private fun saveSmQueryId(queryId: String) {
        PreferenceStore.getInstance().putString(KEY_SMSDK_QUERY_ID, queryId)
    }

    private val smQueryId: String
        /**
         * A null stored value becomes an empty string, which localInstallId treats as "no id yet".
         */
        private get() = PreferenceStore.getInstance().getString(KEY_SMSDK_QUERY_ID, "") ?: ""

    // Only generated while no SM query id has been saved yet
    private val localInstallId: String? by lazy {
        if (smQueryId.isEmpty()) {
            UUID.randomUUID().toString()
        } else null
    }

    /**
     * Calls run one at a time. Each call pushes only the current event and alsara36.
     */
    @Synchronized
    fun report(event: String) {
        if (!isInit) {
            return
        }
        // LinkedHashMap keeps insertion order: event first, then alsara36.
        val propertyMap: MutableMap<String, String> = LinkedHashMap()
        propertyMap["event"] = event
        propertyMap["alsara36"] = AlsaraManager.loadCachedAlsara()
        SdkFacade.setParams(propertyMap)
    }
}
