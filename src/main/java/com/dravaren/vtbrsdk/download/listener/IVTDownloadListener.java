package com.dravaren.vtbrsdk.download.listener;

import com.dravaren.vtbrsdk.download.DownloaderInfo;

/**
 * Events of a download task and of unzipping what it fetched; the last argument is the tag of the
 * request that started it.
 */
public interface IVTDownloadListener {
    void onStart(int action, int requestId);

    void onFileSize(int action, long fileSize, int requestId);

    void onProgress(int action, int progress, int requestId);

    void onComplete(int action, DownloaderInfo info, int requestId);

    void onError(int errorCode, int action, DownloaderInfo info, int requestId);

    void onUnzipStart(int action, DownloaderInfo info, int requestId);

    void onUnzipComplete(int action, DownloaderInfo info, int requestId);

    void onUnzipError(int action, String out, DownloaderInfo info, int requestId);
}
