/*
 * Gives the download layer HTTP connections, request headers and a server choice.
 * createHttpUrlConnection opens a hooked connection that resumes from startPos. getHeaders builds
 * cookie, accept and user-agent headers from ServiceHttpClient. useNewServer reads a config-center
 * flag.
 */
package com.ximalaya.ting.kid.service.startup

import com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import garvefen.NetworkConfig
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class XmHttpProvider : NetworkConfig {

    @Throws(IOException::class)
    override fun createHttpUrlConnection(url: String, startPos: Long): HttpURLConnection {
        val httpUrlConnection =
            HttpConnectionHook.connect(URL(url)) as HttpURLConnection
        httpUrlConnection.connectTimeout = 10000
        httpUrlConnection.setRequestProperty("Accept", "*/*")
        // The form "bytes=N-" requests everything from offset N, so startPos 2048 gives
        // "bytes=2048-". Locale.US keeps the digits ASCII, and the connect timeout above is 10
        // seconds.
        httpUrlConnection.setRequestProperty(
            "Range",
            String.format(Locale.US, "bytes=%d-", startPos)
        )
        return httpUrlConnection
    }

    override fun getHeaders(): Map<String, String> {
        val map: MutableMap<String, String> =
            HashMap()
        // If a ServiceHttpClient getter throws, the map comes back holding only the headers added
        // before the failure.
        try {
            map.put("Cookie", ServiceHttpClient.getInstance().commonCookies)
            map["Cookie2"] = "\$version=1"
            map["Accept"] = "*/*"
            map["user-agent"] = ServiceHttpClient.getInstance().userAgent
        } catch (exception: Throwable) {
            return map
        }
        return map
    }

    /**
     * The flag defaults to false, so the new server is used unless the config sets it to true.
     */
    override fun useNewServer(): Boolean {
        return !ConfigureCenterImpl.getInstance()
            .getBool("sys","is_use_old_dog_portal_server", false)
    }
}
