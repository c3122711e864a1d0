package app.trace;

import java.io.UnsupportedEncodingException;

public class XorCodec {
    /**
     * XORs input in place, repeating the key. Applying the same key twice restores the input.
     */
    public static byte[] xor(byte[] input, String key) throws UnsupportedEncodingException {
        // 获取密钥 byte 数组
        byte[] keys = key.getBytes("UTF-8");
        // input 长度
        int len = input.length;
        // 循环处理每个字节
        for (int i = 0; i < len; i++) {
            // 将 input 和 key 按位异或
            input[i] = (byte) (input[i] ^ keys[i % keys.length]);
        }
        return input;
    }
}
