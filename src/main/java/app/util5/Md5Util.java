/*
 * Computes MD5 digests of byte arrays or strings and formats them as 32-character lowercase
 * hexadecimal text.
 */
package app.util5;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * md5工具
 */
public class Md5Util {

    /**
     * 对某个byte数组进行md5加密,并转换为32位的16进制字符串
     */
    public static String md5Hex(byte[] byteArr) {
        // Stays empty when the input is null or digesting fails.
        String md5Result = "";
        try {
            if (byteArr != null) {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(byteArr);
                // Signum 1 reads the 16-byte digest as an unsigned number, so the value is never
                // negative.
                BigInteger hString = new BigInteger(1, md5.digest());
                md5Result = hString.toString(16);
                StringBuilder zeros = new StringBuilder();
                // toString drops leading zeros; e.g. a digest whose first byte is 0x0A gives 31
                // characters, so one '0' is added to bring it back to 32.
                int leftZeroCount = 32 - md5Result.length();
                while (leftZeroCount > 0) {
                    zeros.append("0");
                    leftZeroCount--;
                }
                md5Result = zeros + md5Result;
            }
        } catch (Exception e) {
            Logger2.log("md5加密出错" + e.getMessage());
        }
        return md5Result;
    }

    /**
     * 针对字符串进行md5加密
     */
    public static String md5HexOfString(String string) {
        if (string == null) {
            return string;
        }
        // Uses the platform default charset, so the same text can hash differently under different
        // default charsets.
        return md5Hex(string.getBytes());
    }
}
