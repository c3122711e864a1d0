/*
 * Collects the app's log files and uploads them as one zip archive, running only in the main
 * process and only when a remote boolean flag allows it. checkAndUploadLog gates the work and
 * starts a background thread. That thread calls dumpLogFile, which builds a fresh instance, calls
 * init to pick the log and dump directories, then runs dumpFile. dumpFile takes a file lock in the
 * log directory, zips the current writer's file and then the whole log directory, and hands the
 * archive to TraceUploader. A shared CountDownLatch field decides whether the upload callback or
 * the caller's timeout finishes the run, so cleanup and the listener call happen once.
 */
package app.logdump;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import analytics.ServiceManager;

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.service.AccountService;

import trace.DeviceInfoProvider;
import trace.DumpTrace;
import trace.TraceUploader;
import trace.UploadCallback;

import app.logger2.LogWriter;
import app.util2.PreferenceStore;
import app.util2.ProcessUtils;
import app.util5.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LocalFileManager {

    /**
     * 每次上传间隔时间为1min
     */
    private static final long UPLOAD_CHECK_INTERVAL = 60 * 1000;
    private static final String TAG = "LocalFileManager";

    /**
     * Directory whose contents are zipped and, after a successful upload, partly deleted; set by
     * init, and dumpFile stops early when it is null or missing.
     */
    public File logDir;
    /**
     * Directory that receives the timestamped dump archives; dumpFile re-resolves it when it is
     * null or missing.
     */
    public File dumpDir;
    public Context context;
    /**
     * Makes init run only once; volatile so a thread that did not call init sees the flag once it
     * is set.
     */
    public volatile boolean initialized = false;
    /**
     * Latch of the upload now in progress; whichever of the success callback, the error callback
     * or the timeout path first finds its own latch here sets it to null under the instance lock
     * and does the cleanup, and the others return.
     */
    public CountDownLatch uploadLatch;
    // 文件上传超时时间
    public long uploadTimeout = 1000 * 60 * 10;
    // 为 true 时同步等待上传结果
    public boolean uploadEnabled = true;
    /**
     * Supplies user, app and device identity to TraceUploader for each upload.
     */
    public DeviceInfoProvider deviceInfo = new LocalFileManager.DeviceInfoImpl();

    /**
     * Default path given to every UploadLogEntry that dumpFile creates, and put back if that
     * entry's path is empty.
     */
    private static final String DUMP_PATH = "android/data/files/errorLog";

    /**
     * 增加日志上传的开关
     */
    public static void checkAndUploadLog() {
        // Uploads run only from the main process, so other processes of the app never start their
        // own dump.
        if (!ProcessUtils.isMainProcess(TingApplication.getInstance())) {
            return;
        }
        // Remote flag that defaults to false, so nothing is uploaded unless the flag is on.
        boolean canUploadLog = ABTest.getBooleanWithoutLog("item_upload_log_android_ab", false);
        Logger2.log(TAG, "checkCanUploadLog " + canUploadLog);
        if (canUploadLog) {
            long lastUploadLogTime = PreferenceStore.getDefault().getLong("item_last_upload_log_time", 0L);
            // The absolute difference treats a stored time in the future like a recent one; for
            // example, a stored time 30 s ahead gives 30000 ms, which is under the 60000 ms
            // interval and skips the upload.
            long duration = Math.abs(lastUploadLogTime - System.currentTimeMillis());
            if (duration < UPLOAD_CHECK_INTERVAL) {
                Logger2.log(TAG, "dumpLogFile 时间间隔小于1min");
            } else {
                // The dump does file I/O and may block until the upload finishes or times out, so
                // it runs on a new thread instead of the caller's.
                new Thread(() -> dumpLogFile()).start();
            }
        }
    }

    /**
     * Clears the shared log writer if one exists; dumpFile calls it after a successful upload and
     * when the log directory has nothing to send.
     */
    public static void releaseLogger() {
        LogWriter singleton = Logger2.logWriter;
        if (singleton != null) {
            singleton.clear();
        }
    }

    public static void dumpLogFile() {
        try {
            Logger2.log(TAG, "dumpLogFile begin");
            // A new instance is made on each call, so the latch and directory fields are never
            // shared between runs; the file lock is what keeps concurrent dumps apart.
            LocalFileManager fileManager = new LocalFileManager();
            fileManager.init(TingApplication.getInstance());

            // With uploadEnabled left true, this call blocks until the upload callback fires or
            // uploadTimeout passes; the listener only logs the result.
            fileManager.dumpFile(new UploadCallback() {

                @Override
                public void onSuccess() {
                    Logger2.log(TAG, "dumpLogFile success");
                }

                @Override
                public void onError(String error) {
                    Logger2.log(TAG, "dumpLogFile fail " + error);
                }
            });
            Logger2.log(TAG, "dumpLogFile end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件压缩
     */
    public static boolean zipPath(String srcFileString, String zipFileString) throws IOException {

        //创建Zip包
        ZipOutputStream outZip = null;

        // Returns true once every entry is written and false if opening or writing the archive
        // throws an IOException, which is caught here. A directory source adds each child with an
        // empty prefix, so entries are relative to it; for example, a directory holding a.log and
        // sub/b.log gives the entries "a.log" and "sub/b.log".
        try {
            outZip = new ZipOutputStream(new FileOutputStream(new File(zipFileString)));
            //创建文件
            File file = new File(srcFileString);
            // A single-file source becomes one entry named after the file.
            if (file.isFile()) {
                addFileToZip(outZip, file, "");
            } else {
                //压缩
                File[] fileList = file.listFiles();
                // listFiles returns null when the path is missing or unreadable; the archive is
                // then still written, with no entries, and true is returned.
                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        addFileToZip(outZip, fileList[i], "");
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outZip != null) {
                try {
                    outZip.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Writes one file as an entry named paths plus its name, or recurses into a directory with the
     * directory name and "/" added to the prefix. A null file is ignored. An IOException is logged
     * and rethrown to zipPath, and the input stream is closed either way.
     */
    public static void addFileToZip(ZipOutputStream outZip, File fileList, String paths) throws IOException {
        if (fileList != null) {
            FileInputStream in = null;
            try {
                // The length check comes before the directory check, so any entry whose length()
                // is zero or less is skipped, whether it is a file or a directory.
                if (fileList.length() <= 0) {
                    //零字节不需要压缩
                    return;
                }
                if (!fileList.isDirectory()) {
                    // Copies the file in 4 KB chunks; closeEntry must follow the last write before
                    // the next putNextEntry.
                    byte[] buffer = new byte[1024 * 4];
                    in = new FileInputStream(fileList);
                    outZip.putNextEntry(new ZipEntry(paths + fileList.getName()));
                    //写入压缩包
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        outZip.write(buffer, 0, len);
                    }
                    outZip.closeEntry();
                } else {
                    File[] files = fileList.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            addFileToZip(outZip, files[i], paths + fileList.getName() + "/");
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs one dump and calls the listener once, either at once or from the upload callback. The
     * lock file in logDir keeps concurrent dumps apart, within this process or across processes.
     * Each failure reports a distinct code to DumpTrace: -20 for a missing directory, -21 for a
     * held lock, -22 for an I/O error or interrupt, -23 for a zip failure and -25 for a timeout.
     */
    public final void dumpFile(final UploadCallback iDumpFileListener) {

        // Empty upload key, default path and forced upload; the constructor also creates a fresh
        // trace id that ties together every DumpTrace event of this run.
        UploadLogEntry uploadLogEntry = new UploadLogEntry("", DUMP_PATH, iDumpFileListener, true);
        DumpTrace.onStart(uploadLogEntry.dumpStateTraceId, "compress", uploadLogEntry.filePath);
        Logger2.log(TAG, "begin dumpFile, " + " uploadLogEntry = " + uploadLogEntry.toString() + " assignFilePath " + uploadLogEntry.filePath);
        final UploadCallback listener = uploadLogEntry.dumpListener;
        final boolean force = uploadLogEntry.forceUpload;
        final String appKey = uploadLogEntry.uploadKey;
        FileLock lock = null;
        FileChannel lockChannel = null;
        try {
            if (logDir == null || !logDir.exists()) {
                if (listener != null) {
                    listener.onError("file not exists");
                }
                DumpTrace.onError(uploadLogEntry.dumpStateTraceId, "compress", -20, "file not exists");
                Logger2.log(TAG, "begin dumpFile, mDir is null ");
                return;
            }
            String lockPath = logDir.getAbsolutePath() + File.separator + "lock";
            lockChannel = new RandomAccessFile(new File(lockPath), "rw").getChannel();
            try {
                // tryLock returns null when another process holds the lock, and throws
                // OverlappingFileLockException when this JVM already does; both lead to the "file
                // lock by other" branch.
                lock = lockChannel.tryLock();
            } catch (OverlappingFileLockException e) {
                // Another dump in this process already holds the lock.
                lock = null;
            }
            // 上传回调中释放的文件锁
            final FileLock acquiredLock = lock;
            if (lock != null) {
                if (TextUtils.isEmpty(uploadLogEntry.filePath)) {
                    uploadLogEntry.filePath = DUMP_PATH;
                }
                if (!TextUtils.isEmpty(uploadLogEntry.filePath)) {
                    LogWriter singleton = Logger2.logWriter;

                    File assignFile = null;
                    if (singleton != null) {
                        assignFile = singleton.getFile();
                    }
                    if (assignFile != null) {
                        // The current writer's file is first zipped into other.zip inside logDir,
                        // so the directory zip below picks it up along with the other log files.
                        File zipFile = new File(logDir, "other.zip");
                        if (!zipFile.exists()) {
                            zipFile.createNewFile();
                        }
                        Logger2.log(TAG, " get assignFile path " + assignFile.getAbsolutePath());
                        zipPath(assignFile.getAbsolutePath(), zipFile.getAbsolutePath());
                    } else {
                        Logger2.log(TAG, " not find file " + uploadLogEntry.filePath);
                    }
                }
                // Taken after other.zip is written, so that archive is among the .zip files
                // deleted once the upload succeeds; subdirectories and non-zip files are left in
                // place.
                final File[] files = logDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        File file = new File(dir, filename);
                        if (file.isDirectory()) {
                            return false;
                        }
                        return filename.endsWith(".zip");
                    }
                });
                if (dumpDir == null || !dumpDir.exists()) {
                    dumpDir = context.getExternalFilesDir("apm_dump");
                }
                // The millisecond timestamp gives each run its own archive name in dumpDir.
                File zipFile = new File(dumpDir, "dump-" + System.currentTimeMillis() + ".zip");
                if (zipPath(logDir.getAbsolutePath(), zipFile.getAbsolutePath())) {
                    DumpTrace.onSuccess(uploadLogEntry.dumpStateTraceId, "compress", zipFile);
                    // Tests logDir rather than the archive, so a directory with no non-empty file
                    // skips the upload and takes the cleanup branch instead.
                    if (hasContent(logDir)) {
                        Logger2.log(TAG, " dumpZipFile method zip file success , file path : " + zipFile.getAbsolutePath() + " file length : " + zipFile.length());
                        CountDownLatch latch = new CountDownLatch(1);
                        // Publishing the latch before upload starts lets the callbacks tell
                        // whether this run still owns the upload or has already been ended by the
                        // timeout.
                        uploadLatch = latch;
                        TraceUploader.getInstance().upload(TingApplication.getInstance(), deviceInfo, appKey,
                                force, zipFile, uploadLogEntry.dumpStateTraceId, new UploadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        synchronized (LocalFileManager.this) {
                                            // If the timeout path has already claimed the latch,
                                            // the callback returns without deleting files or
                                            // calling the listener a second time.
                                            if (uploadLatch != latch) {
                                                return;
                                            }
                                            uploadLatch = null;
                                        }
                                        for (File file : files) {
                                            if (file != null && file.exists()) {
                                                file.delete();
                                            }
                                        }
                                        cleanup();
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                        try {
                                            // Closing the channel releases the lock so the next
                                            // dump can run; the latch is counted down afterwards,
                                            // so a waiting caller resumes only once the lock is
                                            // gone.
                                            acquiredLock.channel().close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        latch.countDown();
                                        Logger2.log(TAG, " dumpZipFile method upload file success");
                                    }

                                    @Override
                                    public void onError(String error) {
                                        synchronized (LocalFileManager.this) {
                                            if (uploadLatch != latch) {
                                                return;
                                            }
                                            uploadLatch = null;
                                        }
                                        if (listener != null) {
                                            listener.onError(error);
                                        }
                                        try {
                                            acquiredLock.channel().close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        latch.countDown();
                                        Logger2.log(TAG, " dumpZipFile method upload file fail : " + error);
                                    }
                                });
                        if (!uploadEnabled) {
                            // With uploadEnabled false, the method returns at once and only the
                            // upload callback finishes the run and releases the lock.
                            return;
                        }
                        try {
                            // A true result means a callback already counted down and did all
                            // cleanup, so nothing remains to do here.
                            if (latch.await(uploadTimeout, TimeUnit.MILLISECONDS)) {
                                return;
                            }
                            // Uses the same lock as the callbacks, so exactly one of them or this
                            // timeout path clears uploadLatch and reports the result.
                            synchronized (this) {
                                if (uploadLatch != latch) {
                                    return;
                                }
                                uploadLatch = null;
                            }
                            DumpTrace.onError(uploadLogEntry.dumpStateTraceId, "compress", -25, "file upload timeout failure!");
                            if (listener != null) {
                                listener.onError("file upload timeout failure!");
                            }
                            try {
                                lock.channel().close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            DumpTrace.onError(uploadLogEntry.dumpStateTraceId, "compress", -22, e.getMessage());
                            if (listener != null) {
                                listener.onError(e.getMessage());
                            }
                            try {
                                lock.channel().close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // Nothing worth sending: the writer is cleared, the zip files are deleted,
                        // the lock is released and the run counts as a success without any upload.
                        releaseLogger();
                        for (File entry : files) {
                            if (entry != null && entry.exists()) {
                                entry.delete();
                            }
                        }
                        try {
                            lock.channel().close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        Logger2.log(TAG, " dumpZipFile length 0");
                    }
                } else {
                    //zip失败
                    DumpTrace.onError(uploadLogEntry.dumpStateTraceId, "compress", -23, "file zip failure!");
                    if (listener != null) {
                        listener.onError("file zip failure!");
                    }
                    // Zipping failed before any latch for this run was set, so a latch found here
                    // is counted down and cleared so that no waiter on it is left blocked.
                    if (uploadLatch != null) {
                        uploadLatch.countDown();
                        uploadLatch = null;
                    }
                    Logger2.log(TAG, " dumpZipFile method zip file fail");
                    try {
                        lock.channel().close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // Another dump holds the lock; only the channel opened here is closed, which
                // leaves the holder's lock untouched.
                if (listener != null) {
                    listener.onError("file lock by other");
                }
                DumpTrace.onError(uploadLogEntry.dumpStateTraceId, "compress", -21, "file lock by other");
                Logger2.log(TAG, "file lock by other ");
                try {
                    lockChannel.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IOException e) {
            // Catches I/O failures from opening the lock file or creating other.zip; the channel
            // is closed if it was opened, which also releases any lock already taken.
            DumpTrace.onError(uploadLogEntry.dumpStateTraceId, "compress", -22, e.getMessage());
            Logger2.log(TAG, " dumpZipFile method dump file fail " + e);
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            if (lockChannel != null) {
                try {
                    lockChannel.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronized and guarded by initialized, so the directories are chosen once even under
     * concurrent calls.
     */
    public final synchronized void init(Context c) {
        if (initialized) return;
        context = c;
        String state = Environment.getExternalStorageState();
        // Falls back to internal storage when external storage is not mounted and is removable;
        // otherwise app-specific external directories are used.
        if (!Environment.MEDIA_MOUNTED.equals(state) && Environment.isExternalStorageRemovable()) {
            logDir = new File(context.getFilesDir(), "xm_apm");
            dumpDir = new File(context.getFilesDir(), "apm_dump");
        } else {
            logDir = context.getExternalFilesDir("xm_apm");
            dumpDir = context.getExternalFilesDir("apm_dump");
        }
        // getExternalFilesDir can return null when storage is unavailable, so both directories
        // then move to internal storage together, keeping them on the same volume.
        if (logDir == null || dumpDir == null) {
            logDir = new File(context.getFilesDir(), "xm_apm");
            dumpDir = new File(context.getFilesDir(), "apm_dump");
        }
        initialized = true;
    }

    /**
     * Run after a successful upload; at present it only clears the shared log writer.
     */
    public static void cleanup() {
        releaseLogger();
    }

    /**
     * Returns true as soon as a non-empty regular file is found, searching subdirectories
     * depth-first. Any entry, directory or not, whose length() is zero or less returns false
     * before its children are looked at.
     */
    private static boolean hasContent(File file) {
        if (file == null || file.length() <= 0) {
            return false;
        }
        if (!file.isDirectory()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (hasContent(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inner class, so each instance is tied to the LocalFileManager that created it; dumpFile
     * hands it to TraceUploader.
     */
    class DeviceInfoImpl implements DeviceInfoProvider {

        @Override
        public String getUid() {
            // Returns the current account id as text, or an empty string when no account service
            // or no current account exists.
            AccountService accountService = ServiceManager.getInstance().getAccountService();
            if (accountService != null && accountService.getCurrentAccount() != null) {
                return String.valueOf(accountService.getCurrentAccount().getId());
            }
            return "";
        }

        @Override
        public String getAppId() {
            return "6666";
        }

        @Override
        public String getDeviceId() {
            return DeviceTokenUtil.getDeviceToken(TingApplication.getInstance());
        }

        @Override
        public String getDeviceType() {
            return "android";
        }
    }


    /**
     * Holds the settings of one dump run; dumpFile reads the key, listener and force flag into
     * locals and may replace an empty filePath.
     */
    public class UploadLogEntry {
        public String uploadKey;
        public UploadCallback dumpListener;
        public boolean forceUpload;
        public String filePath;
        public String dumpStateTraceId;

        /**
         * Creates a new trace id for each entry made through this constructor, so separate dump
         * runs are kept apart in DumpTrace.
         */
        public UploadLogEntry(String uploadKey, String filePath, UploadCallback dumpFileListener, boolean forceUpload) {
            this(uploadKey, filePath, dumpFileListener, forceUpload, DumpTrace.newTraceId());
        }

        public UploadLogEntry(String uploadKey, String filePath, UploadCallback dumpFileListener, boolean forceUpload, String dumpStateTraceId) {
            this.uploadKey = uploadKey;
            this.dumpListener = dumpFileListener;
            this.forceUpload = forceUpload;
            this.filePath = filePath;
            this.dumpStateTraceId = dumpStateTraceId;
        }

        @Override
        public String toString() {
            return "UploadLogEntry{" +
                    "uploadKey='" + uploadKey + '\'' +
                    ", iDumpFileListener=" + dumpListener +
                    ", isForceUpload=" + forceUpload +
                    ", filePath='" + filePath + '\'' +
                    ", dumpStateTraceId='" + dumpStateTraceId + '\'' +
                    '}';
        }
    }

}
