package pushsign;

import android.net.Uri;

import java.util.Map;

/**
 * Addresses of the push server for a server type: 4 test, 6 UAT, anything else production.
 */
public class UrlBuilder {

    public static String getBaseUrl(int serverType) {
        if (serverType == 4) {
            return "https://pns.test.example/";
        } else if (serverType == 6) {
            return "https://pns.uat.example/";
        }
        return "https://pns.example/";
    }

    public static String getXiaomiBindUrl(int serverType) {
        return getBaseUrl(serverType) + "pns-portal/push/bind";
    }

    public static String getManufactureBindUrl(int serverType) {
        return getBaseUrl(serverType) + "pns-portal/push/manufacturer/bind";
    }

    public static String getClickUrl(int serverType) {
        return getBaseUrl(serverType) + "pns-portal/push/click";
    }

    public static String getReceiveUrl(int serverType) {
        return getBaseUrl(serverType) + "pns-portal/push/receive";
    }

    /**
     * Adds each non-null parameter to the query string of url, encoded.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
