/*
 * Blocking stream and file helpers. readFile sends a file through readAll and decodes it as UTF-8.
 * writeFile encodes text as UTF-8 and hands it to a WriteFileTask on
 * ExecutorHolder.saveFileExecutor, so the write happens later and its errors are only logged,
 * never thrown to the caller. closeQuietly closes streams in finally blocks and logs any close
 * failure through Logger2 under FILE_TAG.
 */
package sdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import sdk.executor.ExecutorHolder;

public class FileUtils2 {

    public static final String FILE_TAG = "OooO0OO";

    public static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // Reads at most 100 bytes per call and appends only the count actually read, so a
            // short last chunk adds no stale buffer bytes.
            byte buffer[] = new byte[100];
            int count;
            while (-1 != (count = is.read(buffer))) {
                out.write(buffer, 0, count);
            }
            byte[] result = out.toByteArray();
            return result;
        } catch (Exception ex) {
            throw new IOException(ex);
        } finally {
            FileUtils2.closeQuietly(out);
        }
    }

    public static void writeFile(File file, String content) throws IOException {
        // Null or empty text is rejected with an IOException before anything is queued.
        if (TextUtils.isEmpty(content)) {
            throw new IOException("file or bytes empty");
        }
        byte[] bytes = content.getBytes("utf-8");

        if (bytes == null) {
            return;
        }
        // Returns as soon as the task is queued, so the file may not be written yet when this
        // method returns.
        ExecutorHolder.saveFileExecutor.execute(new WriteFileTask(file, bytes));
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ex) {
            Logger2.logException(FILE_TAG, ex);
        }
    }

    public static String readFile(@NonNull File file) throws IOException {

        if (!file.exists()) {
            // A missing file reads as an empty string, not an error, so callers cannot tell a
            // missing file from an empty one.
            return "";
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte buffer[] = readAll(in);
            return new String(buffer, "utf-8");
        } catch (Exception ex) {
            throw new IOException(ex);
        } finally {
            closeQuietly(in);
        }
    }

    public static void destroyProcess(@Nullable Process process) {
        if (process == null) {
            return;
        }

        try {
            // exitValue throws IllegalThreadStateException while the process is still running, so
            // only a live process is destroyed.
            process.exitValue();
        } catch (IllegalThreadStateException e) {
            process.destroy();
        }
    }
}
