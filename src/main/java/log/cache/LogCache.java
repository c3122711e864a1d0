/*
 * Persists log strings per process in SQLite through LogDatabase and reads them back as LogRecord
 * lists. One shared instance is reached through getInstance. init must run first, because it alone
 * creates the database that saveRecord, deleteRecords and loadRecords use. The main process uses
 * the database named xmlog. Every other process appends a suffix taken from its own process name,
 * so processes keep separate database files.
 */
package log.cache;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.util5.ProcessUtil;

/**
 * 日志缓存：content 存放完整的日志字符串。
 */
public class LogCache {

    public LogDatabase database;
    public volatile boolean initialized;

    public LogCache() {
        
    }

    /**
     * The body runs once per instance, and later calls return at once. For a process named
     * "a.b:remote", the part after the last colon with dots removed is "remote", so the database
     * name becomes "xmlogremote".
     */
    public void init(Context context) {
        if (initialized) return;
        initialized = true;
        String packageName = ProcessUtil.getProcessName(context);
        String tableName = "xmlog";
        if (!ProcessUtil.isMainProcess(context)) {
            String processName = packageName.substring(packageName.lastIndexOf(":") + 1).replace(".", "");
            // 子进程使用自己的数据库
            tableName = tableName + processName;
        }
        database = new LogDatabase(context.getApplicationContext(), tableName);
    }

    public void saveRecord(long identity, String json) {
        database.insert2(identity, json);
    }

    public void deleteRecords(List<Long> identities) {
        if (identities == null || identities.size() == 0) return;
        database.deleteByIds(identities);
    }

    /**
     * Returns null when the cursor is null; otherwise it returns a list in cursor order, which may
     * be empty. The cursor is closed even if reading a row throws.
     */
    public List<LogRecord> loadRecords() {
        Cursor cursor = database.queryAll();
        List<LogRecord> result = null;
        if (cursor != null) {
            result = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    long identify = cursor.getLong(cursor.getColumnIndex(LogDatabase.COLUMN_ID));
                    String content = cursor.getString(cursor.getColumnIndex(LogDatabase.COLUMN_CONTENT));
                    LogRecord record = new LogRecord(identify, content);
                    result.add(record);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Holds the single instance, created when this holder class is first loaded.
     */
    public static class LogCacheHolder {
        public static final LogCache INSTANCE = new LogCache();

        public static LogCache getInstance() {
            return INSTANCE;
        }
    }

    public static LogCache getInstance() {
        return LogCacheHolder.getInstance();
    }
}
