/*
 * Lazily loads a PcdnConfig from JSON stored under "pcdn_config" in PreferenceStore and caches it
 * in memory. canUseNetwork then uses that config to decide whether PCDN may be used on the current
 * connection.
 */
package app.rennodor

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import com.ximalaya.ting.kid.xmplayeradapter.PcdnConfig
import app.util4.LogUtil
import com.ximalaya.ting.android.xmutil.NetworkType as NetworkChecker
import app.util2.PreferenceStore

object PcdnConfigHolder {

    /**
     * Once set, this value is never cleared, so later changes to the stored preference are not
     * seen in this process; a failed or null parse leaves it null, and the next call reads and
     * parses again.
     */
    private var cachedConfig: PcdnConfig? = null

    fun getConfig(): PcdnConfig? {
        if (cachedConfig != null) {
            return cachedConfig
        }
        try {
            val value = PreferenceStore.getInstance().getString("pcdn_config", "")
            cachedConfig = Gson().fromJson<PcdnConfig>(value, PcdnConfig::class.java)
        } catch (e: Exception) {
        }
        LogUtil.logDebug("pcdn", "getConfig: $cachedConfig")
        return cachedConfig
    }

    /**
     * Returns false only when a config exists, cellular use is disabled, and the Wi-Fi check
     * reports no Wi-Fi; a missing config, allowed cellular use, or an exception from the check all
     * return true.
     */
    @SuppressLint("MissingPermission")
    fun canUseNetwork(context: Context): Boolean {
        val pcdnConfig = getConfig()
        if (pcdnConfig == null) {
            return true
        }
        if (pcdnConfig.cellular_network_pcdn_enable) {
            return true
        }
        try {
            val netCheckCanUsing = NetworkChecker.isWifiConnected(context)
            LogUtil.logDebug("pcdn", "netCheckCanUsing $netCheckCanUsing")
            return netCheckCanUsing
        } catch (e: Exception) {
            return true
        }
    }
}
