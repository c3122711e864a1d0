/*
 * Parses and builds URLs with android.net.Uri to append or read query parameters, read the last
 * path segment, and recognise scan-auth links. Most helpers catch any Throwable from parsing and
 * fall back to the input URL or null, so callers get a value instead of an exception; appendParam
 * does not catch. buildHalfPayUrl chains appendParam calls. isScanAuthUrl picks the accepted host
 * domains from the current TestEnvironment and matches them through isHostOf.
 */
package app.navigation

import android.net.Uri
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.ximalaya.ting.kid.system.test.TestEnvironment

object UrlUtils {
    /** The object itself, for callers that reach it as UrlUtils.instance. */
    @JvmField
    val instance: UrlUtils = this


    @JvmStatic
    fun isChildStoryQrCode(content: String?): Boolean {
        // Null or blank content never matches; any other content must equal the constant exactly,
        // case included.
        if (content.isNullOrBlank()) return false
        return XYConstant.CHILD_STORY_QR_CODE == content
    }

    @Suppress("SameParameterValue")
    fun appendParamIfValid(url: String?, key: String?, value: String?): String? {
        // If any argument is null or empty, url is returned as given, null included, so callers
        // can chain this without checks.
        if (url.isNullOrEmpty() || key.isNullOrEmpty() || value.isNullOrEmpty()) return url
        return try {
            val parse = Uri.parse(url)
            parse.buildUpon()
                .appendQueryParameter(key, value)
                .build()
                .toString()
        } catch (e: Throwable) {
            // On a parse or build failure the untouched url is returned.
            e.printStackTrace()
            url
        }
    }

    @Suppress("SameParameterValue")
    fun getQueryParam(key : String, url: String?) : String? {
        // Returns null for an empty url, for a key not present in the query, and for any parse
        // failure.
        if (url.isNullOrEmpty()) return null
        return try {
            val parse = Uri.parse(url)
            parse.getQueryParameter(key)
        } catch (e: Throwable) {
            null
        }
    }

    fun appendParam(url: String, key: String?, value: String?): String {
        // Only the key is checked; a null value still goes to appendQueryParameter, and parse
        // errors are not caught here.
        if (key.isNullOrBlank()) return url
        val parse = Uri.parse(url)
        return parse.buildUpon()
            .appendQueryParameter(key, value)
            .build()
            .toString()
    }


    @Suppress("SameParameterValue")
    fun getLastPathSegment2(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        return try {
            val parse = Uri.parse(url)
            parse.lastPathSegment
        } catch (e: Throwable) {
            null
        }
    }

    fun buildHalfPayUrl(albumId: Long, orderSource: String, businessId: String?): String {
        var url = "storyapp://wireless/half_pay"
        url = appendParam(url, "albumId", albumId.toString())
        url = appendParam(url, "orderSource", orderSource)
        if (!businessId.isNullOrBlank()) {
            url = appendParam(url, "businessId", businessId)
        }
        return url
    }


    fun isScanAuthUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val host = try {
            Uri.parse(url).host
        } catch (e: Throwable) {
            null
        }
        if (host.isNullOrEmpty()) return false
        // In PROD only smart-device.example or its subdomains pass; every other environment also
        // accepts scan-partner.example.
        val scanSuccUrlValid = if (TestEnvironment.getInstance().env == TestEnvironment.Environment2.PROD) {
            isHostOf(host, "smart-device.example")
        } else {
            isHostOf(host, "scan-partner.example") || isHostOf(host, "smart-device.example")
        }
        if (!scanSuccUrlValid) return false
        // This is a substring test over the whole URL string, not a check of the parsed path and
        // query alone.
        val securityScanUrlValid = url.contains("/scauth/start?k=")
        return securityScanUrlValid
    }

    private fun isHostOf(host: String, domain: String): Boolean {
        // Requiring a dot before the suffix lets a.smart-device.example match while
        // xsmart-device.example does not.
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }

    @JvmStatic
    fun appendAlbumId(url: String?, albumId: Long): String? {
        // Delegates to appendParamIfValid, so a null or empty url comes back unchanged.
        return appendParamIfValid(url, "albumId", albumId.toString())
    }
}
