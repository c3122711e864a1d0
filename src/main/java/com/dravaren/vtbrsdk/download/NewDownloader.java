/*
 * Downloads one HTTP resource with several threads into a shared temporary file, then renames that
 * file to the target name. start() first reads the size from Content-Length and skips the work if
 * the target file already has that length. Otherwise it splits the byte range into contiguous
 * blocks, with one Downloader thread per block, each writing at its own offset through
 * RandomAccessFile. A DownloaderDeamon thread polls the workers every 500 ms, reports progress,
 * and ends the job through handleDownloadCompleted or handleDownloadFailed. setDownloadCallback
 * must be called before start for events to reach the caller, and stop() signals the workers
 * through the daemon.
 */
package com.dravaren.vtbrsdk.download;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dravaren.vtbrsdk.download.listener.DownloadCallback;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtloginsdk.utils.FileUtils;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.UUID;

public class NewDownloader {

    private static final String TAG = NewDownloader.class.getSimpleName();

    private int downloadId;                     //下载的id
    private String downloadURL = null;          //下载的url
    private String targetFolder = null;         //文件保存的目录
    private String targetFileName = null;       //文件保存的名称
    private String instanceID = null;           //downloader实例id

    /**
     * Total byte count taken from Content-Length; it stays 0 until start() reads the header, and
     * getDownloadedPercentage divides by it.
     */
    private long fileSize = 0;
    /**
     * Bytes per worker: fileSize divided by the worker count, with the last worker also taking the
     * remainder.
     */
    private long blockSize = 0;

    /**
     * Worker threads of the current job; the daemon keeps its own reference through setWorkers, so
     * setting this field to null in the handle methods does not hide the workers from the daemon.
     */
    private Downloader[] workers = null;
    private DownloaderDeamon progressSaver = null;

    /**
     * Read on the daemon thread as well as the caller's thread; while it is null, events are
     * dropped.
     */
    private DownloadCallback downloadCallback = null;

    private int mState = 0;

    // 初始化
    private static final int STATE_INITIALIZING = 1;
    // 初始化完成
    private static final int STATE_INITIALIZED = 1;
    // 开始下载
    private static final int STATE_STARTED = 2;
    // 下载结束
    private static final int STATE_STOPPED = 3;

    public NewDownloader(int downloadId, String downloadUrl, String downloadDir, String fileName) {
        this.downloadId = downloadId;
        this.downloadURL = downloadUrl;
        this.targetFolder = downloadDir;
        this.targetFileName = fileName;
        this.instanceID = getInstanceID();
    }

    private String getTargetFile() {
        return String.valueOf(getTargetFolder() + File.separator + targetFileName);
    }

    /**
     * Builds the .tmp path next to the target and, if that file is absent, creates the parent
     * directories and an empty file; an IOException is only logged and the path is still returned.
     */
    private String getTargetTempFile() {
        String targetFile = getTargetFolder() +
                File.separator + targetFileName + ".tmp";

        File targetTempFile = new File(targetFile);
        if (targetTempFile.exists() == false) {
            try {
                // 递归创建所有目录
                FileUtils.createDir(targetTempFile.getParent());
                targetTempFile.createNewFile();
            } catch (IOException e) {
                LogUtils.e(TAG, "Download failed, cannot create on disk. ---" + e);
            }
        }

        return targetTempFile.getAbsolutePath();
    }

    /**
     * Moves the .tmp file onto the final name; it is reached only after every worker has reported
     * completion.
     */
    private void renameTempFileToTargetFile() {
        new File(getTargetTempFile()).renameTo(new File(getTargetFile()));
    }

    /**
     * Replaces workers only when the daemon returns a non-null array, so a null result leaves
     * workers as they were and start() then calls createDownloaders.
     */
    private void restoreDownloaders() {
        Downloader[] restoredDownloaders = progressSaver.restore();
        if (restoredDownloaders != null) {
            workers = restoredDownloaders;
        }
    }

