/*
 * Writes timestamped log lines to per-type files on a dedicated background thread. init must run
 * once before anything is logged, and setEnabled(true) must also be called, because enqueue
 * silently drops lines until both are done. enqueue formats each line on the caller's thread and
 * posts it as a message. A class-locked pendingCount caps the backlog. LogHandler runs on the
 * "log_keeper" thread, checks free storage at most once a minute, lazily creates one LogWriter per
 * log type under the configured cache folder, and appends the line.
 */
package app.logging;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import app.logger2.LogWriter;
import app.util5.Logger2;
import app.util5.ProcessUtil;

public class LogKeeper {
    /**
     * Off by default; while false, every enqueue returns before formatting or queuing anything.
     */
    public static boolean enabled = false;
    public Context appContext;
    /**
     * Millisecond timestamp pattern. Access to it is synchronized because SimpleDateFormat is not
     * thread-safe and both callers and the log thread use it.
     */
    public final SimpleDateFormat timeFormat;
    public boolean initialized;
    public HandlerThread logThread;
    public Handler logHandler;
    public LogConfig config;
    /**
     * Messages posted but not yet handled, guarded by the LogKeeper.class lock. It is incremented
     * in enqueue and decremented in handleMessage.
     */
    public static int pendingCount = 0;
    private static final int MAX_PENDING_COUNT = 500;
    // sdk support
    public static boolean sdkSupported = true;

    public LogKeeper() {
        this.timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        this.initialized = false;
        this.logThread = null;
        this.logHandler = null;
        this.config = null;
    }

    public static final class SingletonHolder {
        public static final LogKeeper INSTANCE = new LogKeeper();
        public static LogKeeper getInstance() {
            return INSTANCE;
        }
    }
    public static LogKeeper getLogKeeper() {
        return SingletonHolder.getInstance();
    }

    public static LogKeeper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * True on Android 9 (API 28) and later. On older releases init stores false and every enqueue
     * is ignored.
     */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public void init(Context context, LogConfig config) {
        // Only the first call takes effect; later calls, even with a different context or config,
        // are ignored.
        if (this.initialized) return;
        sdkSupported = isSdkSupported();
        this.appContext = context;
        // A null config is replaced by the builder's defaults, so the handler never receives a
        // null config from here.
        this.config = config == null ? new LogConfig.LogConfigBuilder().build() : config;
        // The thread must be started before getLooper, which waits for the looper to exist.
        this.logThread = new HandlerThread("log_keeper");
        this.logThread.start();
        this.logHandler = new LogHandler(logThread.getLooper(), appContext, this.config);
        this.initialized = true;
    }

    public static void logWithDefaultTag(CacheManager type, String content) {
        logWithTag(type, "ting", content);
    }

    /**
     * Static entry point that routes through the singleton.
     */
    public static void logWithTag(CacheManager type, String tag, String content) {
        getLogKeeper().enqueue(type, tag, content);
    }

    /**
     * Bails out before init, while disabled, or on unsupported SDKs. The type must be non-null
     * because its getType is read below.
     */
    public final void enqueue(CacheManager type, String tag, String content) {
        if (!this.initialized) return;
        if (this.config == null) return;
        if (!enabled) return;
        if (!sdkSupported) return;
        synchronized (LogKeeper.class) {
            // The check is strictly greater, so the backlog can reach 501. For example, at 500 the
            // call passes and raises the count to 501, and the next call is dropped. A dropped
            // line goes to Logger2 instead of a file.
            if (LogKeeper.pendingCount > MAX_PENDING_COUNT) {
                Logger2.info("LogKeeper", "type=" + type + ",msg=" + content);
                return;
            }
            LogKeeper.pendingCount++;
        }
        final Message msg = Message.obtain();
        msg.what = 0;
        // The handler uses arg1 to pick the per-type writer.
        msg.arg1 = type.getType();
        // The timestamp is taken now, on the caller's thread, so it records when the line was
        // logged rather than when it was written.
        msg.obj = formatLine(tag, content);
        if (this.logHandler != null)
            this.logHandler.sendMessage(msg);
    }

    public final String formatLine(String tag, String msg) {
        return formatWithTime(tag, msg, false);
    }

    /**
     * Produces an optional leading newline, the time, a tab, the tag-prefixed message from
     * LogUtil.formatLogLine, and a trailing newline. The doubleLine form separates the "begin
     * write log" banner from earlier content.
     */
    public final String formatWithTime(String tag, String msg, boolean doubleLine) {
        String time;
        synchronized (this.timeFormat) {
            time = this.timeFormat.format(System.currentTimeMillis());
        }
        StringBuilder sb = new StringBuilder();
        sb.append(doubleLine ? "\n" : "")
                .append(time)
                .append("\t")
                .append(LogUtil.formatLogLine(tag, msg))
                .append("\n");
        return sb.toString();
    }

    public static void setEnabled(boolean enabled) {
        LogKeeper.enabled = enabled;
    }

