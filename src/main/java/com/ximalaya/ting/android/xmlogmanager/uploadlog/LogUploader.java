package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import app.logupload.LogUploadHandler;

/**
 * Uploads the pending log files right away, on the calling thread, through the upload handler
 * that the app installed. Before that handler exists there is nothing to send.
 */
public class LogUploader {

    public static void upload() {
        LogUploadHandler handler = LogUploadHandler.instance;
        if (handler == null) {
            return;
        }
        try {
            handler.uploadPending();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
