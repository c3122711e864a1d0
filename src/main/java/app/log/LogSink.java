package app.log;

import android.content.Context;
import android.os.HandlerThread;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util2.AppContextHolder;

/**
 * Writes each log line as one CSV row (time, level, tag, message) to numbered files through an
 * AsyncLogger on its own thread. The files lie in "logs" of the app's files directory, or of the
 * temporary directory while no app context is known.
 */
public class LogSink {

    private static final int MAX_FILE_SIZE = 500 * 1024;

    private final AsyncLogger logger;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US);

    private LogSink(AsyncLogger logger) {
        this.logger = logger;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void log(String level, String tag, String message) {
        String line;
        synchronized (dateFormat) {
            line = dateFormat.format(new Date());
        }
        // Commas inside the message would split its column, so they become spaces.
        line = line + "," + level + "," + tag + "," + String.valueOf(message).replace(",", " ")
                + System.getProperty("line.separator");
        logger.log(0, tag, line);
    }

    public static class Builder {

        public LogSink build() {
            Context context = AppContextHolder.getContext();
            File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
            HandlerThread thread = new HandlerThread("AndroidFileLogger." + root.getAbsolutePath());
            thread.start();
            AsyncLogger.LogFileHandler handler = new AsyncLogger.LogFileHandler(thread.getLooper(),
                    new File(root, "logs").getAbsolutePath(), MAX_FILE_SIZE);
            return new LogSink(new AsyncLogger(handler));
        }
    }
}
