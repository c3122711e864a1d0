package com.dravaren.vtbrsdk.download.listener;

/**
 * Events of one multi-threaded download, keyed by its download id.
 */
public interface DownloadCallback {
    void onFileSize(int downloadId, long length);

    void onProgress(int downloadId, int progress);

    void onComplete(int downloadId);

    void onError(int downloadId, int reason);
}