    /**
     * Runs on the log thread. Its printer map and space cache are used only there, so they are
     * unsynchronized.
     */
    public static final class LogHandler extends Handler {
        public LogConfig config = null;
        public Context context = null;
        public Map<Integer, LogWriter> printers = new ArrayMap<>();
        public long baseTime = 0;
        public long lastCheckTime = 0;
        /**
         * Starts false, but lastCheckTime starts at 0. The first check is therefore always more
         * than a minute away from now and measures the real free space.
         */
        public boolean canWrite = false;
        public LogHandler(@NonNull Looper looper, Context context, LogConfig config) {
            super(looper);
            this.context = context;
            this.config = config;
        }

        // re-checks the free space at most once a minute
        public final boolean checkFreeSpace(long minSpace) {
            boolean ok = this.canWrite;
            long t = System.currentTimeMillis();
            // Math.abs also triggers a re-check if the wall clock has moved backwards by a minute
            // or more.
            if (Math.abs(this.lastCheckTime - t) >= 60 * 1000L) {
                this.lastCheckTime = t;
                ok = LogUtil.getFreeSpace() > minSpace;
                this.canWrite = ok;
            }
            return ok;
        }

        public final LogWriter getPrinter(int type) {
            // ArrayMap.get returns null both for an absent key and for a stored null. A failed
            // creation is therefore retried on the next message for that type.
            LogWriter printer = this.printers.get(type);
            if (printer == null) {
                printer = createPrinter(type);
                if (printer != null) {
                    try {
                        // Each new writer first gets a banner line so separate sessions are easy
                        // to tell apart. A failure here is printed and does not stop the writer
                        // from being cached.
                        printer.write(getLogKeeper().formatWithTime("init", "begin write log --- --- --- --- --- ---", true));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                this.printers.put(type, printer);
            }
            return printer;
        }

        public final LogWriter createPrinter(int type) {
            if (this.context == null || this.config == null) {
                Logger2.info("LogKeeper", "initLoggerKeeper context=" + this.context + ",config=" + this.config);
                return null;
            }
            String cacheDir = this.config.getCacheFolderPath();
            if (TextUtils.isEmpty(cacheDir)) {
                Logger2.info("LogKeeper", "initLoggerKeeper getCacheFolderPath=null");
                return null;
            }
            // The key is the directory name of the CacheManager whose type number matches. If
            // several match, the last one wins. An unknown number leaves it null and no writer is
            // made.
            String key = null;
            // find out
            CacheManager[] types = CacheManager.values();
            for (CacheManager t : types) {
                if (t.getType() == type)
                    key = t.getDirName();
            }
            if (TextUtils.isEmpty(key)) {
                Logger2.info("LogKeeper", "initLoggerKeeper failed, type=" + type);
                return null;
            }
            // Files are split per process. The literal "null" is rejected, as well as a null or
            // empty name.
            String processName = ProcessUtil.getProcessName(this.context);
            if (processName == null || processName.length() <= 0 || processName.equals("null")) {
                Logger2.info("LogKeeper", "initLoggerKeeper get process name failed");
                return null;
            }
            // Creates the per-type directory, for example <cacheDir>/<dirName>, before the writer
            // is built inside it.
            File file = new File(cacheDir + File.separator + key);
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = cacheDir + File.separator + key + File.separator + processName;
            String publicLogPath = cacheDir + File.separator + key + File.separator + processName;
            // Size and file-count limits and the debug flag all come from the config. The path and
            // the public path are built identically.
            return new LightLogWriter(path, publicLogPath, cacheDir, this.config.getMaxSize(), this.config.getMaxFileCount(), key, this.config.isDebugEnabled());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Decremented before any early return, so every dequeued message frees a backlog slot
            // even when it is not written.
            synchronized (LogKeeper.class) {
                LogKeeper.pendingCount--;
            }
            switch (msg.what) {
                case 0: {
                    long start = System.currentTimeMillis();
                    // The free-space threshold is at least 300 MiB (314572800 bytes), or the
                    // configured total size if that is larger.
                    long minSpace = Math.max(this.config.getMaxTotalSize(), 300 * 1024 * 1024);
                    if (!checkFreeSpace(minSpace)) {
                        Logger2.info("LogKeeper", "can not write");
                        return;
                    }
                    // write
                    int type = msg.arg1;
                    Object str = msg.obj;
                    // Only String payloads, as posted by enqueue, are written.
                    if (!(str instanceof String)) {
                        Logger2.info("LogKeeper", "LogHandler msg not string");
                        return;
                    }
                    final String content = (String) str;
                    LogWriter printer = getPrinter(type);
                    if (printer != null) {
                        try {
                            printer.write(content);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else
                        Logger2.info("LogKeeper", "LogHandler printer null");
                    // When debug is on, reports the milliseconds spent writing this line.
                    if (this.config.isDebugEnabled())
                        Logger2.debug("LogKeeper", "cost " + (System.currentTimeMillis() - start));
                }
                break;
            }
        }
    }

}
