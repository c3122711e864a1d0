/*
 * Extracts zip archives into a destination directory, either in order through a ZipInputStream or
 * with a two-thread pool over a ZipFile, and reports an integer percent against the sum of the
 * entries' uncompressed sizes. Each entry name goes through entryFile, which rejects any path that
 * resolves outside the destination. The multi-threaded path runs per instance: the public
 * unzipMultiThread resets its counters, creates directories, collects entries and sizes a latch.
 * The private overload then submits one task per entry, adds reported byte counts under a static
 * lock and waits on the latch before closing the archive.
 */
package com.dravaren.vtbrsdk.download;

import com.dravaren.vtbrsdk.download.listener.ZipProgressCallback;
import com.dravaren.vtbrsdk.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    private static final String TAG = ZipUtils.class.getSimpleName();
    /**
     * Filled by the public unzipMultiThread and iterated by the private overload; cleared at the
     * start of each run.
     */
    private List<ZipEntry> entries = new ArrayList<>();
    public static int threadCount = 0;
    /**
     * Sum of entry sizes for the current multi-threaded run, used as the denominator of the
     * percent.
     */
    private long totalsize = 0;
    /**
     * Bytes reported so far by task callbacks; changed only while holding lock.
     */
    private long sumsize = 0;
    public int fileCounts = 0;
    private boolean listen = true;
    private CountDownLatch latch;
    private int num = 0;
    //锁
    static Lock lock = new ReentrantLock();

    /**
     * Sums ZipEntry.getSize over all entries, and an entry of unknown size reports -1, which
     * lowers the sum. On an IOException the trace is printed and the sum so far is returned, which
     * is 0 if the archive could not be opened.
     */
    public static long getZipTrueSize(String zipPath) {
        long size = 0;
        Enumeration<? extends ZipEntry> es;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            es = zipFile.entries();
            while (es.hasMoreElements()) {
                ZipEntry ze = es.nextElement();
                size += ze.getSize();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * Receives a byte count from a per-entry task; in the multi-threaded path each call adds that
     * count to sumsize and pushes a new percent.
     */
    public interface UnzipCallBack {
        void getUnzipSize(long size);
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check. The
     * base gets a trailing separator so that "/data/out" does not admit "/data/outside/x". For
     * destDirPath "/data/out" and name "../x", the canonical path "/data/x" does not start with
     * "/data/out/", so a ZipException is thrown. The second test admits a name that resolves to
     * the destination itself.
     */
    private static File entryFile(String destDirPath, String name) throws IOException {
        File file = new File(destDirPath + File.separator + name);
        String base = new File(destDirPath + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        String path = file.getCanonicalPath();
        if (!path.startsWith(base) && !(path + File.separator).equals(base)) {
            throw new ZipException("Entry is outside of the target dir: " + name);
        }
        return file;
    }

    /**
     * Progress is recomputed after every read of up to 1024 bytes as count*100/total, with total
     * from getZipTrueSize; for a 2048-byte total, the first full read reports 50. A total of zero
     * or less always reports 0.
     */
    public static void unzipSingleThread(String zipFilePath, String destDirPath, ZipProgressCallback progressCallback) throws IOException {
        long total = getZipTrueSize(zipFilePath);
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(zipFilePath);
            zis = new ZipInputStream(fis);
            ZipEntry ze = null;
            long count = 0;
            while ((ze = zis.getNextEntry()) != null) {
                String name = ze.getName();
                if (ze.isDirectory()) {
                    if (name.endsWith("/")) {
                        name = name.substring(0, name.length() - 1);
                    }
                    File dir = entryFile(destDirPath, name);
                    dir.mkdirs();
                } else {
                    File file = entryFile(destDirPath, name);
                    // Parent directories are created here because a file entry can come before its
                    // directory entry, or have none.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = zis.read(buffer)) != -1) {
                        count += len;
                        int curPecent = total > 0 ? (int) (count * 100 / total) : 0;
                        if (progressCallback != null) {
                            progressCallback.progressUpdate(curPecent);
                        }
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    // Each output is closed before the next entry; the finally block closes the
                    // last stream again and swallows any close error.
                    fos.close();
                }
            }
        } catch (ZipException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (zis != null) {
                    zis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Every name is checked by entryFile before the latch is made, and a rejected name closes the
     * archive and rethrows, so no task starts. Parent paths are built one component at a time so
     * each single-level mkdir already has its parent: "a/b/c.txt" creates "a/" then "a/b/".
     */
    public void unzipMultiThread(final String filePath, final String destDirPath, final ZipProgressCallback progressCallback) throws IOException {
        entries.clear();
        num = 0;
        totalsize = 0;
        sumsize = 0;
        File savedDir = new File(destDirPath);
        if (!savedDir.exists()) {
            savedDir.mkdirs();
        }
        ZipFile zip = new ZipFile(filePath);
        Enumeration<? extends ZipEntry> es = zip.entries();
        while (es.hasMoreElements()) {
            ZipEntry ze = es.nextElement();
            try {
                entryFile(destDirPath, ze.getName());
            } catch (IOException e) {
                zip.close();
                throw e;
            }
            totalsize += ze.getSize();
            if (ze.isDirectory()) {
                String name = ze.getName();
                // isDirectory means the name ends in "/", so dropping the last character is
                // enough.
                name = name.substring(0, name.length() - 1);// 最后以斜杠结束，去除之
                name = destDirPath + File.separator + name;
                File next = new File(name);
                next.mkdir();
            }
            if (ze.getName().length() > 0) {//防止,文件信息显示为空
                String[] temp = ze.getName().split("/");
                String createPath = "";
                for (int i = 0; i < temp.length; i++) {
                    if (i != temp.length - 1) {
                        createPath = createPath + temp[i] + "/";
                        File file = new File(destDirPath + File.separator + createPath);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                    }
                }
            }
            entries.add(ze);
        }
        // One count per collected entry; the private overload waits for it to reach zero.
        latch = new CountDownLatch(entries.size());
        unzipMultiThread(zip, destDirPath, progressCallback);
    }

    private void unzipMultiThread(final ZipFile zipFile, final String destDirPath, final ZipProgressCallback progressCallback) {
        ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(3);
        // Two threads and a three-slot queue. Under CallerRunsPolicy, once both threads are busy
        // and the queue is full, execute runs the task on the calling thread, which slows
        // submission instead of rejecting it.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.HOURS, workQueue, new ThreadPoolExecutor.CallerRunsPolicy());
        for (int i = 0; i < entries.size(); i++) {
            ZipEntry ze = entries.get(i);
            try {
                executor.execute(new MultiThreadEntry(latch, zipFile, ze, destDirPath, new UnzipCallBack() {
                    @Override
                    public void getUnzipSize(long s) {
                        // The static lock is shared by all instances, so sumsize and the percent
                        // stay consistent across concurrent callbacks; sumsize 1000 of totalsize
                        // 4000 gives 25.
                        lock.lock();// 得到锁
                        sumsize += s;
                        if (progressCallback != null) {
                            int curPecent = totalsize > 0 ? (int) (sumsize * 100 / totalsize) : 0;
                            progressCallback.progressUpdate(curPecent);
                        }
                        lock.unlock();// 释放锁
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
                listen = false;
            }
        }
        // Lets already submitted tasks finish but accepts no new ones.
        executor.shutdown();
        try {
            // Blocks until the latch reaches zero, then closes the archive the tasks read from.
            latch.await();
            LogUtils.e(TAG, "解压完成");
            Thread.sleep(200);
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
