/*
 * Routes video URLs through one caching proxy server, built on first use with the application
 * context; both functions return the same proxied URL.
 */
package app.util3

import com.danikula.videocache.HttpProxyCacheServer
import com.ximalaya.ting.kid.TingApplication

object VideoProxyHelper {
    val proxyServer: HttpProxyCacheServer by lazy {
        HttpProxyCacheServer.Builder(TingApplication.getAppContext())
            .build()
    }

     fun getProxyUrl2(videoUrl: String): String {
        return proxyServer.getProxyUrl(videoUrl)
    }

    fun proxyVideoUrl(videoUrl: String): String = getProxyUrl2(videoUrl)
}
