/*
 * Appends log text to rolling CSV files without blocking the caller. AsyncLogger only wraps each
 * message string in a Message and posts it to a Handler. LogFileHandler takes those messages on
 * its Looper's thread. For each one it picks the current file and appends the string to it. Writes
 * come in posting order, because they are serialized by the Handler's message queue.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 异步日志，通过 Handler 处理日志消息
 */
public class AsyncLogger {

    public static class LogFileHandler extends Handler {

        /**
         * Size limit compared against File.length(), so it is in bytes; once the last file reaches
         * it, the next index is started.
         */
        public final int maxFileSize;

        @NonNull
        public final String tag;

        public LogFileHandler(@NonNull Looper looper, @NonNull String mTag, int maxFileSize) {
            super(requireNonNull(looper));
            this.tag = requireNonNull(mTag);
            this.maxFileSize = maxFileSize;
        }

        /**
         * 遍历获取最末尾文件，该文件已达到大小上限时返回下一个序号的文件
         *
         * @return 返回文件
         */
        public final File resolveLogFile(@NonNull String dir, @NonNull String tag) {
            requireNonNull(dir);
            requireNonNull(tag);
            File resolvedFile;
            File directory = new File(dir);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // Scans tag_0.csv, tag_1.csv, and so on until an index is missing, keeping the last
            // existing file. For example, if logs_0 and logs_1 exist and maxFileSize is 1024, a
            // 500-byte logs_1 is returned and a 1024-byte one yields logs_2. The scan stops at the
            // first gap.
            int i = 0;
            File file = new File(directory, String.format("%s_%s.csv", tag, i));
            //临时变量
            File tempFile = null;
            while (file.exists()) {
                tempFile = file;
                i++;
                file = new File(directory, String.format("%s_%s.csv", tag, i));
            }
            // No file exists yet, so index 0 is used.
            if (tempFile == null) {
                resolvedFile = file;
            } else {
                resolvedFile = tempFile.length() < maxFileSize ? tempFile : file;
            }
            return resolvedFile;
        }

        /**
         * No line separator is added, so each log string must carry its own terminator.
         */
        public final void writeLine(@NonNull FileWriter writer, @NonNull String log) throws IOException {
            requireNonNull(writer);
            requireNonNull(log);
            writer.append(log);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The level sent as msg.what is not used here; the text must be a String in msg.obj.
            final String result = (String) msg.obj;
            FileWriter chan = null;
            // The handler's tag field is passed as the directory and the fixed "logs" as the file
            // prefix, so files are named logs_N.csv inside the directory given by tag.
            File toLogFile = resolveLogFile(this.tag, "logs");
            //写入文件
            try {
                // Append mode keeps earlier lines and grows the file across messages.
                chan = new FileWriter(toLogFile, true);
                writeLine(chan, result);
                chan.flush();
                chan.close();
            } catch (IOException e) {
                // On a failed open or write the line is dropped. Closing is still attempted, and
                // errors from that are ignored, so the handler thread keeps running.
                if (chan != null) {
                    try {
                        chan.flush();
                        chan.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

    }

    /**
     * Message Handler
     */
    @NonNull
    public final Handler handler;

    /**
     * ctor
     *
     * @param mHandler 日志处理器
     */
    public AsyncLogger(@NonNull Handler mHandler) {
        this.handler = requireNonNull(mHandler);
    }

    /**
     * log Message
     *
     * @param level 消息类型
     * @param tag   未使用
     * @param msg   The message you would like logged.
     */
    public void log(int level, @Nullable String tag, @NonNull String msg) {
        requireNonNull(msg);
        // obtainMessage puts level into what and the text into obj; the handler must accept that
        // layout.
        Message message = handler.obtainMessage(level, msg);
        handler.sendMessage(message);
    }

    /**
     * Obj Not Null
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable T obj) {
        // Throws a NullPointerException with no message instead of returning null.
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

}
