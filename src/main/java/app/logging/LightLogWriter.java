/*
 * Writes log text to rotating files through a memory-mapped 8 KB cache file. writeBytes puts bytes
 * into the mapped buffer from getBuffer; when it fills, flush appends the cache's written bytes to
 * the log file picked by selectLogFile, empties the cache and drops the mapping so the next
 * getBuffer maps afresh. Log files are named prefix, index and ".log", up to maxFileCount of them,
 * and when all are full the least recently modified one is recreated empty. getFile flushes and
 * zips the parent folder into xmutil.zip. flush and writeBytes are synchronized on the instance,
 * and getBuffer and selectLogFile run inside them on the write path.
 */
package app.logging;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.ReadOnlyBufferException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.lifecycle.FileUtil2;
import app.logger2.LogWriter;
import app.util5.Logger2;
import app.util5.ZipUtils;

public class LightLogWriter implements LogWriter {

    public final String zipName = "xmutil.zip";
    public final String logFolderPath;
    public final String parentFolder;
    public String filePrefix = "log_";
    public final String cacheName = "cache.log";

    public final String fileSuffix = ".log";
    /**
     * Default only; the constructor replaces it with the clamped argument.
     */
    public long maxFileSize = 5 * 1024 * 1024L;

    /**
     * The constructor raises any value below 3 to 3, e.g. 1 becomes 3 and 5 stays 5.
     */
    public int maxFileCount = 3;
    public final String zipFilePath;
    public File currentFile;
    public File cacheFile;
    /**
     * Current mapping of the cache file; flush sets it to null and getBuffer maps a new one on
     * demand.
     */
    public MappedByteBuffer buffer;
    /**
     * Static, so these switches are shared by all instances; each constructor call overwrites
     * debug for every writer.
     */
    public static boolean logEnabled = true;
    public static boolean debug;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

    public LightLogWriter(String cacheDir, String logFolderPath, String parentFolder, long maxFileSize, int maxFileCount,
            String filePrefix, boolean debug) {
        LightLogWriter.debug = debug;
        this.logFolderPath = logFolderPath;
        this.parentFolder = parentFolder;
        // clamp the single file size to [1 MB, 30 MB]
        this.maxFileSize = maxFileSize < 1 * 1024 * 1024L
                ? 1 * 1024 * 1024L
                : (maxFileSize > 30 * 1024 * 1024L ? 30 * 1024 * 1024L : maxFileSize);
        this.maxFileCount = Math.max(maxFileCount, 3);
        // Example: prefix "net" becomes "net_log_", giving files net_log_0.log, net_log_1.log and
        // so on; null or empty gives "log_".
        this.filePrefix = TextUtils.isEmpty(filePrefix) ? "log_" : filePrefix + "_log_";
        this.zipFilePath = parentFolder + File.separator + zipName;
        // If the cache file cannot be created, cacheFile stays null and flush returns at once.
        File file = new File(cacheDir, cacheName);
        FileUtil2.createFile(file);
        if (file.exists()) {
            cacheFile = file;
        }
        Logger2.i(
                "lightLog",
                "mLogFolderPath=" + logFolderPath
                        + ",mLogParentFolder=" + parentFolder
                        + ",mSingleLogMaxSize=" + this.maxFileSize
                        + ",mMaxFileNumSize=" + this.maxFileCount
                        + ",mLogFilePrefix=" + this.filePrefix
                        + ",mZipFilePath=" + zipFilePath);
    }

    /**
     * Null or empty text writes nothing and returns false; other text is encoded with the platform
     * default charset.
     */
    @Override
    public boolean write(String content) throws Throwable {
        if (content != null && content.length() > 0) {
            writeBytes(content.getBytes());
            return true;
        } else {
            return false;
        }
    }

