/*
 * Buffers log lines in an 8 KB memory-mapped cache file and, when that mapping fills or output is
 * requested, appends the cache's written bytes to one of three rotating log files in a per-process
 * directory. init must run first: it sets the directories, clamps the size limit and locates the
 * cache file. write stamps each line and hands its bytes to writeBytes, which maps the cache
 * through mapBuffer and calls flush when space runs out. flush uses selectLogFile to pick the
 * target, then empties the cache and drops the mapping. getFile flushes and zips the log root into
 * one archive.
 */
package app.logger2;

import android.os.Environment;
import android.os.StatFs;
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
import app.util5.ZipUtils;

public class MmapLogger implements LogWriter{
 
    /**
     * Shared by every LogKeeper in the process; volatile so the double-checked creation in
     * getInstance publishes a fully built object.
     */
    public static volatile MmapLogger instance;
    /**
     * Current mapping of the cache file; when it is null or has no room left, mapBuffer maps
     * again. flush sets it to null after unmapping so that the released region is never touched.
     */
    public MappedByteBuffer buffer;
    /**
     * The cache file that receives mapped writes, as opposed to currentFile, the rotated log file
     * that flush appends to.
     */
    public File logFile;
    public File currentFile;
    public String logDir;
    public String zipDir;
    public static boolean debugEnabled;
    public static boolean verbose = true;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    public final int maxFiles = 3;
    /**
     * Defaults to 5 MB until init clamps the caller's value to between 1 and 30 MB; a log file at
     * or over this size is not chosen for appending.
     */
    public double maxFileSize = 5 * 1024 * 1024;
    public final String filePrefix = "xmutil_log_";
    public final String fileSuffix = ".log";
    public final String zipName = "xmutil.zip";
    public String zipPath;
    public final String cacheName = "cache.log";
    public String[] sizeUnits = new String[]{"B", "KB", "MB", "GB", "TB"};
    /**
     * These fields are static, so the space check result and its timestamps are shared;
     * spaceAvailable starts false, but a lastCheckTime of zero forces a real check on the first
     * call.
     */
    public static long lastFullTime = 0L;
    public static boolean spaceAvailable = false;
    public static long lastCheckTime = 0L;

    public MmapLogger() {
    }

