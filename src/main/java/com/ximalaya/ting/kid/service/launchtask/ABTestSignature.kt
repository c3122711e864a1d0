/*
 * Supplies the A/B-testing library's signing hooks: request headers, the common fields to sign, a
 * signature string built from a map, fixed request parameters and an HTTP client configuration.
 * Header and client values come from the shared CommonRequestConfig instance, and account data
 * comes from PaymentContext's account service. Every call builds a fresh HashMap, so nothing is
 * kept between calls.
 */
package com.ximalaya.ting.kid.service.launchtask

import android.content.Context

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil
import com.ximalaya.ting.android.encryptservice.EncryptUtil
import com.ximalaya.ting.android.xmabtest.interfaces.ISignature
import com.ximalaya.ting.httpclient.HttpClientConfig
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.AccountService

import ting.kid.app.data.web.http.request.config.CommonRequestConfig
import ting.kid.app.data.payment.context.PaymentContext

import java.util.HashMap

class ABTestSignature(private val context: Context?)  : ISignature  {
    override fun getRequestHeader(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        // If reading the cookies or user agent throws, the trace is printed and the map is
        // returned as filled so far, for example holding only "Cookie".
        try {
            val commonCookies = CommonRequestConfig.instance.commonCookies
            map["Cookie"] = commonCookies
            map["Accept"] = "*/*"
            map["user-agent"] = CommonRequestConfig.instance.userAgent
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    override fun getCommonSignatureElement(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        map["device"] = "android"

        val accountService: AccountService = PaymentContext.instance.accountService

        //获取uid
        if (accountService.hasLogin()){
            val uid = accountService.currentUserId.parentId.toString()
            map["uid"] = uid

            // A logged-in state with a null current account yields "uid" but no "token".
            if(accountService.currentAccount!=null){
            //获取token
            map["token"] = accountService.currentAccount!!.basicInfo.token
            }
        }
        try {
            //获取应用版本号
            map["version"] = "4.8.5"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            //获取渠道信息
            val channel = TingApplication.getChannelInApk()
            map["channel"] = channel
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //补充设备id
        context?.let {
            map["deviceId"] = DeviceTokenUtil.getDeviceToken(it)
            map["impl"] = it.packageName
        }
        return map
    }
    /**
     * The result comes entirely from EncryptUtil applied to the caller's map.
     */
    override fun createSignature(map: MutableMap<String, String>): String {
        EncryptUtil.j()
        return EncryptUtil.b.a.m(map, 4)
    }

    override fun getRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        map["appId"] = "AB_TEST_APP_ID"
        return map
    }

    override fun providerCustomConfig(): HttpClientConfig? {
        // Uses the application from TingApplication, not the context passed to the constructor.
        val builder = HttpClientConfig.Builder(TingApplication.application)
        builder.b = CommonRequestConfig.instance.client
        return HttpClientConfig(builder)
    }
}
