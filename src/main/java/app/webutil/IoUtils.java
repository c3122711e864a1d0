/*
 * Stream helpers for copying a stream, reading a whole stream into a string, and closing without
 * exceptions.
 */
package app.webutil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    public final static byte[] EMPTY_BYTES = new byte[0];

    /**
     * Reads until end of stream and closes neither stream. bufferSize must be positive, because
     * with a zero-length buffer read returns 0 and the loop would never end.
     */
    public static void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buff = new byte[bufferSize];

        int read;

        while ((read = in.read(buff)) != -1) {
            out.write(buff, 0, read);
        }
    }

    public static class ExposedBuffer extends ByteArrayOutputStream {
        public ExposedBuffer(int size) {
            super(size);
        }

        @Override
        public synchronized byte[] toByteArray() {
            if (buf.length == count)
                return buf;
            return super.toByteArray();
        }

        public byte[] getBuffer() {
            return buf;
        }
    }

    /**
     * size only presizes the buffer and sets the chunk size; a non-positive size gives an empty
     * starting buffer that grows, with 8192-byte chunks. Decoding straight from the internal array
     * up to size() avoids one copy.
     */
    public static String readString(InputStream in, int size, String encoding) throws IOException {
        ExposedBuffer buffer = new ExposedBuffer(Math.max(0, size));
        size = size > 0 ? size : 8192;
        copy(in, buffer, size);
        return new String(buffer.getBuffer(), 0, buffer.size(), encoding);
    }

    public static void closeQuietly(Closeable target) {
        try {
            if (target != null) {
                target.close();
            }
        } catch (Exception ignore) {

        }
    }

    public static String readAll(InputStream inputStream) throws IOException {
        // available() is only an estimate used for presizing; the whole stream is read regardless.
        return readString(inputStream, inputStream.available(), "UTF-8");
    }
}
