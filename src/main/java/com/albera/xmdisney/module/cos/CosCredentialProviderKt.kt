/*
 * Fetches COS temporary credentials from the web host's /qqx/cos/check endpoint, either
 * asynchronously through requestWithUrl on ORT.EXECUTOR or synchronously on the calling thread.
 * Both paths parse the JSON with the shared Gson into CosCredentialResponse and publish the bucket
 * and folder name to CosServiceManager. A separate helper builds a fixed-key provider instead.
 */
@file:JvmName("CosCredentialProviderKt")

package com.albera.xmdisney.module.cos

import com.albera.xmdisney.module.XMCocosBridgeActivity
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider
import com.ximalaya.ting.android.xmccmanager.XMCCNetworkInterface
import com.ximalaya.ting.kid.ort.ORT
import mod.kid.app.android.base.http.QHttpClientHolder
import app.util4.LogUtil as ErrorLogger

/*
 * @Description Cos临时凭证相关函数
 */

/**
 * 异步获取Cos的临时密钥
 *
 */
fun getCosTempSecretAsync() {
    // Method 0 selects GET, and no headers are sent.
    requestWithUrl(ORT.webServiceEnv.webHost + "/qqx/cos/check", 0, null) { success, content, responseCode ->
        ErrorLogger.log("CosServiceManager", "getCosTempSecretAsync")
        if (success) {
            // Only this async path caches the info in CosServiceFactory itself; the sync variant
            // returns it for the caller to store.
            val response = XMCocosBridgeActivity.GSON.fromJson(content, CosCredentialResponse::class.java)
            CosServiceFactory.cosCredentialInfo = response?.data
            CosServiceManager.bucketName = response?.data?.bucket
            CosServiceManager.uploadFolderName = response?.data?.folderName
        } else {
            ErrorLogger.log("CosServiceManager", "异步获取Cos临时密钥失败")
        }
    }
}

/**
 * 同步获取Cos临时密钥
 *
 */
fun getCosTempSecretSync(): CosCredentialInfo? {
    // Any exception, including network or JSON parsing failures, yields null and leaves bucket and
    // folder unchanged.
    return try {
        val response = QHttpClientHolder.INSTANCE.get(
            "${ORT.webServiceEnv.webHost}/qqx/cos/check",
            null
        )
        val content = response?.body()?.string()
        ErrorLogger.log("CosServiceManager", "getCosTempSecretSync")
        // A null body makes Gson return null, so the safe calls then set bucket and folder to
        // null.
        val cosCredentialResponse = XMCocosBridgeActivity.GSON.fromJson(content, CosCredentialResponse::class.java)
        CosServiceManager.bucketName = cosCredentialResponse?.data?.bucket
        CosServiceManager.uploadFolderName = cosCredentialResponse?.data?.folderName
        cosCredentialResponse?.data
    } catch (e: Throwable) {
        ErrorLogger.log("CosServiceManager", "同步获取Cos临时密钥失败")
        e.printStackTrace()
        null
    }
}

fun getCredentialProviderWithIdAndKey(
    secretId: String,
    secretKey: String
): QCloudCredentialProvider {
    // 5 * 60 gives 300 as the key duration passed to the SDK.
    return ShortTimeCredentialProvider(secretId, secretKey, (5 * 60).toLong())
}

fun requestWithUrl(
    url: String,
    method: Int,
    header: Map<String, Any>?,
    requestListener: XMCCNetworkInterface.RequestListener?
) {
    // The listener runs on the executor thread, not the caller's.
    ORT.EXECUTOR.submit {
        runCatching {
            // method 为 0 时走 GET，其余走 POST
            val response = if (method == 0) {
                QHttpClientHolder.INSTANCE.get(url, header)
            } else {
                QHttpClientHolder.INSTANCE.post(url, header)
            }
            // Success here means only that no exception was thrown; the HTTP status is not
            // checked.
            requestListener?.onRequestFinish(true, response?.body()?.string(), null)
        }.onFailure {
            // On failure the throwable's message is passed as the third argument.
            requestListener?.onRequestFinish(false, null, it.message)
            it.printStackTrace()
        }
    }
}
