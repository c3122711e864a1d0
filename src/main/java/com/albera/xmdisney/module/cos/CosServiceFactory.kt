/*
 * Keeps one CosXmlService per region in a map and builds it on first request with an HTTPS,
 * non-debuggable config. Passing refresh=true drops the cached entry so a fresh service is built.
 * Each build calls getCosTempSecretAsync before choosing a credential provider. The public
 * cosCredentialInfo is only declared here.
 */
package com.albera.xmdisney.module.cos

import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import app.util.AppLogger as ErrorLogger

object CosServiceFactory {

    /**
     * Keyed by the region string, so callers asking for the same region share one service until a
     * refresh removes it.
     */
    private val cosXmlServiceMap = HashMap<String, CosXmlService>()
    var cosCredentialInfo: CosCredentialInfo? = null

    private fun getCosXmlServiceConfig(region: String): CosXmlServiceConfig {
        return CosXmlServiceConfig.Builder()
            .setRegion(region)
            .setDebuggable(false)
            .isHttps(true)
            .builder()
    }

    fun getCosXmlService(context: Context,
                         region: String,
                         secretId: String? = null,
                         secretKey: String? = null,
                         refresh: Boolean): CosXmlService {
        ErrorLogger.d("CosServiceManager", "getCosXmlService")
        if(refresh){
            // Removing first makes the lookup below miss, which forces a rebuild even when a
            // service already exists for this region.
            cosXmlServiceMap.remove(region)
        }
        var cosXmlService = cosXmlServiceMap[region]
        if (cosXmlService == null) {
            val cosXmlServiceConfig = getCosXmlServiceConfig(region)
            // Runs only when a new service is built, never when a cached one is returned.
            getCosTempSecretAsync()
            // Fixed id and key when both are given, otherwise the temporary-secret provider
            val cosCredentialProvider: QCloudCredentialProvider = if (secretId.isNullOrEmpty() || secretKey.isNullOrEmpty()) {
                CosCredentialProvider()
            } else {
                getCredentialProviderWithIdAndKey(secretId, secretKey)
            }
            cosXmlService = CosXmlService(context, cosXmlServiceConfig, cosCredentialProvider)
            // Cached so later calls for this region without refresh reuse this instance and its
            // credential provider.
            cosXmlServiceMap[region] = cosXmlService
        }
        return cosXmlService
    }

}
