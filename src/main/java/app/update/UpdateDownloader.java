package app.update;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.file2.SpeedFormatter;
import app.retry.RetryPolicy;
import app.util.Md5Utils;

/**
 * Downloads an update package into a temp file and renames it to the package file once its MD5
 * checks out. A failed try is repeated as long as the retry policy allows.
 */
public class UpdateDownloader {

    private final Context context;
    private final String fileName;
    private final int apkSize;
    private final String apkMd5;
    private final RetryPolicy retryPolicy;
    private UpdateListener listener;
    private String filePath;

    public UpdateDownloader(Context context, String fileName, int apkSize, String apkMd5, RetryPolicy retryPolicy) {
        this.context = context;
        this.fileName = fileName;
        this.apkSize = apkSize;
        this.apkMd5 = apkMd5;
        this.retryPolicy = retryPolicy;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns the size of the downloaded package.
     */
    public long download(String url, String dir) throws Exception {
        while (true) {
            try {
                return downloadOnce(url, dir);
            } catch (Exception e) {
                if (retryPolicy == null || !retryPolicy.shouldRetry(e)) {
                    throw e;
                }
                SystemClock.sleep(retryPolicy.getDelay());
            }
        }
    }

    private long downloadOnce(String url, String dir) throws Exception {
        File target = new File(UpdateFiles.apkPath(dir, fileName));
        File temp = new File(UpdateFiles.tempPath(dir, fileName));
        if (listener != null) {
            listener.onDownloadStart();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        InputStream in = null;
        FileOutputStream out = null;
        long total = 0;
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("download failed, http " + code);
            }
            long length = connection.getContentLengthLong();
            if (length <= 0) {
                length = apkSize;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long start = SystemClock.elapsedRealtime();
            int lastProgress = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
                int progress = length > 0 ? (int) (total * 100 / length) : 0;
                if (listener != null && progress != lastProgress) {
                    lastProgress = progress;
                    long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                    listener.onError(progress, SpeedFormatter.formatSpeed(total * 1000.0 / elapsed));
                }
            }
            out.flush();
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
        }
        if (!TextUtils.isEmpty(apkMd5) && !apkMd5.equalsIgnoreCase(Md5Utils.fileMd5(temp))) {
            temp.delete();
            throw new IOException("downloaded package does not match its md5");
        }
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot move the downloaded package to " + target);
        }
        filePath = target.getAbsolutePath();
        return total;
    }
}
