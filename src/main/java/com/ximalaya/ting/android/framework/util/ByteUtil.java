package com.ximalaya.ting.android.framework.util;

public class ByteUtil {

    /**
     * Upper-case hex digits of the bytes, two per byte: {0x0a, 0xff} gives "0AFF". Null gives
     * null.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
