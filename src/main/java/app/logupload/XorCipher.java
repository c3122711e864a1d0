package app.logupload;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class XorCipher {
    /**
     * XORs the data in place with the key's UTF-8 bytes repeated in turn, so byte i uses key byte
     * i % keyLength, and returns the same array. Applying it twice with the same key restores the
     * input.
     */
    public static byte[] xorEncrypt(byte[] data, String key) {
        if (TextUtils.isEmpty(key)) {
            key = "";
        }

        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            // 空密钥时原样返回，避免对 0 取模
            if (keyBytes.length == 0) {
                // A null or empty key leaves the data unchanged.
                return data;
            }
            for (int i = 0, length = data.length; i < length; i++) {
                data[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return data;
        }

        return data;
    }
}
