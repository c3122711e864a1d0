/*
 * Downloads a URL into a cache file, resuming from whatever part is already on disk. The length of
 * the partial file is passed to the HTTP provider, and the response code decides: 200 restarts
 * from zero, 206 continues with the total taken from Content-Range, and 416 treats existing data
 * as complete. The file is returned only when the downloaded length matches the expected total,
 * otherwise null; exceptions are logged and rethrown, and the connection and file are always
 * closed.
 */
package app.offline.model;

import android.text.TextUtils;

import app.env.ResourceEnv;
import i7.BaseState;
import app.util5.Md5Util;
import app.util.FileUtils2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public final class FileDownloader {

    /**
     * Temporary folder "off_tmp" under the resource files directory.
     */
    public File cacheDir = new File(ResourceEnv.getFilesDirectory(), "off_tmp");

    public final File download(String url, boolean force) throws IOException {
        // The file name is the MD5 hex of the URL, so the same URL always finds the same partial
        // file on later calls.
        File file = new File(this.cacheDir, Md5Util.md5Hex(url.getBytes()));
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // force discards the partial file so the download starts from zero.
        if (force && file.exists()) {
            FileUtils2.delete(file);
        }
        // "rwd" writes file content synchronously to storage.
        RandomAccessFile raf = new RandomAccessFile(file, "rwd");
        // Positioning at the end makes new bytes append to the partial data.
        raf.seek(raf.length());
        long downloaded = raf.length();
        HttpURLConnection connection = null;
        try {
            // The bytes already on disk are handed to the provider along with the URL.
            connection = ResourceEnv.getHttpProvider().createHttpUrlConnection(url, downloaded);
            long remoteLength;
            switch (connection.getResponseCode()) {
                case 200:
                    // A full body replaces the partial data; a missing Content-Length gives 0 and
                    // ends in null.
                    raf.setLength(0L);
                    raf.seek(0L);
                    downloaded = 0L;
                    String lengthStr = connection.getHeaderField("Content-Length");
                    remoteLength = TextUtils.isEmpty(lengthStr) ? 0L : Long.valueOf(lengthStr);
                    break;
                case 206:
                    String rangeStr = connection.getHeaderField("Content-Range");
                    // Example: "bytes 100-999/1000" gives 1000, the text after the last slash; it
                    // is compared with downloaded, which counts earlier bytes.
                    remoteLength = TextUtils.isEmpty(rangeStr) ? 0L
                            : Long.valueOf(rangeStr.substring(rangeStr.lastIndexOf("/") + 1));
                    break;
                case 416:
                    // 416 with data on disk means the file already holds everything; with none it
                    // falls through to the default case.
                    if (downloaded > 0L) {
                        return file; // already complete
                    }
                    // falls through
                default:
                    // Other codes: nothing on disk gives null below; otherwise the file is
                    // returned only when it already holds at least Content-Length bytes.
                    if (downloaded <= 0L) {
                        remoteLength = 0L;
                        break;
                    }
                    String altLengthStr = connection.getHeaderField("Content-Length");
                    Long altLength = TextUtils.isEmpty(altLengthStr) ? null : Long.valueOf(altLengthStr);
                    if (altLength == null || altLength <= 0L || downloaded < altLength) {
                        return null;
                    }
                    return file;
            }
            if (remoteLength <= 0L) {
                return null;
            } else if (downloaded >= remoteLength) {
                // All bytes already present, so the body is not read.
                return file;
            } else {
                byte[] buffer = new byte[4096];
                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                while (true) {
                    int len = inputStream.read(buffer, 0, buffer.length);
                    // read returns -1 at end of stream, which stops the loop.
                    if (len <= 0) {
                        break;
                    }
                    raf.write(buffer, 0, len);
                    downloaded += len;
                }
                // Success needs the exact total; a short or longer file returns null and stays on
                // disk for a later resume unless force is set.
                if (downloaded == remoteLength && downloaded > 0L) {
                    return file;
                }
                BaseState.logInfo("[down] download success: ".concat(url));
                return null;
            }
        } catch (Exception e) {
            // The failure is logged with the URL and rethrown; the finally block still closes
            // everything.
            BaseState.logError("[down] fail to download: ".concat(url), e);
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            raf.close();
        }

    }
}
