package router

import android.net.Uri

/**
 * Sorts scanned codes for the home page's scanner.
 */
object UrlMatcher {

    /**
     * A device authorization link: it carries the app key in its "k" query parameter.
     */
    fun isKeyUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.isHierarchical && url.contains("?") && !uri.getQueryParameter("k").isNullOrEmpty()
    }

    /**
     * A link to the account pages (binding a phone or a third-party account).
     */
    fun isAccountUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.isHierarchical && (uri.host?.contains("account") == true || uri.path?.contains("/account") == true)
    }
}
