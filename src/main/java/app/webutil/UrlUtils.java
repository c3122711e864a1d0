/*
 * Extracts the host of a URL with Uri.parse. Null or empty input gives "", and input without a
 * host, such as "abc", is returned unchanged.
 */
package app.webutil;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String host = uri.getHost();
            if (host != null) {
                return host;
            }
        }
        return url;
    }
}
