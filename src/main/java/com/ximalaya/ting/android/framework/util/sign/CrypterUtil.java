package com.ximalaya.ting.android.framework.util.sign;

import org.apache.commons.codec.digest.DigestUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public class CrypterUtil {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * hmacSHA1加密bytes，data或key为null时返回null
     *
     * @param data 待签名数据
     * @param key  密钥
     * @return 签名结果
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static byte[] hmacSHA1(byte[] data, byte[] key)
            throws NoSuchAlgorithmException, InvalidKeyException
    {
        // A null data or key returns null instead of throwing.
        if (data == null || key == null)
        {
            return null;
        }

        SecretKeySpec k = new SecretKeySpec(key, HMAC_SHA1);
        // A new Mac is created on every call, so concurrent callers share no MAC state.
        Mac m = Mac.getInstance(HMAC_SHA1);
        m.init(k);
        return m.doFinal(data);
    }

    /**
     * hmacSHA1加密bytes，返回签名结果的md5十六进制字符串
     *
     * @param data 待签名数据
     * @param key  密钥
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static String hmacSHA1ToStr(byte[] data, byte[] key)
            throws NoSuchAlgorithmException, InvalidKeyException
    {
        // The result is the MD5 hex of the raw HMAC bytes, not the hex of the HMAC itself.
        return DigestUtils.md5Hex(hmacSHA1(data, key));
    }

    /**
     * hmacSHA1加密字符串，dataStr或keyStr为null时返回null
     *
     * @param dataStr 待签名数据
     * @param keyStr  密钥
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static String hmacSHA1ToStr(String dataStr, String keyStr)
            throws InvalidKeyException, NoSuchAlgorithmException
    {
        if (dataStr == null || keyStr == null)
        {
            return null;
        }
        // getBytes() uses the platform default charset, so the same string gives different bytes,
        // and a different signature, where that default differs.
        return hmacSHA1ToStr(dataStr.getBytes(), keyStr.getBytes());
    }

}
