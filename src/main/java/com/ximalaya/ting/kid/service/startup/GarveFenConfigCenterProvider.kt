/*
 * Supplies offline-resource APM settings through IConfigCenterData: fixed refresh intervals of
 * 3600, size caps of 100 MB, single configs never closed, and HTML config matching that follows an
 * A/B switch. Only the sample rate is read live, from the config center.
 */
package com.ximalaya.ting.kid.service.startup

import com.ximalaya.android.resource.offline.apm.IConfigCenterData
import com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl
import com.ximalaya.ting.kid.service.configcenter.ABTestManager

class GarveFenConfigCenterProvider : IConfigCenterData {
    override fun getConfigRefreshIntervalTime(): Long {
        return 3600L
    }

    override fun getSingleConfigCloseStatus(): Boolean {
        return false
    }

    override fun getSingleConfigRefreshIntervalTime(): Long {
        return 3600L
    }

    override fun matchHtmlConfigData(): Boolean {
        return ABTestManager.isHtmlWhiteScreenOptEnabled()
    }

    override fun getMaxValidSizeWithMb(): Int {
        return 100
    }

    override fun getMaxActivityValidSizeWithMb(): Int {
        return 100
    }

    override fun apmSampleRate(): String {
        // Any exception from reading the config center gives an empty sample rate instead of
        // propagating.
        return try {
            val sampleRate: String = ConfigureCenterImpl.getInstance()
                .getString("android", "offline_resource_apm_conf")
            sampleRate
        } catch (e: Throwable) {
            ""
        }

    }
}
