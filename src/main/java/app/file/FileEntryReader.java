/*
 * Reads a table of byte blocks keyed by integer. readBuffers opens the file read-only,
 * ConfigStartup.readBlock extracts one block, and ConfigStartup.parseEntries splits that block
 * into keyed ByteBuffers. The byte and string readers select one key and copy out its bytes. Every
 * I/O or format failure becomes null.
 */
package app.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class FileEntryReader {

    public static byte[] readEntryBytes(File file, int key) {
        final Map<Integer, ByteBuffer> buffers = readBuffers(file);
        // Null means the file could not be opened or parsed. A missing key also returns null, so
        // callers cannot tell the two cases apart.
        if (buffers == null) return null;
        final ByteBuffer buffer = buffers.get(key);
        if (buffer == null) return null;
        return FileEntryReader.toBytes(buffer);
    }

    public static Map<Integer, ByteBuffer> readBuffers(File file) {
        RandomAccessFile randomAccessFile = null;
        FileChannel channel = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            channel = randomAccessFile.getChannel();
            // Only the first element of the pair is used.
            final Pair<ByteBuffer, Integer> length = ConfigStartup.readBlock(channel);
            final ByteBuffer light = length.first();
            return ConfigStartup.parseEntries(light);
        } catch (IOException | ReadException ignored) {
        } finally {
            // The channel and the file are closed in separate try blocks, so a failure closing one
            // still lets the other close.
            try {
                if (channel != null) {
                    channel.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException ignored) {
            }
        }
        // Reached only after an IOException or ReadException has been swallowed.
        return null;
    }

    public static byte[] toBytes(ByteBuffer buffer) {
        // Copies the readable window from position to limit out of the backing array. arrayOffset
        // is added so that slices of a larger array copy the right range. For example, offset 10,
        // position 2 and limit 6 copy indices 12 to 15. The buffer must be array-backed, and its
        // position is left unchanged.
        return Arrays.copyOfRange(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.arrayOffset() + buffer.limit());
    }

    public static String readEntryString(File file, int key) {
        final byte[] views = readEntryBytes(file, key);
        if (views == null) {
            return null;
        }
        try {
            // UTF-8 is a charset every Java platform must support.
            return new String(views, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