    public static MmapLogger getInstance() {
        if (instance == null) {
            synchronized (MmapLogger.class) {
                if (instance == null) {
                    instance = new MmapLogger();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean write(String log) throws Throwable {
        if(!isSpaceEnough()) {
            debugLog("lightLog", "logToSd fail no more space to write");
            return false;
        }
        if(log == null || log.length() <= 0) return false;

        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        // SimpleDateFormat keeps mutable state, so concurrent writers must not format at the same
        // time.
        synchronized (dateFormat) {
            sb.append(dateFormat.format(System.currentTimeMillis())).append("\t").append(log);
        }
        // getBytes uses the platform default charset; the leading newline separates this entry
        // from the previous one.
        writeBytes(sb.toString().getBytes());
        return true;
    }

    @Override
    public File getFile() throws FileNotFoundException {
        if (zipPath == null || zipDir == null) return null;

        File file = null;
        try {
            // Removes any earlier archive so zipping starts fresh.
            clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Moves whatever is still in the cache into the rotated logs first, so the archive
        // includes the latest lines.
        flush();
        file = new File(zipPath);
        try {
            ZipUtils.zipFolder(zipDir, zipPath, true);
            if (!file.exists()) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    @Override
    public boolean clear() {
        // Deletes only the archive; the rotated logs and the cache remain. Returns false when no
        // archive exists.
        File file = new File(zipPath);
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    public final long getFreeSpace() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            long spaceByte = getFreeBytes(path);
            debugLog("lightLog", "calFreeSpace spaceByte: " + spaceByte);
            return spaceByte;
        } else {
            // Unmounted storage is treated as unlimited, so the space check does not block
            // writing.
            return Long.MAX_VALUE;
        }
    }

    public final synchronized boolean isSpaceEnough() {
        long currentTime = System.currentTimeMillis();
        // The free-space query runs at most once a minute, and between checks the cached answer is
        // returned. Example: 200 MB free sets spaceAvailable to false, and every write is refused
        // until a check made 60 s or more later sees over 300 MB.
        if(Math.abs(lastCheckTime - currentTime) >= 60 * 1000
                && Math.abs(currentTime - lastFullTime) > 10 * 1000) {
            lastCheckTime = currentTime;
            spaceAvailable =  getFreeSpace() > 300 * 1024 * 1024;
        }
        return spaceAvailable;
    }

    public final void debugLog(String tag, String msg){
        if(debugEnabled) Log.d(tag, msg);
    }

    public final synchronized void flush(){
        debugLog("lightLog", "LightLog flush: ");
        if (logFile == null) return;
        if(!logFile.exists()) return;
        debugLog("lightLog", "LightLog flush begin");

        FileChannel cacheChannel = null;
        FileChannel ddLogFileChannel = null;
        RandomAccessFile open = null;
        RandomAccessFile open2 = null;
        File ddLogFile = null;
        try {
            ddLogFile = selectLogFile();
            if(ddLogFile == null) return;
            if(!ddLogFile.exists()) return;
            debugLog("lightLog", "LightLog flush: " + ddLogFile.getPath());
            // Refreshing the modification time marks this file as recently used, so the
            // oldest-file eviction in selectLogFile picks another file.
            ddLogFile.setLastModified(System.currentTimeMillis());

            open = new RandomAccessFile(logFile, "rw");
            open2 = new RandomAccessFile(ddLogFile, "rw");
            cacheChannel = open.getChannel();
            ddLogFileChannel = open2.getChannel();

            long capacity = cacheChannel.size();
            long size = ddLogFileChannel.size();
            // The cache file is copied up to its last written byte, skipping the zero-filled tail
            // of the 8 KB mapping.
            MappedByteBuffer map = cacheChannel.map(FileChannel.MapMode.READ_WRITE, 0L, capacity);
            int used = (int) capacity;
            while (used > 0 && map.get(used - 1) == 0) used--;
            map.limit(used);
            // Mapping from the target's current end for used bytes grows the file by that
            // amount, so this works as an append.
            MappedByteBuffer targetMap = ddLogFileChannel.map(FileChannel.MapMode.READ_WRITE, size, used);
            debugLog("lightLog", "LightLog flush write: " + map.remaining() + ", " + capacity
                    + ", "+ targetMap.remaining() + ", " + targetMap.capacity());
            if(used > 0) targetMap.put(map);
            unmap(map);
            unmap(targetMap);

            // clear cache file
            FileWriter writer = new FileWriter(logFile);
            writer.write("");
            writer.flush();
            writer.close();
            unmap(buffer);
            buffer = null;
        } catch (IOException e) {
            debugLog("lightLog", "LightLog flush error: ");
            e.printStackTrace();
        } finally {
            try {
                if (cacheChannel != null) cacheChannel.close();
                if (ddLogFileChannel != null) ddLogFileChannel.close();
                if (open != null) open.close();
                if (open2 != null) open2.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final File selectLogFile() {
        if (logDir == null) return null;

        // Keeps appending to the same file until it reaches maxFileSize, avoiding a directory scan
        // on every flush.
        if (currentFile != null && currentFile.exists()) {
            if (currentFile.length() < maxFileSize) {
                return currentFile;
            }
        }

        File targetFile = null;
        File oldFile = null;
        // Slots 0 to 2 are tried in order, and the first existing file under the limit or the
        // first missing one (created here) is used. Example: slot 0 full and slot 1 missing
        // selects a newly created slot 1.
        for (int i = 0; i < maxFiles; i++) {
            String targetFileName = filePrefix + i + fileSuffix;
            File checkFile = new File(logDir, targetFileName);
            if (checkFile.exists()) {
                if (checkFile.length() < maxFileSize) {
                    targetFile = checkFile;
                    break;
                }
                if (oldFile == null) {
                    oldFile = checkFile;
                } else if (checkFile.lastModified() < oldFile.lastModified()) {
                    oldFile = checkFile;
                }
            } else {
                if (!checkFile.getParentFile().exists()) {
                    checkFile.getParentFile().mkdirs();
                }
                try {
                    checkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A slot whose file cannot be created is skipped in favour of the next one.
                    continue;
                }
                targetFile = checkFile;
                break;
            }
        }

        //当没有一个文件合格时，覆盖修改日期最早的日志
        if (targetFile == null && oldFile != null) {
            try {
                oldFile.delete();
                oldFile.createNewFile();
                targetFile = oldFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // May be null when no slot could be used, in which case flush returns without copying.
        currentFile = targetFile;
        return currentFile;
    }

    /**
     * 如果log目录存在，log文件不存在则创建
     * 释放和创建缓存文件的内存映射对象
     */
    public final MappedByteBuffer mapBuffer() {
        final int MIN_CACHE_SIZE = 8 * 1024;
        // A mapping with room left is reused; one that is exactly full falls through and is
        // replaced.
        if (buffer != null && buffer.remaining() > 0) {
            return buffer;
        }

        try {
            File cacheFile = this.logFile;
            FileUtil2.createFileIfAbsent(cacheFile);
            if (!cacheFile.exists()) {
                return null;
            }
            logFile = cacheFile;
            RandomAccessFile randomAccessFile = new RandomAccessFile(cacheFile, "rw");
            FileChannel cacheChannel = randomAccessFile.getChannel();
            // 映射文本大于0将外存数据写入本地后删除
            if (cacheChannel.size() > 0) {
                flush();
            }
            // Mapping 8 KB read-write extends the file to that size with zero bytes, which is why
            // flush trims trailing zeros; the mapping stays usable after the file is closed.
            MappedByteBuffer cacheBuffer = cacheChannel.map(FileChannel.MapMode.READ_WRITE, 0, MIN_CACHE_SIZE);
            randomAccessFile.close();

            if (cacheBuffer != null) {
                buffer = cacheBuffer;
                return buffer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 定义存放缓存的目录，后续在通过path调用获取方法
     */
    public void init(String cacheDir, String curLogDir, String zipDir, long maxSingleSize) {
        logDir = curLogDir;
        this.zipDir = zipDir;
        final long min = 1*1024*1024;
        final long max = 30*1024*1024;
        // Example: 512 KB becomes 1 MB and 50 MB becomes 30 MB.
        maxFileSize = maxSingleSize < min ? min : maxSingleSize > max ? max : maxSingleSize;
        // The archive sits inside zipDir, the same folder that getFile zips.
        zipPath = zipDir + File.separator + zipName;
        File cacheFile = new File(cacheDir, cacheName);
        FileUtil2.createFileIfAbsent(cacheFile);
        // logFile stays unset when the cache file could not be created.
        if(cacheFile.exists()) logFile = cacheFile;
    }

    /**
     * 获取path路径磁盘剩余空间大小
     *
     * @param path
     * @return
     */
    public final long getFreeBytes(String path) {
        long freeBytes = Long.MAX_VALUE;
        try {

            StatFs statFs = new StatFs(path);
            statFs.getBlockSizeLong();
            statFs.getBlockCountLong();
            // Uses the bytes available to the app; any failure leaves MAX_VALUE, so writing is not
            // blocked.
            freeBytes = statFs.getAvailableBytes();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return freeBytes;
    }

    public final void unmap(MappedByteBuffer buffer) {
        if (buffer == null) {
            return;
        }
        try {

            // Reflection reaches the platform's internal unmap routine to release the mapping at
            // once instead of waiting for garbage collection. Failures are swallowed and logged
            // only when verbose is set.
            Class FileChannelImpl = Class.forName("sun.nio.ch.FileChannelImpl");

            Method unmap = FileChannelImpl.getDeclaredMethod("unmap", MappedByteBuffer.class);
            unmap.setAccessible(true);
            unmap.invoke(null, buffer);

        } catch (Throwable e) {
            if (verbose) {
                e.printStackTrace();
                Log.e("sampleapp", "unmap failed: ", e);
            }
        }
    }

    /**
     * Synchronized on the same instance as flush, so a flush cannot unmap the buffer while another
     * thread is putting bytes into it; the nested flush calls re-enter the same lock.
     */
    public final synchronized void writeBytes(final byte[] bytes) {
        if (bytes == null || bytes.length <= 0) return;
        debugLog("lightLog", "LightLog write: " + bytes.length);
        try {
            ByteBuffer buffer = this.mapBuffer();
            if (buffer != null) {
                int remain = buffer.remaining();
                int logLength = bytes.length;
                int offset = 0;

                // Example with 100 bytes left and a 300-byte entry: 100 bytes fill the mapping,
                // flush moves them to the log, a fresh 8 KB mapping is taken, and the last 200
                // bytes go in from offset 100. An entry larger than 8 KB loops, flushing once per
                // full mapping.
                if (remain < logLength) {
                    // write to file till remain = 0
                    debugLog("lightLog", "LightLog write while begin, logLength: " + logLength + ", offset: " + offset + ", remaining: " + remain);
                    // The loop also stops if remapping fails, and the rest of the entry is then
                    // dropped.
                    while (buffer != null && logLength > remain && remain > 0) {
                        buffer.put(bytes, offset, remain);
                        logLength -= remain;
                        offset += remain;
                        flush();
                        buffer = this.mapBuffer();
                        if(buffer != null) remain = buffer.remaining();
                        debugLog("lightLog", "LightLog write while logLength: " + logLength + ", offset: " + offset + ", remaining: " + remain);
                    }
                    if(buffer != null && logLength <= remain && logLength > 0) buffer.put(bytes, offset, logLength);
                    debugLog("lightLog", "LightLog write while end");
                } else {
                    buffer.put(bytes);
                }
            }
        } catch (BufferOverflowException e) {
            debugLog("lightLog", "LightLog write BufferOverflowException");
            flush();
            debugLog("lightLog", "LightLog write flush end");
            ByteBuffer buffer = this.mapBuffer();
            if (buffer != null) {
                buffer.put(bytes);
            }
            debugLog("lightLog", "LightLog write put end");
            e.printStackTrace();
        } catch (ReadOnlyBufferException e) {
            e.printStackTrace();
        }
    }
}
