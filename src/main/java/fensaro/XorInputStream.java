/*
 * Reads a whole source stream into memory when constructed and inverts its bytes with
 * XorUtil.xorBytes. It then serves every read, skip, mark, reset and available call from an
 * in-memory ByteArrayInputStream over the transformed bytes. The source is fully consumed and
 * closed before the constructor returns, so mark and reset work over the whole content and close
 * has nothing left to release.
 */
package fensaro;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XorInputStream extends InputStream {

    /**
     * Holds the already transformed bytes; every read-side override delegates here.
     */
    public ByteArrayInputStream mByteArrayInputStream;

    public XorInputStream(InputStream inputStream) throws IOException {
        // Memory use equals the full source length; an empty source yields an empty buffer whose
        // reads return -1 at once.
        byte[] allBytes = readAll(inputStream);
        XorUtil.xorBytes(allBytes);
        mByteArrayInputStream = new ByteArrayInputStream(allBytes);
    }

    /**
     * Nothing to release here: readAll has already closed the source, and the buffer holds no
     * system resource.
     */
    @Override
    public void close() throws IOException {

    }

    public final byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int count;
            // Each read returns up to 1024 bytes, and -1 ends the loop at end of stream.
            while ((count = bufferedInputStream.read(buffer, 0, 1024)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            return outputStream.toByteArray();
        } finally {
            try {
                // Closing the buffered wrapper also closes the caller's source stream; an
                // IOException from that close is ignored so the collected bytes are still
                // returned.
                bufferedInputStream.close();
            } catch (IOException e) {
            }
        }
    }


    @Override
    public synchronized void mark(int readlimit) {
        // ByteArrayInputStream ignores the read limit, so a mark stays valid for any number of
        // later reads.
        mByteArrayInputStream.mark(readlimit);
    }

    @Override
    public int read() throws IOException {
        return mByteArrayInputStream.read();
    }


    @Override
    public synchronized void reset() throws IOException {
        mByteArrayInputStream.reset();
    }


    @Override
    public int read(byte[] buffer) throws IOException {
        return mByteArrayInputStream.read(buffer);
    }


    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return mByteArrayInputStream.read(buffer, byteOffset, byteCount);
    }

    @Override
    public int available() throws IOException {
        return mByteArrayInputStream.available();
    }

    @Override
    public boolean markSupported() {
        return mByteArrayInputStream.markSupported();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return mByteArrayInputStream.skip(byteCount);
    }


}
