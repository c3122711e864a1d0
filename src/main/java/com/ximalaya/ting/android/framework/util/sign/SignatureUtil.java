package com.ximalaya.ting.android.framework.util.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs requests to the smart device services: the MD5, in lower-case hex, of the parameters
 * sorted by name and joined as "k=v&k=v", followed by "&key=" and the secret. Null values are
 * left out.
 */
public class SignatureUtil {

    private static final String DEFAULT_CLIENT_SECRET = "YOUR_OS_CLIENT_SECRET";

    public static String generateSignature(String secret, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        builder.append("&key=").append(secret == null ? "" : secret);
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

    public static String xySignature(String secret, Map<String, String> params) {
        return generateSignature(secret, params);
    }

    public static String defaultClientSecretSig(Map<String, String> params) {
        return generateSignature(DEFAULT_CLIENT_SECRET, params);
    }

    public static String domainIntentSig(Map<String, String> params) {
        return generateSignature(DEFAULT_CLIENT_SECRET, params);
    }
}
