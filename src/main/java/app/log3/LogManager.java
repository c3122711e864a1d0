/*
 * Resolves loggers by tag from a concurrent map. It falls back to the ProxyLogger singleton for an
 * empty, null or unregistered tag, so callers never get null.
 */
package app.log3;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LogManager {
    public static Map<String, Logger2> loggers = new ConcurrentHashMap<>();
    /**
     * A single named thread runs submitted file-log work one task at a time, in submission order.
     */
    public static ExecutorService fileLogExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "FileLogThread");
        }
    });

    public static Logger2 getLogger(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return ProxyLogger.getInstance();
        }
        Logger2 log = loggers.get(tag);
        if (log == null) {
            return ProxyLogger.getInstance();
        }
        return log;
    }
}