    public final void logDebug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    /**
     * The old zip is deleted first so it is rebuilt, and flush moves cached bytes into the log
     * file so they are included. Returns null when zipping throws or leaves no zip file.
     */
    @Override
    public File getFile() throws FileNotFoundException {
        if (this.zipFilePath != null && parentFolder != null) {
            try {
                clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            flush();
            File file = new File(this.zipFilePath);
            try {
                ZipUtils.zip(parentFolder, this.zipFilePath, true);
                if (!file.exists()) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return file;
        }
        return null;
    }

    // Appends the cache file's content to the current log file and empties the cache.
    public final synchronized void flush() {
        logDebug("lightLog", "LightLog flush: ");
        // No cache file means nothing to copy.
        if (cacheFile == null) {
            return;
        }
        if (!cacheFile.exists()) {
            return;
        }
        logDebug("lightLog", "LightLog flush begin");
        FileChannel cacheChannel = null;
        FileChannel logChannel = null;
        RandomAccessFile cacheRaf = null;
        RandomAccessFile logRaf = null;
        try {
            File logFile;
            // Returns null when no folder path is set or no file could be created; flush then
            // leaves the cache untouched.
            logFile = selectLogFile();
            if (logFile == null) {
                return;
            }
            if (!logFile.exists()) {
                return;
            }
            logDebug("lightLog", "LightLog flush: " + logFile.getPath());
            // Touching the file marks it most recently used, so rotation in selectLogFile picks a
            // different file as the oldest.
            logFile.setLastModified(System.currentTimeMillis());
            cacheRaf = new RandomAccessFile(cacheFile, "rw");
            logRaf = new RandomAccessFile(logFile, "rw");
            cacheChannel = cacheRaf.getChannel();
            logChannel = logRaf.getChannel();
            long cacheSize = cacheChannel.size();
            long logSize = logChannel.size();
            // getBuffer maps 8192 bytes, which grows the cache file to that size with zero bytes
            // beyond what was written.
            MappedByteBuffer cacheBuffer = cacheChannel.map(FileChannel.MapMode.READ_WRITE, 0, cacheSize);
            // Unwritten zero bytes at the end of the mapped cache are not copied.
            int dataSize = (int) cacheSize;
            // Example: an 8192-byte cache holding 300 written bytes ends with dataSize 300.
            while (dataSize > 0 && cacheBuffer.get(dataSize - 1) == 0) {
                dataSize--;
            }
            // The limit makes the put below copy only the written bytes.
            cacheBuffer.limit(dataSize);
            // Mapping read-write past the end grows the file, so this appends: a 1000-byte log
            // plus 300 written cache bytes ends at 1300 bytes.
            MappedByteBuffer logBuffer = logChannel.map(FileChannel.MapMode.READ_WRITE, logSize, dataSize);
            logDebug("lightLog", "LightLog flush write: " + cacheBuffer.remaining() + ", " + cacheSize + ", "
                    + logBuffer.remaining() + ", " + logBuffer.capacity());
            // Nothing is copied when the cache held no written bytes.
            if (dataSize > 0) {
                logBuffer.put(cacheBuffer);
            }

            // Unmapping now releases the mappings before the cache is truncated, rather than when
            // they are garbage-collected.
            unmap(cacheBuffer);
            unmap(logBuffer);
            // Opening a FileWriter truncates the cache to zero length, so the next getBuffer sees
            // an empty file and does not flush again.
            FileWriter fileWriter = new FileWriter(cacheFile);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
            // The writer's own mapping points at the old cache region; dropping it makes getBuffer
            // map a fresh buffer starting at position 0.
            unmap(buffer);
            buffer = null;
        } catch (IOException ex) {
            logDebug("lightLog", "LightLog flush error: ");
            ex.printStackTrace();
        } finally {
            // Channels and files are closed even when the copy fails.
            try {
                if (cacheChannel != null) {
                    cacheChannel.close();
                }
                if (logChannel != null) {
                    logChannel.close();
                }
                if (cacheRaf != null) {
                    cacheRaf.close();
                }
                if (logRaf != null) {
                    logRaf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Picks a log file with free space, otherwise recreates the oldest full one.
    public final File selectLogFile() {
        if (logFolderPath == null) {
            return null;
        }
        // The current file is kept while under the limit; the size is checked before appending, so
        // a file can pass the limit by one flush, e.g. 4.99 MB plus 8 KB.
        if (currentFile != null && currentFile.exists() && currentFile.length() < maxFileSize) {
            return currentFile;
        }
        File availableFile = null;

        File logFile = null;
        // Scans indices 0 to maxFileCount-1: a missing file is created and used, else the first
        // file under the limit; full ones are tracked to find the oldest.
        for (int i = 0; i < maxFileCount; i++) {
            String fileName = filePrefix + i + fileSuffix;
            File file = new File(logFolderPath, fileName);
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A file that cannot be created is skipped and the scan goes on to the next
                    // index.
                    continue;
                }
                availableFile = file;
                break;
            }
            if (file.length() < maxFileSize) {
                availableFile = file;
                break;
            }
            // Strict comparison keeps the lower index when modification times tie.
            if (logFile == null || file.lastModified() < logFile.lastModified()) {
                logFile = file;
            }
        }

        // All files full: the oldest is recreated empty. Example: three full files modified at
        // times 5, 2 and 9, so index 1 is reused.
        if (availableFile == null && logFile != null) {
            try {
                logFile.delete();
                logFile.createNewFile();
                availableFile = logFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // May be null, in which case flush returns without copying.
        currentFile = availableFile;
        return availableFile;
    }

    /**
     * The mapping is reused while it has room; a full buffer leads to a new mapping.
     */
    public final MappedByteBuffer getBuffer() {
        if (buffer != null && buffer.remaining() > 0) {
            return buffer;
        }
        try {
            File file = cacheFile;
            FileUtil2.createFile(file);
            if (!file.exists()) {
                return null;
            }
            cacheFile = file;
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            FileChannel fileChannel = raf.getChannel();
            MappedByteBuffer map;
            try {
                // Leftover cache content, e.g. from an earlier run, is flushed first so the new
                // mapping at offset 0 does not overwrite it.
                if (fileChannel.size() > 0) {
                    flush();
                }
                // Mapping 8 KB read-write grows the file to 8192 bytes; the mapping stays valid
                // after the RandomAccessFile is closed below.
                map = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, 8 * 1024);
            } finally {
                raf.close();
            }
            if (map != null) {
                buffer = map;
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls the runtime's internal unmap by reflection; any failure is only logged, and the
     * mapping is then released only by garbage collection.
     */
    public final void unmap(MappedByteBuffer mappedByteBuffer) {
        if (mappedByteBuffer == null) {
            return;
        }
        try {
            Class<?> aClass = Class.forName("sun.nio.ch.FileChannelImpl");
            Method declaredMethod = aClass.getDeclaredMethod("unmap", MappedByteBuffer.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null, mappedByteBuffer);
        } catch (Throwable th) {
            if (logEnabled) {
                th.printStackTrace();
                Log.e("xmly", "unmap failed: ", th);
            }
        }
    }

    /**
     * Deletes the zip; returns false when it is absent or deletion fails.
     */
    @Override
    public boolean clear() {
        File file = new File(zipFilePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public final synchronized void writeBytes(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        logDebug("lightLog", "LightLog write: " + bytes.length);
        try {
            ByteBuffer byteBuffer = getBuffer();
            if (byteBuffer != null) {
                int remaining = byteBuffer.remaining();
                // Bytes that fit are put in one step.
                if (remaining >= bytes.length) {
                    byteBuffer.put(bytes);
                } else {
                    int logLength = bytes.length;
                    int offset = 0;
                    logDebug("lightLog", "LightLog write while begin, logLength: "
                            + logLength + ", offset: " + offset + ", remaining: " + remaining);
                    // Fills the rest of the buffer, flushes and remaps, in chunks. Example: 100
                    // bytes left and a 250-byte message puts 100, flushes, maps 8192 fresh bytes
                    // and leaves 150 for the tail put.
                    while (byteBuffer != null && logLength > remaining && remaining > 0) {
                        byteBuffer.put(bytes, offset, remaining);
                        logLength -= remaining;
                        offset += remaining;
                        flush();
                        byteBuffer = getBuffer();
                        if (byteBuffer != null) {
                            remaining = byteBuffer.remaining();
                        }
                        logDebug("lightLog", "LightLog write while logLength: "
                                + logLength + ", offset: " + offset + ", remaining: " + remaining);
                    }
                    // Writes the last part of the message into the fresh buffer.
                    if (byteBuffer != null && logLength <= remaining && logLength > 0) {
                        byteBuffer.put(bytes, offset, logLength);
                    }
                    logDebug("lightLog", "LightLog write while end");
                }
            }
        } catch (BufferOverflowException e) {
            // On overflow the cache is flushed and the whole message is put again into a new
            // buffer.
            logDebug("lightLog", "LightLog write BufferOverflowException");
            flush();
            logDebug("lightLog", "LightLog write flush end");
            ByteBuffer byteBuffer = getBuffer();
            if (byteBuffer != null) {
                byteBuffer.put(bytes);
            }
            logDebug("lightLog", "LightLog write put end");
            e.printStackTrace();
        } catch (ReadOnlyBufferException e) {
            // A read-only buffer is only logged; the bytes are dropped.
            e.printStackTrace();
        }
    }
}
