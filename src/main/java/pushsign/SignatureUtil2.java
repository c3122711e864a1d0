package pushsign;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs push server requests: the MD5, in lower-case hex, of the request parameters and the
 * common headers, merged, sorted by name and joined as "k=v&k=v". Null values are left out.
 */
public class SignatureUtil2 {

    public static String sign(Context context, Map<String, String> headers, Map<String, String> params) {
        TreeMap<String, String> all = new TreeMap<>();
        if (headers != null) {
            all.putAll(headers);
        }
        if (params != null) {
            all.putAll(params);
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
