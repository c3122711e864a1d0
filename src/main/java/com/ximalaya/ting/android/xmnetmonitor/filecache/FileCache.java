/*
 * Buffers report strings in a per-process file under the app's files directory and decides when to
 * hand them to a caller-supplied callback for upload. saveFile is the entry point: content over 15
 * KB goes straight out, and smaller content is merged into the file. The buffered data is uploaded
 * once the file plus new content would pass 15 KB, or once ten minutes have passed since the last
 * send. The callback validates, merges and uploads, while FileUtil reads, truncates and overwrites
 * the file. The cache file and the last send time are kept on the instance between calls.
 */
package com.ximalaya.ting.android.xmnetmonitor.filecache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import app.util5.Logger2;
import app.util5.ProcessUtil;

public class FileCache {

    private static final String TAG = "NetFileCache";

    /**
     * 10 * 60 * 1000 = 600,000 ms, the longest gap between sends before saveFile flushes.
     */
    private static final long MAX_UPLOAD_INTERVAL = 10 * 60 * 1000;

    /**
     * 15 * 1024 = 15,360 bytes, compared against content.getBytes() lengths, not character counts.
     */
    private static final long MAX_FILE_LENGTH = 15 * 1024;

    private long fileSize;

    private long lastSentTime;

    private File fileCache;

    /**
     * Stays false when the directory or file cannot be created or the process name is empty.
     * saveFile then uploads each item directly instead of buffering it.
     */
    private boolean createFileSuccess;

    private FileCacheCallBack fileCacheCallBack;

    private String cacheType;

    public FileCache(Context context, String cacheType, FileCacheCallBack fileCacheCallBack) {
        lastSentTime = System.currentTimeMillis();
        this.fileCacheCallBack = fileCacheCallBack;
        this.cacheType = cacheType;
        File dir = new File(context.getFilesDir(), cacheType);
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            if (!mkdirs) {
                createFileSuccess = false;
                return;
            }
        }
        String processName = ProcessUtil.getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            createFileSuccess = false;
            return;
        }
        // The file name includes the process name, so each process of the app buffers into its own
        // file.
        fileCache = new File(dir, processName + "file");
        if (!fileCache.exists()) {
            try {
                // If createNewFile throws, the flag keeps its default of false.
                createFileSuccess = fileCache.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            createFileSuccess = true;
            // upload what is left in the existing cache file
            uploadFileCache();
        }
    }

    public long getFileCacheSize() {
        if (createFileSuccess) {
            return fileCache.length();
        }
        return 0;
    }

    public void saveFile(String content) {
        //1.检查content的值是否正常
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (!fileCacheCallBack.checkIfValid(content)) {
            Logger2.i(TAG, cacheType + " [saveFile] data check fail " + content);
            return;
        }
        //2.如果newData的值超过15kb，直接上传
        if (content.getBytes().length > MAX_FILE_LENGTH) {
            fileCacheCallBack.upload(content);
            return;
        }
        if (createFileSuccess) {  //b.已创建
            //c.1.如果fileCache和content的大小超过了15kb
            long newContentSize = content.getBytes().length;
            // Example: 14,000 bytes cached plus 2,000 new makes 16,000, which is over 15,360. The
            // cache is uploaded and cleared, and the file restarts holding only the new 2,000
            // bytes.
            fileSize = fileCache.length();
            if (newContentSize + fileSize > MAX_FILE_LENGTH) {
                Logger2.i(TAG, cacheType + " upload reach MAX_FILE_LENGTH");
                uploadFileCache();
                FileUtil.writeToFileCache(fileCache, content);
                lastSentTime = System.currentTimeMillis();
                return;
            }
            //c.2.如果当前时间和上一次发送时间的间隔超过10分钟
            else if (System.currentTimeMillis() - lastSentTime > MAX_UPLOAD_INTERVAL) {
                Logger2.i(TAG, cacheType + " upload reach MAX_UPLOAD_INTERVAL");
                String originData = FileUtil.readFileCache(fileCache);
                if (!TextUtils.isEmpty(originData) && fileCacheCallBack.checkIfValid(originData)) {
                    String mergeData = fileCacheCallBack.mergeToFileCache(originData, content);
                    Logger2.i(TAG, cacheType + " originData & newData merge , result is" + mergeData);
                    //将originData和newData的合并后的值报点掉，并清空file
                    if (!TextUtils.isEmpty(mergeData)) {
                        fileCacheCallBack.upload(mergeData);
                        FileUtil.clearInfoForFile(fileCache);
                    }
                } else {
                    Logger2.i(TAG, cacheType + " originData is invalid");
                    FileUtil.clearInfoForFile(fileCache);
                    FileUtil.writeToFileCache(fileCache, content);
                }
                lastSentTime = System.currentTimeMillis();
                return;
            }

            //c.3
            String originData = FileUtil.readFileCache(fileCache);
            if (!TextUtils.isEmpty(originData) && fileCacheCallBack.checkIfValid(originData)) {
                String mergeData = fileCacheCallBack.mergeToFileCache(originData, content);
                Logger2.i(TAG, cacheType + " originData & newData merge , result is" + mergeData);
                //将合并后的值存到file里
                if (!TextUtils.isEmpty(mergeData)) {
                    FileUtil.writeToFileCache(fileCache, mergeData);
                }
            } else {
                Logger2.i(TAG, cacheType + " originData is invalid");
                FileUtil.clearInfoForFile(fileCache);
                FileUtil.writeToFileCache(fileCache, content);
            }
        } else {
            Logger2.i(TAG, cacheType + " createFileSuccess fail");
            fileCacheCallBack.upload(content);
        }
    }

    /**
     * Expects fileCache to have been assigned by the constructor. Stored data that fails
     * checkIfValid is not uploaded but is still cleared.
     */
    public void uploadFileCache() {
        fileSize = fileCache.length();
        if (fileSize > 0) {
            String originData = FileUtil.readFileCache(fileCache);
            if (fileCacheCallBack.checkIfValid(originData)) {
                fileCacheCallBack.upload(originData);
            } else {
                Logger2.i(TAG, cacheType + " [uploadFileCache] data check fail " + originData);
            }
            FileUtil.clearInfoForFile(fileCache);
        }
    }

    /**
     * Supplied by the owner. checkIfValid is applied both to new content and to data read back
     * from the file, mergeToFileCache combines stored and new data into one string, and upload
     * sends it.
     */
    public interface FileCacheCallBack {
        void upload(String content);

        String mergeToFileCache(String originData, String newData);

        boolean checkIfValid(String content);
    }
}
