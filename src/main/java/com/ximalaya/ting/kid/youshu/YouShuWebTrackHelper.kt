/*
 * Parses the config center's "hybrid_monitor_config" JSON into a string-to-string map kept in
 * hybridMonitorConfig, refreshed only when updateHybridMonitorConfig is called.
 */
package com.ximalaya.ting.kid.youshu

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import app.util4.JsonUtil

object YouShuWebTrackHelper {

    var hybridMonitorConfig: HashMap<String, String>? = null

    fun updateHybridMonitorConfig() {
        // Any parse failure is swallowed, and an empty value leaves the previous map in place.
        runCatching {
            val config = ConfigManager.getStringOrEmpty("hybrid_monitor_config")
            if (!TextUtils.isEmpty(config)) {
                hybridMonitorConfig = JsonUtil.fromJsonType(config!!,
                        object : TypeToken<HashMap<String, String>>() {}.type)
                        as HashMap<String, String>
            }
        }
    }

}
