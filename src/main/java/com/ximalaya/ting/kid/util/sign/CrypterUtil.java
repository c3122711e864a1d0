/*
 * Computes an HMAC-SHA1 of data under a key. The string-returning variants then reduce the HMAC
 * bytes to an MD5 hex string. Both the byte[] HMAC method and the String variant return null when
 * data or key is null, and the String variant encodes both with the platform default charset
 * before delegating.
 */
package com.ximalaya.ting.kid.util.sign;

import org.apache.commons.codec.digest.DigestUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CrypterUtil {

    private static final String HMAC_SHA1 = "HmacSHA1";
    public static byte[] hmacSHA1(byte[] data, byte[] maskKey)
            throws NoSuchAlgorithmException, InvalidKeyException {
        if(data ==null || maskKey == null){
            return null;
        }
        SecretKeySpec maskKetSpec = new SecretKeySpec(maskKey, HMAC_SHA1);
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(maskKetSpec);
        byte[] dealData = mac.doFinal(data);
        return dealData;
    }

    /**
     * The result is the MD5 of the 20-byte HMAC, giving 32 hex characters, not the HMAC itself
     * written in hex.
     */
    public static String hmacSHA1ToStr(byte[] data, byte[] maskKey)
            throws NoSuchAlgorithmException, InvalidKeyException {
        return DigestUtils.md5Hex(hmacSHA1(data, maskKey));
    }

    public static String hmacSHA1ToStr(String data, String maskKey)
            throws InvalidKeyException, NoSuchAlgorithmException {
        if(data==null||maskKey==null){
            return null;
        }
        return hmacSHA1ToStr(data.getBytes(),maskKey.getBytes());
    }
}
