/*
 * Hashes a string's UTF-8 bytes with MessageDigest and renders the result as lowercase hex, two
 * characters per byte. Null input or any exception yields an empty string, and AlsaraManager uses
 * it to sign request timestamps.
 */
package alsara;

import java.security.MessageDigest;

public class DigestUtil {

    public static String digestHex(String content) {
        if (content == null) {
            return "";
        }
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("");
            localMessageDigest.reset();
            localMessageDigest.update(content.getBytes("UTF-8"));

            byte[] resultByte = localMessageDigest.digest();
            StringBuilder resultBuilder = new StringBuilder();
            for (byte b : resultByte) {
                // Masking turns a negative byte into 0–255, e.g. -13 becomes 243 and then "f3".
                // Values below 16 get a leading zero, so 10 becomes "0a".
                int value = b & 0xff;
                if (Integer.toHexString(value).length() == 1) {
                    resultBuilder.append("0").append(Integer.toHexString(value));
                } else {
                    resultBuilder.append(Integer.toHexString(value));
                }
            }
            return resultBuilder.toString().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }
}
