/*
 * Front end that hands download requests to whichever AbstractVTDownload it was given. Each method
 * is a null-guarded call on that one object, so a null download makes every call do nothing and
 * hasCurrentTask return false.
 */
package com.dravaren.vtbrsdk.base;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

public class VTDownloadMgr {
    private static final String TAG = "VTDownloadMgr";
    /**
     * Fixed by the constructor and never replaced. onDetach clears only the callback inside this
     * object, and the object itself stays in place.
     */
    private AbstractVTDownload mAbstractVTDownload;

    public VTDownloadMgr(AbstractVTDownload download) {
        this.mAbstractVTDownload = download;
    }

    public boolean hasCurrentTask(int requestId) {
        if(mAbstractVTDownload != null){
            return mAbstractVTDownload.hasCurrentTask(requestId);
        }
        return false;
    }

    /**
     * After this call, commands still reach the downloader, but their events are no longer
     * reported.
     */
    public void onDetach(){
        if(mAbstractVTDownload != null){
            mAbstractVTDownload.onDetach();
        }
    }
    @SuppressLint("DefaultLocale")
    public void startDownload(@NonNull String downloadUrl, int requestId, String componentId, int taskId) {
        if(mAbstractVTDownload != null){
            mAbstractVTDownload.startDownload(downloadUrl,requestId,componentId,taskId);
        }
    }

    public void stopDownload(int requestId) {
        if(mAbstractVTDownload != null){
            mAbstractVTDownload.stopDownload(requestId);
        }
    }

    public void stopDownloadAll(boolean deleteTask) {
        if(mAbstractVTDownload != null){
            mAbstractVTDownload.stopDownloadAll(deleteTask);
        }
    }
}
