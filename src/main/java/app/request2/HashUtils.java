package app.request2;

import java.util.Map;

import app.util5.Md5Util;

/**
 * Helpers of the upload requests: block md5s and query strings. Callers encode the values they put
 * in the map; joinParams only joins them as "k1=v1&k2=v2".
 */
public class HashUtils {

    public static String md5Hex(byte[] data) {
        return Md5Util.md5Hex(data);
    }

    public static String joinParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
