package com.ximalaya.ting.kid.service.startup

import android.content.Context
import app.network.QHttpClient
import app.webenv.ServiceEnvManager
import com.galtefen.startup.QStartup
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient

/**
 * Gives the light HTTP client the account cookie and user agent of the service client; run again
 * whenever the account changes.
 */
class InitQHttpClientCookie : QStartup<String>() {
    override fun create(context: Context): String {
        updateHttpClient(TingApplication.getApp())
        return InitQHttpClientCookie::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    companion object {
        fun updateHttpClient(application: TingApplication) {
            val httpClient = ServiceHttpClient.getInstance() ?: return
            QHttpClient.setHeader("Cookie", httpClient.buildCookie())
                .setHeader("User-Agent", httpClient.userAgent)
                // Retrofit wants a base URL ending in "/"; the requests themselves post full URLs.
                .setBaseUrl(ServiceEnvManager.getBaseUrl() + "/")
                .initClient(true)
        }
    }
}
