/*
 * Gives the A/B test library its request signing and common request data. createSignature signs a
 * parameter map through EncryptUtil. The other methods each build a new HashMap of common
 * signature fields, request headers or fixed params, and providerCustomConfig reuses the app's
 * shared HTTP client. A null context only leaves some common fields out.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil
import com.ximalaya.ting.android.encryptservice.EncryptUtil
import com.ximalaya.ting.android.xmabtest.interfaces.ISignature
import com.ximalaya.ting.httpclient.HttpClientConfig
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient

class ABTestSignature(private val context: Context?) : ISignature {

    override fun createSignature(map: MutableMap<String, String>): String {
        return EncryptUtil.getInstance(context).buildSignature(context, map)
    }

    override fun getCommonSignatureElement(): MutableMap<String, String> {
        val commonSignatureElement = HashMap<String, String>()
        commonSignatureElement["device"] = "android"

        //登录用户的uid和token
        val service = TingApplication.getInstance().serviceManager.accountService
        // uid is added only for a logged-in user, and token also needs a non-null current account.
        if (service.hasLogin()) {
            // Concatenating with an empty string turns the parent id into a String.
            commonSignatureElement["uid"] = "" + service.currentUserId.parentId
            if (service.currentAccount != null) {
                commonSignatureElement["token"] = service.currentAccount.basicInfo.token
            }
        }
        try {
            commonSignatureElement["version"] = "6.10.0"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            commonSignatureElement["channel"] = TingApplication.getChannelInApk()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With a null context the map returns early without deviceId and impl.
        context?: return commonSignatureElement

        val deviceToken = DeviceTokenUtil.getDeviceToken(context)
        commonSignatureElement["deviceId"] = deviceToken
        commonSignatureElement["impl"] = context.packageName
        return commonSignatureElement
    }

    override fun getRequestHeader(): MutableMap<String, String> {
        val commonSignatureElement = HashMap<String, String>()
        // All three headers share one try block, so if a call throws, entries put before it stay
        // in the map and the later ones are missing.
        try {
            commonSignatureElement["Cookie"] = ServiceHttpClient.getInstance().getCommonCookies()
            commonSignatureElement["Accept"] = "*/*"
            commonSignatureElement["user-agent"] = ServiceHttpClient.getInstance().getUserAgent()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return commonSignatureElement
    }

    override fun getRequestParams(): MutableMap<String, String> {
        val commonSignatureElement = HashMap<String, String>()
        commonSignatureElement["appId"] = "APP_ID_PLACEHOLDER" // appId
        return commonSignatureElement
    }

    override fun providerCustomConfig(): HttpClientConfig {
        // The built config wraps the same client instance that ServiceHttpClient uses elsewhere.
        return HttpClientConfig.Builder(TingApplication.getAppContext())
                .setClient(ServiceHttpClient.getInstance().getClient()).build()
    }

}
