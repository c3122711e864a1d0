package com.dravaren.vtbrsdk.download;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dravaren.vtbrsdk.download.listener.DownloadCallback;
import com.dravaren.vtbrsdk.download.listener.IVTDownloadListener;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;
import com.dravaren.vtloginsdk.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

/**
 * Runs downloads through NewDownloader and forwards its callbacks to the app listener. The tag and
 * current task id are single fields set by each start, so every callback reports the tag of the
 * latest start, whichever task it comes from.
 */
public class DownloadMgr implements DownloadCallback {

    private static final String TAG = "DownloadMgr";

    public static final int TAG_APK = 1; //tag with download file is apk
    public static final int TAG_FW = 2; //tag with download file is firmware
    public static final int TAG_STORY = 3; //tag with download file is story
    public static final int TAG_KNOWLEDGE = 4; //tag with download file is knowledge

    private static final String TAG_APK_SUFFIX = "update.apk";
    private static final String TAG_FW_SUFFIX = ".zip";
    private static final String TAG_FW_TMP_SUFFIX = ".tmp";

    /**
     * download callback which is defined by app
     */
    private IVTDownloadListener downloadListener;

    /**
     * Held weakly so the manager does not keep the context alive; get() returns null once the
     * context has been collected.
     */
    private WeakReference<Context> mContext = null;

    private int mTag = 0; //tag with download file

    /**
     * Last task id passed to startDownload; starting the same id again counts as a retry.
     */
    private int mPreviousTaskId = 0;

    private int mCurrentDownloadTaskId = 0;

    /**
     * Thread count handed to the next downloader; lowered by one on each retry.
     */
    private int mDownloadThreadNum = DownloadMgr.DEFAULT_DOWNLOAD_THREAD_NUM;

    public static final int DEFAULT_DOWNLOAD_THREAD_NUM = 5;

    //多任务队列集合，key:任务ID，value:对应的下载器
    public  Map<Integer,NewDownloader> mDownloaderList;

    private CountDownLatch latch;

    /**
     * constructor
     * @param listener IVTDownloadListener implements class
     */
    public DownloadMgr(Context context, IVTDownloadListener listener) {

        this.downloadListener = listener;
        this.mContext = new WeakReference<>(context);
        this.mTag = 0;
        this.mPreviousTaskId = 0;
        this.mCurrentDownloadTaskId = 0;
        this.mDownloadThreadNum = DownloadMgr.DEFAULT_DOWNLOAD_THREAD_NUM;
        this.mDownloaderList = new HashMap<>();
    }

