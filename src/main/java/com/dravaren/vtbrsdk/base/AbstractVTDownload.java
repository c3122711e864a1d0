/*
 * Base for component downloaders: a subclass performs the transfer and reports progress through
 * the callback it was given. Each request is addressed by requestId, and taskId is passed along
 * with it. onDetach clears the callback so that later events are not delivered.
 */
package com.dravaren.vtbrsdk.base;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.dravaren.vtbrsdk.download.DownloaderInfo;

/**
 * Description: component下载类，用于将component下载到本地
 */
public abstract  class AbstractVTDownload {
    /**
     * Set by the constructor and cleared by onDetach. Subclasses have to check it for null before
     * each use, because events may still arrive after a detach.
     */
    public IVTDownloadCallback mIVTDownloadCallback;

    public AbstractVTDownload(IVTDownloadCallback callback){
        mIVTDownloadCallback = callback;
    }

    public void onDetach(){
        mIVTDownloadCallback = null;
    }

    @SuppressLint("DefaultLocale")
    public abstract void startDownload(@NonNull String downloadUrl, int requestId, String componentId,int taskId);
    public abstract void stopDownload(int requestId);
    public abstract void stopDownloadAll(boolean deleteTask);
    public abstract boolean hasCurrentTask(int requestId);

    /**
     * Covers the download steps (start, size, progress, complete) and then the unzip steps that
     * follow. Errors from the download phase and the unzip phase are reported through separate
     * methods.
     */
    public interface IVTDownloadCallback {
        void onStart(int requestId,int taskId);
        void onProgress(int requestId, int progress,int taskId);
        void onFileSize(int requestId, long fileSize,int taskId);
        void onError(int requestId, int errorCode, DownloaderInfo downloadInfo,int taskId);
        void onComplete(int requestId, DownloaderInfo downloadInfo,int taskId);
        void onUnzipComplete(int requestId, DownloaderInfo downloadInfo, int taskId);
        void onUnzipStart(int requestId, DownloaderInfo downloadInfo, int taskId);

        void onUnzipError(int requestId, String taskPath, DownloaderInfo downloadInfo, int taskId);
    }
}
