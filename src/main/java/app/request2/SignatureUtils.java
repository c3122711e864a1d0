package app.request2;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs an upload request: the HMAC-SHA256, in lower-case hex, of the method, the headers named
 * in "x-xfm-signature-headers" (in that order, as "name:value"), the parameters sorted by name and
 * joined as "k=v&k=v", and the body, one per line.
 */
public class SignatureUtils {

    public static String sign(Map<String, String> headers, Map<String, String> params, String method, String body, String secret) {
        StringBuilder builder = new StringBuilder(method).append('\n');
        String names = headers.get("x-xfm-signature-headers");
        if (names != null) {
            for (String name : names.split(",")) {
                String value = headers.get(name);
                builder.append(name).append(':').append(value == null ? "" : value).append('\n');
            }
        }
        builder.append(HashUtils.joinParams(new TreeMap<>(params))).append('\n');
        builder.append(body == null ? "" : body);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(builder.toString().getBytes(StandardCharsets.UTF_8));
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