    /**
     * delete the files directly inside a directory
     * @param path directory to be clear
     */
    static public void clearDir(String path) {
        if (null == path) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            deleteFile(files[i]);
        }
    }

    /**
     * delete one file
     * @param file to be deleted
     */
    static public void deleteFile(File file) {
        // Only existing regular files are removed; directories are skipped, so clearDir does not
        // recurse.
        if (null == file || file.exists() == false || file.isFile() == false){
            return;
        }
        // The file is renamed before deletion, which frees its original name at once. For example,
        // 12.zip becomes 12.zip followed by the current millisecond count.
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(to);
        to.delete();
    }

    /**
     * generate one downloader
     * @param taskId the task id
     * @param url url to be download
     * @param dstPath the target directory to store the files which is downloaded from server
     * @return downloader
     */
    private NewDownloader generateDownloader(int taskId, String url, String dstPath){
        String fileName;
        // Firmware is saved as taskId plus .zip, e.g. task 12 writes 12.zip, the same name
        // startDownload deletes before a new attempt. An apk always writes update.apk.
        if (this.mTag == TAG_FW){
            fileName = taskId+TAG_FW_SUFFIX;
        } else if (this.mTag == TAG_APK){
            fileName = TAG_APK_SUFFIX;
        } else {
            fileName = "";
        }
        NewDownloader newDownloader = new NewDownloader(taskId, url, dstPath, fileName);
        newDownloader.setDownloadCallback(this);
        return newDownloader;
    }

    /**
     * stop all downloading task
     */
    private void stopDownloadAll() {
        // Entries are cleared without being reported. Callbacks that arrive later from the stopped
        // downloaders find no entry and are ignored by onComplete and onError.
        LogUtils.d(TAG, "<stopDownloadAll-start size="+ mDownloaderList.size() +", list="+mDownloaderList);
        for (Integer k : this.mDownloaderList.keySet()) {
            NewDownloader v = this.mDownloaderList.get(k);
            if (v != null) {
                LogUtils.d(TAG, "<stopDownloadAll> id="+ k+" going stop");
                v.stop();
            }
        }
        LogUtils.e(TAG, "stopDownloadAll");
        mDownloaderList.clear();
    }

    /**
     * unzip firmware
     * @param info firmware info
     * @param taskId the task id
     */
    private void unzipFW(final DownloaderInfo info, final int taskId){

        if (null != this.downloadListener) {
            this.downloadListener.onUnzipStart(taskId, info, this.mTag);
        }
        // Path of the downloaded archive. It is deleted after unzipping whether or not unzipping
        // succeeds.
        final String filePath = info.dstPath + File.separator + info.fileName;
        try {
            ZipUtils zipUtils =  new ZipUtils();
            zipUtils.unzipMultiThread(filePath, PathUtils.getAppFilesDirPath(mContext.get()), unzippedId -> zipCallBack(unzippedId));
            LogUtils.d(TAG, "<unzipFW> unzipMultiThread complete: "+ filePath);
            deleteFile(new File(filePath));
            // The marker is written after a successful unzip, in the book folder of the taskId
            // argument.
            String unzipTxt = PathUtils.getBookFilesPath(mContext.get(), taskId);
            if(unzipTxt != null){
                new File(unzipTxt,"unzip.txt").createNewFile();
            }

            if (downloadListener != null) {
                this.downloadListener.onUnzipComplete(taskId, info, mTag);
            }

        } catch (Exception e){
            LogUtils.d(TAG, "<unzipFW> unzipMultiThread error: "+ filePath);
            LogUtils.e(TAG, "<unzipFW> exception: "+ e.getMessage());
            deleteFile(new File(filePath));
            String err = "["+filePath+"] unzipMultiThread exception: "+e.getMessage();
            if (downloadListener != null) {
                downloadListener.onUnzipError(taskId, err, info, mTag);
            }

        }

        // The task leaves the map only after unzipping ends, so hasCurrentTask stays true for
        // firmware until then.
        mDownloaderList.remove(taskId);
    }

    /**
     * True while the task has a downloader in the map, including while firmware is still being
     * unzipped.
     */
    public boolean hasCurrentTask(int taskid){
        LogUtils.d(TAG,"check="+ mDownloaderList.containsKey(taskid));
        return mDownloaderList.containsKey(taskid);
    }
    /**
     * callback when downloading complete
     * @param downloadId the task id
     */
    @Override
    public void onComplete(int downloadId) {
        NewDownloader newDownloader = mDownloaderList.get(downloadId);
        if (null != newDownloader) {
            DownloaderInfo downloaderInfo = newDownloader.getDownloaderInfo();
            if (null != downloadListener) {
                // The listener hears onComplete before any unzip starts.
                downloadListener.onComplete(downloadId, downloaderInfo, mTag);
            }
            // A finished download restores the full thread count, but mPreviousTaskId is kept.
            // Starting the same id again therefore still counts as a retry.
            mDownloadThreadNum = DEFAULT_DOWNLOAD_THREAD_NUM;
            // nothing is unzipped if DownloaderInfo is null
            if (null != downloaderInfo) {
                LogUtils.e(TAG, "<onComplete> [downloadId="+ downloadId +" , infoSize="+downloaderInfo.fileSize+"]");
                // Only firmware is unzipped; other tags are removed from the map here.
                if (this.mTag == TAG_FW) {
                    unzipFW(downloaderInfo, downloadId);
                } else {
                    mDownloaderList.remove(downloadId);
                }

            } else {
                LogUtils.e(TAG, "<onComplete> [downloadId="+ downloadId +" , DownloaderInfo == null");
                mDownloaderList.remove(downloadId);
            }

        }
    }

    /**
     * callback when downloading error
     * @param downloadId the task id
     */
    @Override
    public void onError(int downloadId, int reason) {
        NewDownloader newDownloader = mDownloaderList.get(downloadId);
        if (null != newDownloader) {
            DownloaderInfo downloaderInfo = newDownloader.getDownloaderInfo();
            LogUtils.e(TAG, "<onError> [index="+ downloadId +" , infoSize="+(null != downloaderInfo ? String.valueOf(downloaderInfo.fileSize) : "null")+"]");
            if (null != downloadListener) {
                downloadListener.onError(downloadId, reason, downloaderInfo, this.mTag);
            }
            mDownloaderList.remove(downloadId);
        }
    }

    /**
     * callback when downloading progressing
     * @param downloadId the task id
     * @param progress current progress
     */
    @Override
    public void onProgress(int downloadId, int progress) {
        LogUtils.d(TAG, "<onProgress> [downloadId="+downloadId+" progress="+progress+"]");
        if (null != downloadListener) {
            downloadListener.onProgress(downloadId, progress, this.mTag);
        }
    }

    /**
     * callback when got file size from server before downloading, we can got its size by file size, so that we can calculate downloading progress
     * @param downloadId the task id
     * @param length file total size to be download
     */
    @Override
    public void onFileSize(int downloadId, long length) {
        if (null != downloadListener) {
            downloadListener.onFileSize(downloadId, length, this.mTag);
        }
    }

    /**
     * download single file
     * @param url url to be download
     * @param tag flag to present the type of this file
     */
    @SuppressLint("DefaultLocale")
    public synchronized void startDownload(@NonNull String url, int tag, String dstPath, int taskId) {
        LogUtils.d(TAG, String.format("startDownload[url=%s, tag=%d, dstPath=%s, index=%d]", url, tag, dstPath, taskId));
        String[] urls = new String[1];
        urls[0] = url;
        startDownload(urls, tag, dstPath, taskId);
    }

    /**
     * stop download
     * @param taskId the task id
     */
    public void stopDownload(int taskId) {
        // Stopping does not remove the entry. It stays until the downloader reports completion or
        // an error, or until all downloads are stopped.
        NewDownloader newDownloader = mDownloaderList.get(taskId);
        if (null != newDownloader) {
            newDownloader.stop();
        }
    }

    /**
     * start to download, support multi-file downloading at one time
     * @param urls url list
     * @param tag flag to present the type of these files
     */
    @SuppressLint("DefaultLocale")
    public synchronized void startDownload(
            @NonNull final String[] urls,
            final int tag,
            final String dstPath,
            final int taskId) {

        LogUtils.d(TAG, String.format("startDownload[url=%s, tag=%d, dstPath=%s, index=%d]", Arrays.toString(urls), tag, dstPath, taskId));
        if (urls.length == 0) {
            LogUtils.e(TAG, "<startDownload> urls is empty");
            return;
        }

        // Retry accounting: the first start of task 7 uses 5 threads, and each further start of 7
        // uses one fewer (4, 3, 2, 1). The sixth start reaches 0 and is refused. A different id
        // resets the count to 5.
        if (this.mPreviousTaskId == taskId) {
            this.mDownloadThreadNum = this.mDownloadThreadNum - 1;
            LogUtils.w(TAG, "<startDownload> it's a retry task, mDownloadThreadNum="+this.mDownloadThreadNum);
        } else {
            this.mPreviousTaskId = taskId;
            this.mDownloadThreadNum = DEFAULT_DOWNLOAD_THREAD_NUM;
            LogUtils.w(TAG, "<startDownload> it's a new task, mDownloadThreadNum="+this.mDownloadThreadNum);
        }

        if (this.mDownloadThreadNum <= 0) {
            LogUtils.e(TAG, "<startDownload> task="+taskId+"has retry max times");
            return;
        }

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {

                // An apk download empties the whole target directory first; other tags remove only
                // this task's files.
                if (tag == TAG_APK) {
                    DownloadMgr.clearDir(dstPath);
                }
                // remove files left over by earlier downloads
                deleteFile(new File(dstPath, taskId+TAG_FW_SUFFIX));
                // mCurrentDownloadTaskId still holds the id of the previous start here, since it
                // is assigned only in accept below.
                deleteFile(new File(dstPath, mCurrentDownloadTaskId+TAG_FW_SUFFIX+TAG_FW_TMP_SUFFIX));

                String delBookPath = PathUtils.getBookFilesPath(mContext.get(), taskId);

                if (delBookPath != null) {
                    LogUtils.e(TAG, "<startDownload> deleteDir"+ delBookPath);
                    FileUtils.deleteDir(new File(delBookPath));
                    // The task's book folder is recreated empty so files unpacked by an earlier
                    // attempt do not remain.
                    FileUtils.createDir(delBookPath);
                }

                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Current task and tag are switched only here, after the cleanup above has run.
                mCurrentDownloadTaskId = taskId;
                mTag = tag;
                if (null != downloadListener) {
                    downloadListener.onStart(taskId, mTag);
                }
                // This runs before the new downloaders are added, so only earlier tasks are
                // stopped.
                stopDownloadAll();
                for (String s : urls) {
                    final NewDownloader downloader = generateDownloader(taskId, s, dstPath);
                    mDownloaderList.put(taskId, downloader);
                    // Each downloader starts on its own thread with the count set by the retry
                    // accounting above.
                    new Thread(() -> downloader.start(mDownloadThreadNum)).start();
                }
            }
        });

    }

    /**
     * stop all download files
     */
    public void stopDownloadAll(boolean needReset) {
        // After a reset, the next start is treated as a new task whatever its id, except an id of
        // 0.
        if (needReset) {
            this.mDownloadThreadNum = DEFAULT_DOWNLOAD_THREAD_NUM;
            this.mPreviousTaskId = 0;
        }

        stopDownloadAll();

        LogUtils.d(TAG, "needReset="+needReset+", mDownloadThreadNum="+this.mDownloadThreadNum);

    }

    // unzip progress callback, nothing is done with it
    private void zipCallBack(int taskId) {}

}
