/*
 * AES/CBC/PKCS5Padding text encryption with ciphertext carried as hexadecimal. getPlainText
 * Base64-decodes its input, treats the result as hex ciphertext text and passes it to decrypt.
 * decrypt turns the hex into bytes with hexStringToBytes, and encrypt turns ciphertext bytes into
 * uppercase hex with bytesToHexString. Every method catches its exceptions and returns null, so a
 * bad key, IV, padding or input never reaches the caller as an exception.
 */
package com.dravaren.vtloginsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @ClassName AESUtils
 * AES加解密工具类
 */
@Deprecated
public class AESUtils {
    /**
     * AES解密方法
     * @param content 需要解密的数据
     * @param strKey  秘钥
     * @param strIv   加密矢量
     */
    private static String decrypt(String content, String strKey, String strIv) {
        // Key and IV bytes come from String.getBytes in the platform charset. AES requires a 16,
        // 24 or 32 byte key and a 16 byte IV; other lengths make init throw, and the catch returns
        // null.
        try {
            //构造AES矢量对象
            IvParameterSpec ivSpec = new IvParameterSpec(strIv.getBytes());
            //采用AES加密模式及补位方式，创建AES加解密对象
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //构造AES秘钥对象
            SecretKeySpec key_spec = new SecretKeySpec(strKey.getBytes(), "AES");
            //初始化AES加解密对象
            cipher.init(Cipher.DECRYPT_MODE, key_spec, ivSpec);
            //将十六进制密文转为字节数组
            byte[] contentBytes = hexStringToBytes(content.toLowerCase());
            //对密文进行解密
            byte[] original = cipher.doFinal(contentBytes);
            // The plaintext is read as UTF-8, matching the charset encrypt uses.
            String originalString = new String(original, StandardCharsets.UTF_8);
            return originalString;
        } catch (Exception e) {
            // Also reached when the padding check fails, for example after decrypting with the
            // wrong key.
            return null;
        }
    }

    /**
     * 用AES对字符串进行加密
     *
     * @param content 要被加密的字符串
     * @param strKey  密钥
     * @param strIv   加密所需的初始化向量
     * @return String 加密后的字符串
     */
    private static String encrypt(String content, String strKey, String strIv) {
        // Uses the same key and IV handling as decrypt, so text encrypted here decrypts there with
        // the same strings.
        try {
            //构造AES矢量对象
            IvParameterSpec ivSpec = new IvParameterSpec(strIv.getBytes());
            //采用AES加密模式及补位方式，创建AES加解密对象
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //构造AES秘钥对象
            SecretKeySpec key_spec = new SecretKeySpec(strKey.getBytes(), "AES");
            //初始化AES加解密对象
            cipher.init(Cipher.ENCRYPT_MODE, key_spec, ivSpec);
            //明文字符串转码
            content.getBytes(StandardCharsets.UTF_8);
            //加密
            byte[] contentResult = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // Uppercase hex, e.g. bytes 0x1F 0xA0 give "1FA0"; decrypt accepts either case because
            // hexStringToBytes uppercases its input.
            return bytesToHexString(contentResult).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * byte数组转为字符串的方法
     *
     * @param src 需要转换byte数组
     * @return String 转换得到的字符串
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Empty or null input gives null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead of a
            // sign-extended int.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 get a leading zero, so 0x0A becomes "0a" and every byte takes two
            // characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Gives the digit's value 0–15 for uppercase hex characters and -1 for any other character.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    private static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Pairs of characters make one byte, so an odd-length string drops its last character.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // High digit shifted left by 4, OR low digit: "1F" gives (1<<4)|15 = 0x1F.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4
                    | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Expects Base64 text whose decoded bytes are the hex ciphertext, not the raw ciphertext
     * bytes.
     */
    private static String getPlainText(String encripttext){
        try{
            //AES解密
            byte[] buffetext= Base64.decode(encripttext.getBytes(),0);
            String decode=new String(buffetext);
            String key = "key";
            String iv = "iv";
            // Returns null when decryption fails, as well as when an exception is caught here.
            decode = decrypt(decode,key,iv);
            return decode;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
