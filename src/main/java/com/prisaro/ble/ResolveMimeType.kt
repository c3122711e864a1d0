/*
 * Finds a URL's MIME type with a HEAD request and returns null when the response has no
 * Content-Type.
 */
package com.prisaro.ble

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook

import java.net.HttpURLConnection
import java.net.URL

internal fun resolveMimeType(url: String): String? {
    val conn = HttpConnectionHook.connect(URL(url)) as HttpURLConnection
    return try {
        conn.apply {
            requestMethod = "HEAD"; connectTimeout = 10_000; readTimeout = 10_000
        }
        // Reading contentType sends the request, so the method and timeouts are set first; a
        // header of "Image/PNG; q=1" yields "image/png".
        conn.contentType?.split(";")?.firstOrNull()?.trim()?.lowercase()
    } finally { conn.disconnect() }
}
