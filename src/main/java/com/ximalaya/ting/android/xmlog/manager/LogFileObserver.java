/*
 * Watches the log folder for files renamed into it, moves finished log files into a sibling tmp_
 * folder, then hands that folder's contents to the upload handler. File events and delayed flush
 * requests are queued as messages on a background HandlerThread, so moving and uploading run off
 * the watcher thread in arrival order. The tmp_ folder path is worked out once and cached in
 * tmpLogDir. Before each upload, an older plain tmp folder is merged into it.
 */
package com.ximalaya.ting.android.xmlog.manager;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogFileObserver extends FileObserver {

    private static final int EVENT_FLUSH = 1;
    private static final int EVENT_MOVE = 2;
    private static final String TAG = "LogFileObserver";
    private String logDirPath;
    private String tmpLogDir = "";
    private XmLogConfig config;
    /**
     * This field is static, so each new observer starts its own thread and replaces the handler;
     * getFileMoveHandler and asyncFlush use whichever handler was created last.
     */
    private static FileMoveHandler fileMoveHandler;

    public LogFileObserver(Context context, String path, XmLogConfig config) {
        // Only MOVED_TO events are requested, which matches the check in onEvent.
        super(path, FileObserver.MOVED_TO);
        this.config = config;
        logDirPath = path;
        HandlerThread handlerThread = new HandlerThread("xlog file move thread");
        handlerThread.start();
        fileMoveHandler = new FileMoveHandler(handlerThread.getLooper());
    }

    private void checkAndUploadFile() {
        initTmpLogDir();
        if (TextUtils.isEmpty(tmpLogDir)) {
            return;
        }
        compatibleOld();
        File tmpFile = new File(tmpLogDir);
        File[] files = tmpFile.listFiles();
        if (files != null && files.length > 0) {
            List<File> list = Arrays.asList(files);
            // Upload runs only when an upload handler is set and file writing is enabled;
            // otherwise the files stay in the tmp folder for a later pass.
            if (config.getUploadHandler() != null && config.isWritFileEnable()) {
                config.getUploadHandler().uploadFileList(list);
            }
        }
    }

    private void compatibleOld() {
        try {
            //兼容老版本
            String oldTmpDir = new File(logDirPath).getParent() + File.separator + "tmp";
            File oldTmpFile = new File(oldTmpDir);
            if (oldTmpFile.exists() && oldTmpFile.isDirectory()) {
                List<File> tmpFiles = FileUtil.getAllFile(oldTmpFile);
                if (tmpFiles != null && tmpFiles.size() > 0) {
                    for (File tmpFile : tmpFiles) {
                        if (tmpFile.exists() && tmpFile.isFile()) {
                            File newFile = new File(tmpLogDir, tmpFile.getName());
                            if (newFile.exists()) {
                                newFile.delete();
                            }
                            tmpFile.renameTo(newFile);
                        }
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
            oldTmpFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 先刷新日志缓冲，再将日志文件转移到待上传的文件夹
     */
    private void flushAndMoveFile() {
        // The logger's buffer is flushed first, so the files moved next hold all pending entries.
        XmLogger.flush(true);
        flushFile();
    }


    private void flushFile() {
        if (!config.canUpload()) {
            return;
        }
        initTmpLogDir();
        if (TextUtils.isEmpty(tmpLogDir)) {
            return;
        }
        try {
            File destFile = new File(tmpLogDir);
            if (!destFile.exists() && !destFile.isDirectory()) {
                if (!destFile.mkdirs()) {
                    return;
                }
            }
            //刷新待上传的文件夹
            moveFile(FileUtil.getAllFile(logDirPath), tmpLogDir);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第一次才会赋值，后面不再赋值
    private void initTmpLogDir() {
        if (!TextUtils.isEmpty(tmpLogDir)) {
            return;
        }
        File file = new File(logDirPath);
        if (file.exists() && file.isDirectory()) {
            // For /a/log this gives /a/tmp_log. An empty result means the folder could not be
            // made, and the next call tries again.
            tmpLogDir = file.getParent() + File.separator + "tmp_" + file.getName();
        } else if (file.mkdirs()) {
            tmpLogDir = file.getParent() + File.separator + "tmp_" + file.getName();
        } else {
            tmpLogDir = "";
        }
    }

    private void moveFile(List<File> list, String tmpPath) {
        if (list != null && list.size() > 0)
            for (File f : list) {
                if (f.exists() && f.isFile()) {
                    String name = f.getName();
                    // Renames xmlog_1.xlog to xmlog_1_<current millis>.xlog, so repeated moves of
                    // the same name do not collide in the tmp folder.
                    String formatName = name.substring(0, name.lastIndexOf('.')) + "_" + System.currentTimeMillis() + ".xlog";
                    File destFile = new File(tmpPath, formatName);
                    if (destFile.exists()) {
                        destFile.delete();
                    }
                    f.renameTo(destFile);
                }
            }
        // This runs even when the list is empty, so files left in the tmp folder get another
        // upload attempt.
        checkAndUploadFile();
    }

    @Override
    public void onEvent(int event, String path) {
        // When uploading is off or sending is paused, nothing is moved.
        if (!config.canUpload() || XmLogger.Control.isNotSend()) {
            Xlog.checkLogDir();
            return;
        }
        // 只处理重命名文件的回调 MOVED_TO
        if (event == FileObserver.MOVED_TO) {
            //删除非 xmlog 开头的文件，再转移可上传的文件
            FileUtil.cleanUnFormalFile(logDirPath);
            if (fileMoveHandler != null) {
                fileMoveHandler.sendMessage(fileMoveHandler.obtainMessage(EVENT_MOVE));
            }
        }
    }

    public class FileMoveHandler extends Handler {
        public FileMoveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 is EVENT_FLUSH and 2 is EVENT_MOVE.
            if (msg.what == 1) {
                runFlushAndMove(LogFileObserver.this);
            } else if (msg.what == 2) {
                //将符合上传的文件移动到待上传的文件夹中
                ArrayList<File> list = FileUtil.getCanUploadFiles(getLogDirPath(LogFileObserver.this));
                if (list != null && list.size() > 0) {
                    prepareTmpLogDir(LogFileObserver.this);
                    // mkdirs covers the case where the tmp folder was removed after its path was
                    // cached.
                    new File(getTmpLogDir(LogFileObserver.this)).mkdirs();
                    moveFilesInto(LogFileObserver.this,list, getTmpLogDir(LogFileObserver.this));
                }
            }
        }
    }

    public static void runFlushAndMove(LogFileObserver logFileObserver) {
        logFileObserver.flushAndMoveFile();
    }

    public static String getLogDirPath(LogFileObserver logFileObserver) {
        return logFileObserver.logDirPath;
    }

    public static void prepareTmpLogDir(LogFileObserver logFileObserver) {
        logFileObserver.initTmpLogDir();
    }

    public static String getTmpLogDir(LogFileObserver logFileObserver) {
        return logFileObserver.tmpLogDir;
    }

    public static void moveFilesInto(LogFileObserver logFileObserver,  List<File> list, String tmpDir) {
        logFileObserver.moveFile(list, tmpDir);
    }

    public static FileMoveHandler getFileMoveHandler() {
        return fileMoveHandler;
    }

    public void asyncFlush(long flushAsyncDelay) {
        // Queues a flush-and-move on the background thread after the given delay in milliseconds.
        fileMoveHandler.sendMessageDelayed(fileMoveHandler.obtainMessage(EVENT_FLUSH), flushAsyncDelay);
    }
}
