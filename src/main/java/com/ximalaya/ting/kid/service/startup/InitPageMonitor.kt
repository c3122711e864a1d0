/*
 * Reads a JSON page-monitor setting from the config center, parses it into a cached
 * PageMonitorConfig, and copies its values, or fixed fallbacks, into the page monitor library's
 * global settings. isWhiteUrl reads the same cached config, so it can only match a whitelist after
 * initPageMonitor has parsed one.
 */
package com.ximalaya.ting.kid.service.startup

import android.util.Log
import com.google.gson.Gson
import com.ximalaya.ting.android.pagemonitor.MonitorConfig
import com.ximalaya.ting.android.pagemonitor.LogUtils2 as PageMonitor
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.configcenter.ConfigManager

class InitPageMonitor {
    companion object {
        const val TAG = "InitPageMonitor"
        private const val CHECK_TIME_OUT = 5000
        private const val CHECK_INTERVAL = 100


        /**
         * Stays null until a parse succeeds. It is both the run-once guard in initPageMonitor and
         * the whitelist source for isWhiteUrl.
         */
        private var pageMonitorConfig: PageMonitorConfig? = null

        fun initPageMonitor() {
            if (pageMonitorConfig != null) {
                return
            }
            val string = ConfigManager.getStringOrEmpty("PageMonitorConfig")

            // A malformed value is swallowed here and the config stays null, so every setting
            // below takes its fallback.
            runCatching { pageMonitorConfig = Gson().fromJson(string, PageMonitorConfig::class.java) }

            Log.d(TAG, "initPageMonitor: json = $string")

            MonitorConfig.defaultCheckMode = 16777216
            // The fallback sample ratio is the screen density truncated to an integer, e.g. a
            // density of 2.75 gives 2.
            MonitorConfig.sampleRatio =
                pageMonitorConfig?.checkPositionScale
                    ?: TingApplication.getAppContext()
                        .resources.displayMetrics.density.toInt()

            MonitorConfig.defaultThreshold = pageMonitorConfig?.checkPixelThreshold?.toFloat() ?: 0.999f
            PageMonitor.setReportEnabled(false)
            MonitorConfig.pixelCopyEnabled = pageMonitorConfig?.pixelCopyEnable ?: true

            PageMonitor.sampleInterval = pageMonitorConfig?.checkInterval ?: CHECK_INTERVAL
            PageMonitor.timeoutMs = pageMonitorConfig?.checkTimeOut ?: CHECK_TIME_OUT
        }

        //判断url是否在白名单中
        fun isWhiteUrl(url: String?): Boolean {
            url?.run {
                if (this.isBlank()) return true
                val whiteList: List<String> = pageMonitorConfig?.whiteList ?: return false
                for (item in whiteList)
                    if (this.contains(item, false)) return true
                return false
            }
            return true
        }
    }
}