    /**
     * Starts every worker, then the polling daemon, and marks the job STATE_STARTED.
     */
    private void startAllDownloaders() {
        LogUtils.d(TAG, "<startAllDownloaders> mState=" + mState);
        for (int i = 0; i < workers.length; i++) {
            workers[i].start();
        }

        progressSaver.start();
        mState = STATE_STARTED;
    }

    /**
     * Monitor thread for one job: it loops over checkEachWorkerStatus, pushes the percentage to
     * the callback and sleeps 500 ms between rounds until a check returns non-zero. Its workers
     * field shadows the outer one and must be filled through setWorkers before the thread is
     * started.
     */
    public class DownloaderDeamon extends Thread {
        private static final String PREFIX_PERSITENCE_NAME = "Download_job_";

        private Downloader[] workers = null;
        private String targetFile;
        private String downloaderInstanceID;

        public DownloaderDeamon(String targetFile, String instanceID) {
            super("Download_progress_sync");
            this.targetFile = targetFile;
            this.downloaderInstanceID = instanceID;
        }

        // return -1 if a fatal error occurred or a worker was stopped.
        // return 1 if download completed.
        // return 0 if download on-going.
        private int  checkEachWorkerStatus() {
            int totalCompleted = 0;
            boolean isAnyDownloading = false;

            for (int i = 0; i < workers.length; i++) {
                if (workers[i].getStatus() == Downloader.STATUS_ERROR){
                    LogUtils.i(TAG, "STATUS_ERROR  ");
                    handleDownloadFailed(-1);
                    LogUtils.i(TAG, "Fatal error found on start thread[" + workers[i].getId() + "]=" + workers[i].getName());
                    stopAll();
                    return -1;
                } else if (workers[i].getStatus() == Downloader.STATUS_STOPED) {
                    LogUtils.i(TAG, "STATUS_STOPED  ");
                    return -1;
                }

                if (workers[i].getStatus() == Downloader.STATUS_DOWNLOADING) {
                    isAnyDownloading = true; // current downloader still working on.
                }
                if (workers[i].getStatus() == Downloader.STATUS_COMPLETED) {
                    ++totalCompleted; // downloader completed its job
                }
            }
            // when all completed
            if (totalCompleted == workers.length) {
                LogUtils.i(TAG,  "Download completed.");
                handleDownloadCompleted();
                clearSavedProgress();
                return 1;
            }
            // serialize current progress
            if (isAnyDownloading == true) {
                persistenceDownloadProgress();
            }

            return 0;
        }

