/*
 * Builds the sync request URL, and prepends a tag to a file name: prefixWith("x", "t") gives "tx".
 */
package app.abtest;

import java.util.Map;

public class UrlBuilder {
    public static String buildUrl(String baseUrl, Map<String, String> params) {
        String res = baseUrl + "xabtest-portal/client/sync/" + System.currentTimeMillis();
        if (params != null && params.size() > 0) {
            res += "?";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                // Values are not encoded, and map order sets parameter order: {a=1,b=2} ends as
                // ?a=1&b=2 once the trailing & is cut.
                res += name + "=" + value + "&";
            }
            if (res.endsWith("&")) {
                res = res.substring(0, res.length() -1);
            }
        }
        return res;
    }

    public static String prefixWith(String name, String tag) {
        return tag + name;
    }
}
