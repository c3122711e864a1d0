package com.ximalaya.ting.kid.service.startup

import android.content.Context
import app.network3.ApiClient
import app.preload.ResponseErrorHandler
import app.util4.ImageUtil
import app.util4.setResponseCallback
import app.webenv.ServiceEnvManager
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.common.OkHttpRetryInterceptor
import com.ximalaya.ting.kid.service.interceptor.KidHttpDnsInterceptor
import com.ximalaya.ting.kid.service.interceptor.NetworkRequestInterceptor
import com.ximalaya.ting.kid.service.interceptor.PrivacyCheckerInterceptor
import okhttp3.OkHttpClient
import urls.UrlTransformerImpl
import java.util.concurrent.TimeUnit

/**
 * Builds the shared OkHttp client and the service HTTP client on it, for the environment that
 * ServiceEnvManager reads from the settings. Requests fail until privacy consent is given.
 */
class InitHttpClient : QStartup<String>() {
    override fun create(context: Context): String {
        val appContext = TingApplication.getAppContext()
        val env = ServiceEnvManager.getInstance(appContext).webServiceEnv
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(PrivacyCheckerInterceptor())
            .addInterceptor(NetworkRequestInterceptor().setUrlTransformer(UrlTransformerImpl()))
            .addInterceptor(OkHttpRetryInterceptor(2))
            .addInterceptor(KidHttpDnsInterceptor())
            .build()
        ServiceHttpClient.init(client, env)
        ApiClient.init(client, env)
        setResponseCallback(ResponseErrorHandler())
        ImageUtil.init(appContext, client)
        return InitHttpClient::class.java.simpleName
    }

    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(InitConfigService::class.java)
    }

    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
