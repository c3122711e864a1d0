/*
 * Wraps DownloadMgr and relays its listener events to the callback held by the base class. Public
 * calls go to the manager, and the manager reports back to this object, which was registered as
 * its listener in the public constructor. Every relay checks the callback, so events are dropped
 * once onDetach has cleared it.
 */
package com.dravaren.vtbrsdk.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dravaren.vtbrsdk.download.DownloadMgr;
import com.dravaren.vtbrsdk.download.DownloaderInfo;
import com.dravaren.vtbrsdk.download.listener.IVTDownloadListener;

public class RealVTDownload extends AbstractVTDownload implements IVTDownloadListener {
    /**
     * Created only in the public constructor. If it is absent, every query returns false and every
     * command does nothing.
     */
    private DownloadMgr downloadMgr;

    /**
     * Only sets the callback. The public constructor runs this first and then builds the manager,
     * so the manager can be handed a fully constructed callback holder.
     */
    private RealVTDownload(IVTDownloadCallback callback) {
        super(callback);
    }

    @Override
    public boolean hasCurrentTask(int requestId) {
        if(downloadMgr != null){
            return downloadMgr.hasCurrentTask(requestId);
        }
        return false;
    }

    /**
     * The listener's action value is passed on as the callback's requestId, and its requestId as
     * the callback's taskId. onFileSize, onProgress, onStart and the unzip methods follow the same
     * mapping.
     */
    @Override
    public void onComplete(int action, DownloaderInfo info, int requestId) {
            if(mIVTDownloadCallback != null)
                mIVTDownloadCallback.onComplete(action, info, requestId);
    }

    @Override
    public void onError(int errorCode, int action, DownloaderInfo info, int requestId) {
            if(mIVTDownloadCallback != null)
                mIVTDownloadCallback.onError(errorCode, action, info, requestId);
    }

    @Override
    public void onFileSize(int action, long fileSize, int requestId) {
            if(mIVTDownloadCallback != null)
                mIVTDownloadCallback.onFileSize(action, fileSize, requestId);
    }

    @Override
    public void onProgress(int action, int progress, int requestId) {
            if(mIVTDownloadCallback != null)
                mIVTDownloadCallback.onProgress(action, progress, requestId);
    }

    @Override
    public void onStart(int action, int requestId) {
            if(mIVTDownloadCallback != null)
                mIVTDownloadCallback.onStart(action, requestId);
    }

    @Override
    public void onUnzipComplete(int action, DownloaderInfo info, int requestId) {
            if(mIVTDownloadCallback != null)
                mIVTDownloadCallback.onUnzipComplete(action, info, requestId);
    }


    @Override
    public void onUnzipError(int action, String out, DownloaderInfo info, int requestId) {
            if(mIVTDownloadCallback != null)
                mIVTDownloadCallback.onUnzipError(action, out, info, requestId);
    }
    @Override
    public void onUnzipStart(int action, DownloaderInfo info, int requestId) {
            if(mIVTDownloadCallback != null)
                mIVTDownloadCallback.onUnzipStart(action, info, requestId);
    }


    @Override
    public void startDownload(@NonNull String downloadUrl, int requestId, String componentId, int taskId) {
        if(downloadMgr != null) {
            downloadMgr.startDownload(downloadUrl,requestId, componentId,taskId);
        }
    }

    @Override
    public void stopDownload(int requestId) {
        if(downloadMgr != null) {
            downloadMgr.stopDownload(requestId);
        }
    }

    /**
     * deleteTask is passed unchanged to the manager.
     */
    @Override
    public void stopDownloadAll(boolean deleteTask) {
        if(downloadMgr != null){
            downloadMgr.stopDownloadAll(deleteTask);
        }
    }

    /**
     * Passes this object to DownloadMgr as its listener. The manager's events therefore come back
     * through the methods above.
     */
    public RealVTDownload(Context context, IVTDownloadCallback callback){
        this(callback);
        downloadMgr = new DownloadMgr(context,this);
    }
}
