/*
 * Buffers statistics strings in one file per process under the app's files directory and hands
 * them to a callback for upload. saveFile checks new data with the callback, then either uploads
 * it at once, merges it into the cached text, or uploads the merged text, depending on size and on
 * the time since the last upload. A file left over from an earlier run is uploaded and cleared by
 * the constructor. All validation, merging and uploading is delegated to the FileCacheCallBack.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.filecache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import app.util5.Logger2;
import app.util5.ProcessUtil;

/**
 * 并发性暂时不考虑
 */
public class FileCache {
    private static final String TAG = "NetFileCache";
    private File fileCache;
    private long fileSize;
    /**
     * Starts at construction, so the first upload by time comes no sooner than ten minutes after
     * the cache is created.
     */
    private long lastSentTime = System.currentTimeMillis();
    private FileCache.FileCacheCallBack fileCacheCallBack;
    /**
     * 15 * 1024 = 15360 bytes, compared with String.getBytes() lengths in the platform default
     * charset.
     */
    private static final long MAX_FILE_LENGTH = 15 * 1024;
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    private static final long MAX_UPLOAD_INTERVAL = 10 * 60 * 1000;
    private String cacheType;
    /**
     * Stays false when the directory, the process name or file creation fails, including when
     * createNewFile throws; saveFile then uploads every entry directly.
     */
    private boolean createFileSuccess;

    public FileCache(Context context, String cacheType, FileCache.FileCacheCallBack fileCacheCallBack) {
        this.fileCacheCallBack = fileCacheCallBack;
        this.cacheType = cacheType;
        File parentDir = new File(context.getFilesDir(), cacheType);
        if (!parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                createFileSuccess = false;
                return;
            }
        }
        String processName = ProcessUtil.getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            createFileSuccess = false;
            return;
        }

        // The process name makes the file per process, e.g. process "com.app:push" uses
        // "com.app:pushfile".
        fileCache = new File(parentDir, processName + "file");
        if (!fileCache.exists()) {
            try {
                createFileSuccess = fileCache.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            createFileSuccess = true;
            /**
             * 启动时,如果已经存在文件,则发送文件
             */
            uploadFileCache();
        }
    }

    public long getFileCacheSize() {
        if (createFileSuccess) {
            return fileCache.length();
        } else {
            return 0;
        }
    }

    /**
     * Reads the whole file, uploads it only if the callback accepts it, and clears the file either
     * way, so rejected cached data is dropped; an empty file is left alone.
     */
    public void uploadFileCache() {
        fileSize = fileCache.length();
        if (fileSize > 0) {
            String fileCacheData = FileUtil.readFileCache(fileCache);
            if (fileCacheCallBack.checkIfValid(fileCacheData)) {
                fileCacheCallBack.upload(fileCacheData);
            } else {
                Logger2.i(TAG, cacheType + " [uploadFileCache] data check fail " + fileCacheData);
            }
            FileUtil.clearInfoForFile(fileCache);
        }
    }

    public void saveFile(String newData) {
        if (TextUtils.isEmpty(newData)) {
            return;
        }

        if (!fileCacheCallBack.checkIfValid(newData)) {
            Logger2.i(TAG, cacheType + " [saveFile] data check fail " + newData);
            return;
        }

        // Oversized entries are uploaded immediately and are not cached.
        if (newData.getBytes().length > MAX_FILE_LENGTH) {
            /**
             * 网络数据超过最大限制,直接上报
             */
            fileCacheCallBack.upload(newData);
            return;
        }

        // Example: with 15000 cached bytes and 500 new bytes, 15500 > 15360, so the cache is
        // uploaded and the new data becomes the only cached content.
        if (createFileSuccess) {
            long newDataSize = newData.getBytes().length;
            fileSize = fileCache.length();
            if (newDataSize + fileSize > MAX_FILE_LENGTH) {
                /**
                 * 缓存网络数据体积已达上限,上传后重新计算
                 */
                Logger2.i(TAG, cacheType + " upload reach MAX_FILE_LENGTH");
                uploadFileCache();
                FileUtil.writeToFileCache(fileCache, newData);
                lastSentTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastSentTime > MAX_UPLOAD_INTERVAL) {
                /**
                 * 超过上报间隔上报,并重置上报时间戳
                 */
                Logger2.i(TAG, cacheType + " upload reach MAX_UPLOAD_INTERVAL");
                // The timed branch merges the cached and new data and uploads the result in one
                // call, then clears the file; an empty merge result leaves the file unchanged.
                String originData = FileUtil.readFileCache(fileCache);
                if (TextUtils.isEmpty(originData) || !fileCacheCallBack.checkIfValid(originData)) {
                    Logger2.i(TAG, cacheType + " originData is invalid");
                    // Invalid or empty cached text is replaced by the new data without uploading
                    // either.
                    FileUtil.clearInfoForFile(fileCache);
                    FileUtil.writeToFileCache(fileCache, newData);
                } else {
                    String dataToUpload = fileCacheCallBack.mergeToFileCache(originData, newData);
                    Logger2.i(TAG, cacheType + " originData & newData merge , result is" + dataToUpload);
                    if (!TextUtils.isEmpty(dataToUpload)) {
                        fileCacheCallBack.upload(dataToUpload);
                        FileUtil.clearInfoForFile(fileCache);
                    }
                }

                // Reset in every timed case, even when nothing was uploaded, so the next timed
                // upload waits another full interval.
                lastSentTime = System.currentTimeMillis();
            } else {
                // Normal case: the merged text overwrites the file; an empty merge result is not
                // written, so the old content stays.
                String originData = FileUtil.readFileCache(fileCache);
                if (TextUtils.isEmpty(originData) || !fileCacheCallBack.checkIfValid(originData)) {
                    Logger2.i(TAG, cacheType + " originData is invalid");
                    FileUtil.clearInfoForFile(fileCache);
                    FileUtil.writeToFileCache(fileCache, newData);
                } else {
                    String dataToSave = fileCacheCallBack.mergeToFileCache(originData, newData);
                    Logger2.i(TAG, cacheType + " originData & newData merge , result is" + dataToSave);
                    if (!TextUtils.isEmpty(dataToSave)) {
                        FileUtil.writeToFileCache(fileCache, dataToSave);
                    }
                }
            }
        } else {
            Logger2.i(TAG, cacheType + " createFileSuccess fail");
            fileCacheCallBack.upload(newData);
        }
    }

    /**
     * checkIfValid gates both incoming and cached data, mergeToFileCache combines two texts into
     * one, and upload sends the data.
     */
    public interface FileCacheCallBack {

        void upload(String statisticsData);

        String mergeToFileCache(String originData, String newData);

        boolean checkIfValid(String data);
    }
}
