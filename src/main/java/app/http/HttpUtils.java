/*
 * String helpers for the request code: adjusting the scheme of https URLs and comparing maps that
 * may be null.
 */
package app.http;

import android.text.TextUtils;

import java.util.Map;

public class HttpUtils
{
    // Hosts containing '_' are switched from https to http
    public static String normalizeUrl(String url)
    {
        if (TextUtils.isEmpty(url))
            return url;
        String HTTPS = "https://";

        if (HTTPS.regionMatches(true, 0, url, 0, HTTPS.length()))
        {
            String mainUrl = url.substring(HTTPS.length(), url.length());
            int index = mainUrl.indexOf("/");
            if (index < 0)
                index = mainUrl.length();
            if (index > 0)
            {
                String domain = mainUrl.substring(0, index);
                if (domain.contains("_"))
                {
                    url = "http://" + mainUrl;
                }
            }
        }
        return url;
    }
    public static boolean mapsEqual(Map m1, Map m2) {
        // Two nulls are equal, and one null against a map is not equal.
        return m1 == null && m2 == null || (m1 != null && m2 != null && m1.equals(m2));
    }
}
