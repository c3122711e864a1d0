/*
 * Reads a whole file or stream into a byte array. On an IOException both methods return null, and
 * the file reader also logs the error.
 */
package app.trace;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class IoUtils {
    @Nullable
    public static byte[] readFileBytes(File file) {
        if (file == null) {
            return null;
        }
        FileInputStream in = null;
        FileChannel inChannel = null;

        try {
            in = new FileInputStream(file);
            inChannel = in.getChannel();

            // Sized to the file's length when it is opened. Reading stops when read returns 0
            // because the buffer is full, or -1 at end of file, so an empty file gives a
            // zero-length array.
            ByteBuffer buffer = ByteBuffer.allocate((int) inChannel.size());

            while (inChannel.read(buffer) > 0) ;

            return buffer.array();
        } catch (IOException e) {
            // The error is logged, and null is returned after the finally block has closed the
            // channel and the stream.
            ViewTraceUtils.logError(e);
        } finally {
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                    ViewTraceUtils.logError(e);
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ViewTraceUtils.logError(e);
                }
            }
        }
        return null;
    }

    /**
     * Unlike HttpUtils.readAll, this closes the stream itself, on success and on failure, and
     * returns null after an IOException.
     */
    @Nullable
    public static byte[] readStreamBytes(InputStream is) {
        if (is == null) return null;
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final int bufSize = 1024 * 8;
            final byte[] buf = new byte[bufSize];
            int readCount = 0;
            while ((readCount = is.read(buf, 0, bufSize)) != -1) {
                baos.write(buf, 0, readCount);
            }
            baos.flush();
            is.close();
            return baos.toByteArray();
        } catch (IOException e) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
            return null;
        }
    }
}