        /**
         * True when no worker thread is alive; this is judged by Thread.isAlive, not by the status
         * field.
         */
        private boolean isAllStopped() {
            for (int i = 0; i < workers.length; i++) {
                if (workers[i].isAlive()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Collects each worker's toJson into one array and serializes it with Gson; the six keys
         * match what Downloader.fromJson reads back.
         */
        private void persistenceDownloadProgress() {
            if (workers == null) {
                return;
            }

            Gson gson = new Gson();
            JsonArray jsonProgresses = new JsonArray();

            String workersJson = null;
            for (Downloader d : workers) {
                jsonProgresses.add(d.toJson());
            }
            workersJson = gson.toJson(jsonProgresses);
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // A non-zero flag means completion, error or stop; any completion or failure
                    // callback has already fired inside checkEachWorkerStatus, so the loop only
                    // breaks.
                    int downloadFlag = checkEachWorkerStatus();
                    if (downloadFlag != 0) {
                        break;
                    }

                    // Reads the field once, so a concurrent setDownloadCallback(null) cannot clear
                    // it between the null check and the call.
                    DownloadCallback callback = downloadCallback;
                    // Computed from the outer workers array; with fileSize 1000 and 250 bytes
                    // downloaded, this reports 25.
                    int totalDownloadPercent = getDownloadedPercentage();
                    if (callback != null) {
                        LogUtils.i(TAG,  "DownloadMgr Download progress: " +totalDownloadPercent +"% "+downloadId);
                        callback.onProgress(downloadId,totalDownloadPercent);
                    }

                    try {
                        // An interrupt during the sleep goes straight to the next status check.
                        Thread.sleep(500);
                    } catch (Exception e1) {
                        continue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any unexpected exception ends monitoring and reports error -1; one example is
                // the division by zero in getDownloadedPercentage when fileSize is 0.
                handleDownloadFailed(-1);
                LogUtils.e(TAG, "Sycn start status to disk meet error. NewDownloader id: " + downloaderInstanceID);
            }
        }

        public Downloader[] restore() {
            // Yields no saved workers, so start() creates a fresh set.
            return null;
        }

        public void setWorkers(Downloader[] workers) {
            this.workers = workers;
        }

        private void clearSavedProgress() {
        }

        // 结束所有retriever
        public void stopAll() {
            // Signals each worker through connStop and zeroes its downloadedSize, so progress
            // computed afterwards no longer counts bytes written before the stop; it does not wait
            // for the threads to exit.
            clearSavedProgress();
            if (workers == null || workers.length == 0) {
                return;
            }

            for (int i = 0; i < workers.length; i++) {
                LogUtils.d(TAG, "<stopAll> workers[" + i + "] going forceStop");
                workers[i].connStop();
                workers[i].downloadedSize = 0;
            }
        }
    }

    /**
     * Splits the file into downloaderCount inclusive ranges. For fileSize 1000 and 3 workers,
     * blockSize is 333 and the remainder is 1, giving ranges 0-332, 333-665 and 666-1000; the last
     * end is raised by the remainder and then by one more. A downloaderCount of 0 throws
     * ArithmeticException.
     */
    private void createDownloaders(int downloaderCount) {
        // calculate block
        this.blockSize = this.fileSize / downloaderCount;
        long remainderSize = this.fileSize % downloaderCount;
        String targetTempFile = getTargetTempFile();
        Downloader worker = null;

        workers = new Downloader[downloaderCount]; // one downloader per block
        for (int i = 0; i < downloaderCount; i++) {
            // blockSize is long, so i is widened and i * blockSize does not overflow int for large
            // files.
            long startPosition = (i * this.blockSize); // start pos
            long endPosition = (i + 1) * this.blockSize - 1; // end pos
            // last thread download remainder part
            if (i == (downloaderCount - 1)) {
                endPosition += remainderSize;
                endPosition += 1;
            }
            // Every worker writes into the same temp file, each at its own offset.
            worker = new Downloader(downloadURL, targetTempFile, startPosition, endPosition);
            worker.setName("Download_thread_" + i + "_" + System.currentTimeMillis());
            workers[i] = worker;
        }
    }


	/**
	 * Snapshot of the job's parameters; fileSize is 0 before start() reads the header, and -1 if
	 * the header was missing.
	 */
	public DownloaderInfo getDownloaderInfo() {
		DownloaderInfo downloaderInfo = new DownloaderInfo();
		downloaderInfo.downloadId = downloadId;
		downloaderInfo.url = downloadURL;

		downloaderInfo.dstPath = targetFolder;
		downloaderInfo.fileName = targetFileName;

		downloaderInfo.fileSize = fileSize;
		return downloaderInfo;
	}

    /**
     * Sums the bytes counted by every worker and truncates to a whole percent, so 999 of 1000
     * bytes gives 99. It reads the outer workers field, which handleDownloadCompleted and
     * handleDownloadFailed set to null; calling it after either throws NullPointerException.
     */
    public int getDownloadedPercentage() {
        long downloadedSize = 0;

        for (int i = 0; i < workers.length; i++) {
            downloadedSize += workers[i].getDownloadedSize();
        }

        return (int)(downloadedSize * 100 / fileSize);
    }

    /**
     * Runs on the daemon thread: it renames the temp file, drops the outer worker reference, then
     * fires onComplete.
     */
    public void handleDownloadCompleted() {
        renameTempFileToTargetFile();
        this.workers = null;
        if (downloadCallback != null) {
            downloadCallback.onComplete(downloadId);
        }
    }

    /**
     * Logs and fires onError only when a callback is set, then drops the outer worker reference;
     * the daemon keeps its own.
     */
    public void handleDownloadFailed(int err) {
        if (downloadCallback != null) {
            LogUtils.e(TAG,"handleDownloadFailed - "+err);
            downloadCallback.onError(downloadId, err);
        }
        this.workers = null;
    }

    // 开始下载文件，文件开始之前先创建目录
    public void start(int downloaderCount) {
        LogUtils.d(TAG, "<start> threadNum=" + downloaderCount);
        mState = STATE_INITIALIZING;

        // step1 创建连接获取HttpURLConnection的实例
        try {
            // 服务器上资源的URL
            URL url = new URL(this.downloadURL);
            // 打开URL,建立连接
            HttpURLConnection conn = (HttpURLConnection) HttpConnectionHook.connect(url);
            // Requests an uncompressed response, so Content-Length is the byte count that the
            // range requests will address.
            conn.setRequestProperty("Accept-Encoding", "identity");

            // 设置超时间为10秒
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(10 * 1000);

            // get total size
            String contentLength = conn.getHeaderField("Content-Length");
            // A missing header becomes -1, which the check below turns into an IOException; a
            // malformed value throws NumberFormatException. Both end in the catch below with
            // onError(-1).
            this.fileSize = (contentLength != null) ? Long.parseLong(contentLength.trim()) : -1;
            LogUtils.d(TAG,"<start> responseCode：" + conn.getResponseCode() + "\t" +"totalfilesize = " + this.fileSize);
            conn.disconnect();
            if (this.fileSize < 0) {
                throw new IOException("Content length unavailable");
            }

            // Skipped if stop() has already marked the job as stopped.
            if(((null != downloadCallback) && (mState!=STATE_STOPPED))) {
                downloadCallback.onFileSize(downloadId,fileSize);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mState = STATE_STOPPED;
            handleDownloadFailed(-1);
            return;
        }

        //step2 check if file already exists and its complete
        if (checkIfFileDownloadCompleted() == true) {
            if (downloadCallback != null) {
                downloadCallback.onComplete(downloadId);
            }
            return;
        }

        // stop() may have run while the size was being read; in that case no workers are created.
        if (mState==STATE_STOPPED) {
            return;
        }

        //step3 restore last downloading progress
        progressSaver = new DownloaderDeamon(downloadURL, instanceID);
        restoreDownloaders();
        if (workers == null) {
            clearDownloadedFile();
            createDownloaders(downloaderCount);
        }
        mState = STATE_INITIALIZING;

        // step4 start new download process
        progressSaver.setWorkers(workers);
        startAllDownloaders();
    }

    private void clearDownloadedFile() {
    }

    // 文件如果全部下载完成则返回true
    private boolean checkIfFileDownloadCompleted() {
        // check if downloaded target file exists
        File targetFile = new File(getTargetFile());
        // Compares only the length, not the content.
        if ((targetFile.exists() && targetFile.length() == fileSize)) {
            return true;
        }

        return false;
    }

	/**
	 * If start() has not yet created the daemon, only mState changes; start() checks that state
	 * after reading the size.
	 */
	public void stop() {
        LogUtils.d(TAG, "<stop>");
        if (progressSaver != null) {
            progressSaver.stopAll();
        }
        mState = STATE_STOPPED;
	}
	
	/**
	 * A random UUID per instance; in this code it appears only in the daemon's error log.
	 */
	private static String getInstanceID() {
		return UUID.randomUUID().toString();
	}

    private String getTargetFolder() {
        return targetFolder;
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    // 多线程下载每个线程负责下载的实现
    public static class Downloader extends Thread {
        private static final int BUFFER_SIZE = 512 * 1024;
        private static final int RETRY_TIMES_THREDHOLD = 3;

        private static final int STATUS_DOWNLOADING = 1;
        private static final int STATUS_COMPLETED = 2;
        private static final int STATUS_STOPED = 3;
        private static final int STATUS_NOT_START = 0;
        private static final int STATUS_ERROR = -1;

        /**
         * Bytes of this worker's range counted as received; this can be less than the bytes
         * written when a read overshoots endPosition.
         */
        private long downloadedSize = 0;
        private int retryTimes = 0;

        // Downloader url
        private String url = null;
        // Downloader target file
        private String target = null;
        // Downloader start position
        private long startPosition = 0;
        // Downloader end position
        private long endPosition = 0;
        // 标识当前资源下载地址
        private long currentPosition = 0;
        // 是否停止下载
        private volatile boolean isStop;
        // 标识下载中
        private volatile int status = STATUS_NOT_START;

        // mInputStream object
        private InputStream is = null;
        // write to target file
        private RandomAccessFile fos = null;
        // url link
        private HttpURLConnection conn = null;

        public Downloader(String url, String targetFile, long startPosition, long endPosition) {
            this.url = url;
            this.target = targetFile;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
            this.currentPosition = startPosition;
            this.isStop = false;
        }

        public long getDownloadedSize() {
            return this.downloadedSize;
        }

        public long getEndPosition() {
            return this.endPosition;
        }

        public long getStartPosition() {
            return this.startPosition;
        }

        public int getStatus() {
            return this.status;
        }

        /**
         * Rebuilds a worker from the six keys written by toJson, using the private constructor;
         * status stays STATUS_NOT_START and the thread keeps its default name. A missing key makes
         * get return null, and the getAs call then throws NullPointerException.
         */
        public static Downloader fromJson(JsonObject jsonProgress) {
            Downloader downloader = new Downloader();
            downloader.url = jsonProgress.get("url").getAsString();
            downloader.target = jsonProgress.get("target").getAsString();
            downloader.startPosition = jsonProgress.get("startPosition").getAsLong();
            downloader.endPosition = jsonProgress.get("endPosition").getAsLong();
            downloader.currentPosition = jsonProgress.get("currentPosition").getAsLong();
            downloader.downloadedSize = jsonProgress.get("downloadedSize").getAsLong();
            return downloader;
        }

        private Downloader() {
        }

        /**
         * Sets isStop in both branches. A worker in STATUS_DOWNLOADING sees the flag at the top of
         * its next loop pass and calls forceStop itself, while any other worker is also
         * interrupted.
         */
        public void connStop() {
            if (status == STATUS_DOWNLOADING) {
                status = STATUS_STOPED;
                isStop = true;
            } else {
                status = STATUS_STOPED;
                isStop = true;
                this.interrupt();
            }
        }

        /**
         * Called from run after a stop request; status becomes STOPED only if it was DOWNLOADING,
         * so an ERROR or COMPLETED state is kept.
         */
        public void forceStop() {
            LogUtils.d(TAG, "<forceStop> status=" + status);
            if (status == STATUS_DOWNLOADING) {
                status = STATUS_STOPED;
            }

            if (conn != null) {
                conn.disconnect();
            }

            this.interrupt();
        }

        /**
         * Returns false once retryTimes reaches 3, so the first two calls allow a retry and the
         * third refuses.
         */
        public boolean retry() {
            ++retryTimes;
            if ((retryTimes) >= RETRY_TIMES_THREDHOLD) {
                return false;
            }
            // Reset current downloaded position
            currentPosition = 0;
            LogUtils.e(TAG, "Retry start from: " + currentPosition + " to " + endPosition);
            return true;
        }

        // 下载
        @Override
        public void run() {
            // A connStop issued before this line is still honoured, because it also set status to
            // STOPED, which the loop checks as well.
            isStop = false;
            byte[] buff = new byte[BUFFER_SIZE];
            int bytesRead = 0;

            try {
                URL url1 = new URL(url);
                conn = (HttpURLConnection) HttpConnectionHook.connect(url1);
                conn.setAllowUserInteraction(true);
                conn.setRequestMethod("GET");
                conn.setReadTimeout(1000 * 60);
                conn.setConnectTimeout(1000 * 30);
                // 指定当前线程下载资源的区域
                conn.setRequestProperty("Range", "bytes=" + currentPosition + "-" + endPosition);
                conn.connect();
                // A worker starting at offset 0 accepts a plain 200 reply, since a full body also
                // begins at byte 0; any other start needs 206 Partial Content, otherwise the bytes
                // would land at the wrong offset.
                if (currentPosition != 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("Range request not honoured: " + conn.getResponseCode());
                }

                // Opening with "rw" lets all workers share one file, each seeking to its own
                // range.
                fos = new RandomAccessFile(target, "rw");
                fos.seek(currentPosition);
                is = conn.getInputStream();
                while (currentPosition <= endPosition) { // currentPosition should point to (startPosition + downloadedSize)
                    if (isStop) { // external request stop
                        forceStop(); // will set STATUS_STOPED then go quit routine
                        return;
                    } else {
                        if (status != STATUS_STOPED) {
                            status = STATUS_DOWNLOADING;
                        } else {
                            break;
                        }
                    }
                    bytesRead = is.read(buff, 0, BUFFER_SIZE);
                    // The last worker's end lies one past the final byte, so it finishes here on
                    // end of stream rather than on the loop condition.
                    if (bytesRead == -1) { // Read end of stream
                        break;
                    }

                    fos.write(buff, 0, bytesRead);
                    currentPosition = currentPosition + bytesRead; // currentPosition should point to (startPosition + downloadedSize)

                    if (currentPosition > endPosition) { // 重复下载部分不计入下载大小
                        // Counts only bytes up to endPosition: with endPosition 332,
                        // currentPosition 0 and a 333-byte read, currentPosition becomes 333 and
                        // 333 - 1 + 1 = 333 is added.
                        downloadedSize += bytesRead - (currentPosition - endPosition) + 1;
                    } else {
                        downloadedSize += bytesRead;
                    }
                }
                // Both filling the whole range and an early end of stream count as completion
                // here.
                if (status != STATUS_STOPED) {
                    LogUtils.e(TAG, "Download thread completed: " + downloadedSize + " bytes downloaded.");
                    status = STATUS_COMPLETED;
                } else {
                    LogUtils.e(TAG, "Download thread forced stopped: " + downloadedSize + " bytes downloaded.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A SocketException after a stop request, such as the one a disconnect causes, is treated as a stop, so
                // the daemon ends without a failure callback.
                if (e instanceof SocketException && isStop) {
                    status = STATUS_STOPED;
                } else {
                    status = STATUS_ERROR;
                }
                LogUtils.e(TAG, "Download " + url + " from " + startPosition + " to " + endPosition + " failed. Current position is: " + currentPosition);
            } finally {
                // Closes the stream, the file and the connection on every exit path, including the
                // early return after forceStop.
                try {
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                    if (conn != null) conn.disconnect();
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Captures the range and progress fields that fromJson needs; status and the retry count
         * are not included.
         */
        public JsonObject toJson() {
            JsonObject jsonProgress = new JsonObject();
            jsonProgress.addProperty("url", this.url);
            jsonProgress.addProperty("target", this.target);
            jsonProgress.addProperty("startPosition", this.startPosition);
            jsonProgress.addProperty("endPosition", this.endPosition);
            jsonProgress.addProperty("currentPosition", this.currentPosition);
            jsonProgress.addProperty("downloadedSize", this.downloadedSize);

            return jsonProgress;
        }
    }
}
