/*
 * Collects everything written in memory and writes nothing to the target until close. On close it
 * inverts the bytes with XorUtil.xorBytes, writes them in one call and then closes the target even
 * if that write throws.
 */
package fensaro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XorOutputStream extends ByteArrayOutputStream {

    public OutputStream target;

    public XorOutputStream(OutputStream outputStream) {
        target = outputStream;
    }

    @Override
    public final void close() throws IOException {
        byte[] allBytes = toByteArray();
        XorUtil.xorBytes(allBytes);
        try {
            target.write(allBytes);
        } finally {
            target.close();
        }
    }
}
