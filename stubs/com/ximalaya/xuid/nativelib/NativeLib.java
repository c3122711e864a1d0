package com.ximalaya.xuid.nativelib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Plain-Java stand-in for the identity SDK's native signer and body encoder, whose library is not
 * shipped: the signature is the MD5 hex of the timestamp and the bytes, the body is sent as UTF-8
 * with no extra headers.
 */
public class NativeLib {

    /**
     * args: the timestamp (String) and the bytes to sign (byte[]).
     */
    public static String fVkFgmJBhr(Object[] args) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(String.valueOf(args[0]).getBytes(StandardCharsets.UTF_8));
        digest.update((byte[]) args[1]);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Returns the encoded body and a JSON object of headers to add.
     */
    public static Object[] OqGZCCLxqY(String body, int type) {
        return new Object[]{body.getBytes(StandardCharsets.UTF_8), "{}"};
    }
}
