package com.ximalaya.ting.android.xmlog.action;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.io.File;
import java.util.List;

/**
 * Sends log files and real-time logs to the log server, and names the directories the log writer
 * uses.
 */
public interface IUploadHandler {

    void uploadFileList(List<File> files);

    void clearSyncState();

    boolean canUpdate();

    String getUploadDir();

    String getFileDir();

    String getCacheDir();

    boolean canUploadSyncLog();

    void uploadSyncLog(XmLogger.Builder builder);

    void onDebugLog(String module, String level, String message);

    String getGlobalParams();
}
