/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters. md5 builds the hex through BigInteger and then pads it, while md5Hex
 * converts each byte itself.
 */
package app.util3;

import app.util5.Logger2;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String value){
        // Null input is returned as null. If a digest step throws, the error is logged and the
        // original string is returned.
        if (value != null) {
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(value.getBytes());
                value = new BigInteger(1, messageDigest.digest()).toString(16);
                StringBuilder builder = new StringBuilder();
                // BigInteger drops leading zero digits, so the text is left-padded back to 32
                // characters.
                if (value.length() < 32) {
                    int zeroFix = 32 - value.length();
                    for (int i = 0; i < zeroFix; i++) {
                        builder.append("0");
                    }
                }
                value = builder.append(value).toString();
            } catch (Exception e) {
                Logger2.log("MD5","md5加密出错" + e.getMessage());
            }
        }
        return value;
    }

    final public static String md5Hex(String s) {
        // This stays empty if the MD5 algorithm is unavailable.
        String md5 = "";
        try {
            MessageDigest messageDigest =
                    MessageDigest.getInstance("MD5");

            messageDigest.update(s.getBytes());
            byte[] b = messageDigest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < b.length; i++) {
                // Java bytes are signed, so negative values get 256 added. Values under 16 get a
                // leading "0" so that each byte always takes two hex digits.
                int c = b[i];
                if (c < 0) {
                    c += 256;
                }
                if (c < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(c));
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
