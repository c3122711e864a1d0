/*
 * Inverts every bit of each byte in place; applying it twice restores the input.
 */
package fensaro;

public class XorUtil {


    public static void xorBytes(byte[] bytes) {
        for (int index = 0; index < bytes.length; index++) {
            byte data = bytes[index];
            // The compound assignment narrows back to byte, so only the low eight bits flip, e.g.
            // 0x0F becomes 0xF0.
            byte newData = data ^= 0xffffffff;
            bytes[index] = newData;
        }
    }
}
