/*
 * Turns a scheme into the one to open: when its msg_type query parameter is 14, the target comes
 * from its URL-encoded url parameter, and a redeem-code exchange page there becomes a VIP convert
 * scheme from SchemeRouter. Every other input is returned as given.
 */
package app.core

import android.net.Uri
import app.navigation.SchemeRouter
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object SchemeResolver {

    fun resolveScheme(scheme: String?): String? {
        var setScheme = scheme
        // A missing or non-numeric msg_type, or any exception from decodeRedirectUri, is swallowed
        // by the empty catch, and the original scheme is returned.
        if (!scheme.isNullOrEmpty()) {
            try {
                val uri = Uri.parse(scheme)
                val msgType = uri.getQueryParameter("msg_type")!!.toInt()
                // msg_type为14时从url参数中解析跳转链接
                if (msgType == 14) {
                    setScheme = decodeRedirectUri(uri)
                }
            } catch (e: Throwable) {
            }
        }
        return setScheme
    }

    @Throws(UnsupportedEncodingException::class)
    fun decodeRedirectUri(uri: Uri): String {
        var setScheme = uri.toString()
        val httpScheme = URLDecoder.decode(uri.getQueryParameter("url"), "UTF-8")
        val httpUri = Uri.parse(httpScheme)
        val path = httpUri.path!!
        // The prefix match ignores case; for any other path the result stays the original uri
        // string, not the decoded url.
        if (path.startsWith(
                "/gatekeeper/hybrid-cdkeys-new/exchange",
                ignoreCase = true
            )
        ) {
            setScheme =
                SchemeRouter.obtainVipConvertScheme(httpUri.getQueryParameter("redeemCode"))
        }

        return setScheme
    }
}
