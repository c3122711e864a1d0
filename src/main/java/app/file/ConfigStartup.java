package app.file;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the APK signing block, which stands right before the zip central directory, and splits it
 * into its id-value entries (each: 8-byte length, 4-byte id, value).
 */
public final class ConfigStartup {

    private static final int EOCD_SIZE = 22;
    private static final int EOCD_MAGIC = 0x06054b50;
    // "APK Sig Block 42", read as two little-endian longs
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    /**
     * The block's entries section, and the block's offset in the file.
     */
    public static Pair<ByteBuffer, Integer> readBlock(FileChannel channel) throws IOException, ReadException {
        long centralDirOffset = findCentralDirOffset(channel);
        if (centralDirOffset < 32) {
            throw new ReadException("APK too small for a signing block");
        }
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI) {
            throw new ReadException("no APK signing block");
        }
        long sizeInFooter = footer.getLong(0);
        long totalSize = sizeInFooter + 8;
        long blockOffset = centralDirOffset - totalSize;
        if (sizeInFooter < 24 || blockOffset < 0 || totalSize > Integer.MAX_VALUE) {
            throw new ReadException("bad APK signing block size: " + sizeInFooter);
        }
        ByteBuffer block = read(channel, blockOffset, (int) totalSize);
        if (block.getLong(0) != sizeInFooter) {
            throw new ReadException("APK signing block sizes differ");
        }
        // The entries lie between the leading size and the footer.
        block.position(8);
        block.limit((int) totalSize - 24);
        return new Pair<>(block.slice().order(ByteOrder.LITTLE_ENDIAN), (int) blockOffset);
    }

    /**
     * Each value keyed by its id, as a view on the given buffer.
     */
    public static Map<Integer, ByteBuffer> parseEntries(ByteBuffer entries) throws ReadException {
        entries.order(ByteOrder.LITTLE_ENDIAN);
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        while (entries.remaining() >= 8) {
            long length = entries.getLong();
            if (length < 4 || length > entries.remaining()) {
                throw new ReadException("bad entry length: " + length);
            }
            int id = entries.getInt();
            int valueLength = (int) (length - 4);
            ByteBuffer value = entries.slice();
            value.limit(valueLength);
            result.put(id, value);
            entries.position(entries.position() + valueLength);
        }
        return result;
    }

    /**
     * From the end-of-central-directory record, which may be followed by a comment of up to
     * 65535 bytes.
     */
    private static long findCentralDirOffset(FileChannel channel) throws IOException, ReadException {
        long fileSize = channel.size();
        if (fileSize < EOCD_SIZE) {
            throw new ReadException("not a zip file");
        }
        int searched = (int) Math.min(fileSize, EOCD_SIZE + 65535);
        ByteBuffer tail = read(channel, fileSize - searched, searched);
        for (int i = searched - EOCD_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_MAGIC) {
                int commentLength = tail.getShort(i + 20) & 0xffff;
                if (i + EOCD_SIZE + commentLength == searched) {
                    return tail.getInt(i + 16) & 0xffffffffL;
                }
            }
        }
        throw new ReadException("no end of central directory");
    }

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
