/*
 * Appends timestamped text lines to a file in the application's external cache directory, doing
 * the disk writes on one background thread so callers do not wait on I/O. The first call made
 * while the environment is enabled builds the executor, date format and stream under a lock; later
 * calls only queue a write task. Each queued line is the time, a colon, the message and a newline,
 * encoded as UTF-8.
 */
package app.log2;

import android.text.TextUtils;

import app.concurrent.NamedThreadFactory;
import app.env.ResourceEnv;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileLogger implements Logger2 {
    /**
     * Set before setup is attempted, so a failed file open is not retried on later calls.
     */
    private boolean initialized = false;

    private File logFile;
    private FileOutputStream outputStream;
    private ExecutorService executor;
    private SimpleDateFormat dateFormat;

    @Override
    public final void log(final String message) {
        if (!ResourceEnv.isEnabled()) {
            return;
        }
        // Opens the log file in append mode on first use
        synchronized (this) {
        if (!initialized) {
            initialized = true;
            // One thread runs the write tasks in submission order, so lines never interleave and
            // dateFormat, which is not thread-safe, is only used from that thread.
            executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("log"));
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            logFile = new File(ResourceEnv.getApplication().getExternalCacheDir(), "offline-log.txt");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                outputStream = new FileOutputStream(logFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        }

        // A failed open leaves outputStream null, and null or empty messages are dropped here
        // before any task is queued.
        if (outputStream == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The time is taken when the task runs, not when log was called, so a line
                    // waiting in the queue gets a slightly later timestamp.
                    String logContent = dateFormat.format(new Date()) + ":" + message + "\n";
                    byte[] data = logContent.getBytes(Charset.forName("UTF-8"));
                    try {
                        outputStream.write(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
