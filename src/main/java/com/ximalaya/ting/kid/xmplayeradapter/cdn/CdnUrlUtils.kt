/*
 * Swaps the host of an http or https URL by case-sensitive prefix matching, trying https first,
 * and returns the URL unchanged when nothing matches.
 */
package com.ximalaya.ting.kid.xmplayeradapter.cdn

import app.util4.LogUtil

object CdnUrlUtils {

    private val AUTH_PREFIX = arrayOf("https://", "http://")

    /**
     * 把 [url] authority 段中匹配 [originalHost] 的部分替换成 [newHost]。
     * 只改 authority 段，path / query 不动；无匹配时原样返回。
     */
    fun replaceHost(url: String, originalHost: String, newHost: String): String {
        if (originalHost.isEmpty() || originalHost == newHost) return url
        for (scheme in AUTH_PREFIX) {
            val authority = "$scheme$originalHost"
            if (!url.startsWith(authority)) continue
            val hostEnd = url.substring(authority.length)
            if (hostEnd.isEmpty() || hostEnd[0] == '/' || hostEnd[0] == '?' || hostEnd[0] == '#') {
                return "$scheme$newHost$hostEnd"
            }
        }
        LogUtil.logDebug(
            "CdnUrlUtils",
            "replaceHost no authority match, keep original url=$url host=$originalHost"
        )
        return url
    }
}
