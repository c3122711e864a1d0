/*
 * Base for one download job: doInBackground fetches the URL, verifies and assembles the file,
 * retries a failed fetch or verify at most once while the network is up, and reports a LoadError
 * code to the listener. Subclasses supply the URL and the hooks, whose defaults here accept
 * everything and do nothing.
 */
package app.offline.model;

import android.text.TextUtils;
import android.util.Log;

import app.env.ResourceEnv;
import app.log2.LogManager;
import app.offline3.BundleUpdateListener;

import i7.BaseState;
import app.util.FileUtils2;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

public class DownloadTask<T extends Downloadable> implements Callable {
    public T info;
    public int priority;
    public BundleUpdateListener listener;

    public DownloadTask(T info, BundleUpdateListener listener, int priority) {
        super();
        this.info = info;
        this.priority = priority;
        this.listener = listener;
    }

    public final int getPriority() {
        return priority;
    }

    public final T getInfo() {
        return info;
    }

    /**
     * With this default null URL, doInBackground returns false at once.
     */
    public String getUrl() {
        return null;
    }

    public boolean needsMd5() {
        return false;
    }

    public boolean verifyFile(File file) {
        return true;
    }

    public boolean shouldDownload() {
        return true;
    }

    public void onFinished(boolean downloadSucceed, boolean verifySucceed,
                           boolean assembleSucceed, long elapsedTime, UnzipException exception,
                           String message) {
    }

    public boolean assembleFile(File file) throws UnzipException {
        return true;
    }

    @Override
    public Object call() {
        return doInBackground();
    }

    public final Boolean doInBackground() {
        // Ends with false and no listener callback or onFinished call.
        if (null == info || TextUtils.isEmpty(getUrl())
                ) {
            return Boolean.FALSE;
        }
        // Nothing to do counts as success: the listener gets LoadError(0) and onFinished is
        // skipped.
        if (!shouldDownload()) {
            if (listener != null) {
                listener.onSyncComplete(info.getKey(), true, new LoadError(0));
            }
            return Boolean.TRUE;
        }
        LogManager.getInstance().log("开始下载：" + getUrl());
        long timeBegin = System.currentTimeMillis();
        // Two attempts at most: a failed first attempt drops this to 1 and the loop goes on if the
        // network is up; a second failure drops it to 0 and stops.
        int retryCount = 2;
        boolean downSucceed = false;
        boolean verifySucceed = false;
        boolean assembleSucceed = false;
        File srcFile = null;
        UnzipException assembleException = null;
        StringBuilder debugMessage;
        FileDownloader download = new FileDownloader();
        do {
            if (null != srcFile) {
                FileUtils2.deleteFile(srcFile);
                srcFile = null;
            }
            // Reset per attempt, so the log and onFinished see only the last attempt's details.
            debugMessage = new StringBuilder();
            try {
                srcFile = download.download(getUrl(), needsMd5());
                verifySucceed = verifyFile(srcFile);
                if (!verifySucceed) {
                    debugMessage.append("invalid md5！！！");
                }
            } catch (InterruptedIOException e) {
                BaseState.error(e.getMessage(), e);
                if (listener != null) {
                    listener.onSyncComplete(info.getKey(), false, new LoadError(2));
                }
                return Boolean.FALSE;
            } catch (Exception e) {
                debugMessage.append(e.getMessage());
                debugMessage.append("\n");
                debugMessage.append(Log.getStackTraceString(e));
                BaseState.error(e.getMessage(), e);
            }
            // A null or missing file is a download failure whether or not verify ran.
            downSucceed = srcFile != null && srcFile.exists();
            if (downSucceed && verifySucceed) {
                try {
                    assembleSucceed = assembleFile(srcFile);
                    break;
                } catch (UnzipException e) {
                    assembleException = e;
                    // Exceptions built from a code alone have a null message, so the text null is
                    // appended.
                    debugMessage.append(assembleException.getMessage());
                    debugMessage.append("\n");
                    debugMessage.append(Log.getStackTraceString(assembleException));
                    break;
                } catch (Exception e) {
                    // Code -1 has no entry in getDescription and reads as an unknown error.
                    assembleException = new UnzipException(-1);
                    debugMessage.append(e.getMessage());
                    debugMessage.append("\n");
                    debugMessage.append(Log.getStackTraceString(e));
                    break;
                }
            }
            if (--retryCount <= 0) {
                break;// 只在下载过程失败后才重试
            }
        } while (NetworkType.isNetworkAvailable(ResourceEnv.getApplication()));
        // Only the last attempt's flags count. A verify failure leaves assembleSucceed false, and
        // the code below reports it as 5.
        boolean success = downSucceed && verifySucceed && assembleSucceed;
        // The archive is deleted whether or not it was installed.
        if (null != srcFile) {
            FileUtils2.deleteFile(srcFile);
        }
        // Covers every attempt plus assembly.
        long timeRunLoop = System.currentTimeMillis() - timeBegin;
        // result code: 1 success, 2 download failed, 4 install failed, 5 verify failed
        int err = success ? 1
                : !downSucceed ? 2
                : !verifySucceed ? 5
                : 4;
        if (!assembleSucceed) {
            LogManager.getInstance().log("下载安装完成:" + info.getKey() + "   , " + debugMessage);
        }
        // The listener hears the result before onFinished reports it.
        if (listener != null) {
            listener.onSyncComplete(info.getKey(), success, new LoadError(err));
        }
        LogManager.getInstance().log("下载安装完成:" + getUrl() + " downSucceed:" + downSucceed + " verifySucceed:" + verifySucceed + " assembleSucceed:" + assembleSucceed);
        onFinished(downSucceed, verifySucceed, assembleSucceed,
                timeRunLoop, assembleException, debugMessage.toString());
        return success;
    }

}
