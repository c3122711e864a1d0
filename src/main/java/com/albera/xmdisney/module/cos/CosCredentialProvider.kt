/*
 * Supplies the COS SDK's lifecycle credential provider with temporary keys. Each refresh fetches
 * credential info synchronously over HTTP and caches it in CosServiceFactory.cosCredentialInfo. It
 * then wraps the keys and start and expiry times into SessionQCloudCredentials.
 */
package com.albera.xmdisney.module.cos

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import app.util4.LogUtil as ErrorLogger

/**
 * @Description Cos临时密钥管理类
 */
class CosCredentialProvider : BasicLifecycleCredentialProvider() {
    override fun fetchNewCredentials(): QCloudLifecycleCredentials {
        ErrorLogger.log("CosServiceManager", "fetchNewCredentials")
        // This blocks on a network call on whatever thread the SDK refreshes from. A failed fetch
        // stores null, replacing any earlier cached info.
        CosServiceFactory.cosCredentialInfo = getCosTempSecretSync()
        val cosCredentialInfo = CosServiceFactory.cosCredentialInfo
        val credentials = cosCredentialInfo?.credentials
        // 没有凭证时密钥为空串，时间均为 0
        val tmpSecretId = if (credentials != null) credentials.tmpSecretId else ""
        val tmpSecretKey = if (credentials != null) credentials.tmpSecretKey else ""
        val sessionToken = if (credentials != null) credentials.sessionToken else ""
        // Even with credentials present, a null time field still falls back to 0 through the elvis
        // operator.
        val expiredTime = (if (credentials != null) cosCredentialInfo?.expiredTime else 0L) ?: 0L
        val startTime = (if (credentials != null) cosCredentialInfo?.startTime else 0L) ?: 0L
        return SessionQCloudCredentials(
            tmpSecretId,
            tmpSecretKey,
            sessionToken,
            startTime,
            expiredTime
        )
    }
}
