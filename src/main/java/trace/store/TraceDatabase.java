/*
 * Keeps one process-wide handle to a SQLite file of trace events, each row a text content with an
 * increasing _id. The singleton opens the database once. If opening fails, the handle stays null,
 * clearEvents returns silently, and the other calls log the resulting exception and return their
 * defaults. Reads and trims both order by _id descending, so they act on the newest rows first.
 */
package trace.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.trace.ViewTraceUtils;

public class TraceDatabase {

    private static TraceDatabase instance;
    private SQLiteDatabase database;
    private TraceDbHelper helper;
    /**
     * Passed to the helper; raising it makes the helper drop and recreate the events table, losing
     * stored rows.
     */
    private final int version = 2;

    private TraceDatabase(Context context) {
        helper = new TraceDbHelper(context, "TraceDb.db", null, version);
        try {
            database = helper.getWritableDatabase();
        } catch (SQLiteFullException exception) {
            // do nothing
        } catch (Exception exception) {
            ViewTraceUtils.logError(exception);
        }
    }

    public static TraceDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceDatabase.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    instance = new TraceDatabase(context);
                }
            }
        }
        return instance;
    }

    public synchronized void clearEvents() {
        if (database == null) {
            return;
        }
        SQLiteStatement statement = database.compileStatement("delete from events");
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * 按_id倒序删除指定数量的记录
     * @param count 数量
     * @return 是否删除成功
     */
    public boolean trimEvents(int count) {
        // Removes the count newest rows. Example: count 3 with ids 1 to 10 deletes 8, 9 and 10 and
        // returns true; count 0 deletes nothing and returns false; a negative count removes every
        // row, since SQLite treats a negative LIMIT as no limit.
        String sql = "delete from events where _id in (select _id from events order by _id desc limit ?)";
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            statement.bindLong(1, count);
            int affectedRows = statement.executeUpdateDelete();
            statement.close();
            return affectedRows > 0;
        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }
        return false;
    }

    /**
     * 从数据库中获取最新的{@code limit}条记录
     * @param limit 限制返回的记录数量
     * @return 记录内容，返回非空
     */
    public List<String> getRecentContents(int limit) {
        // 50 is only the starting capacity; the list grows to whatever limit allows and stays
        // empty on failure.
        List<String> list = new ArrayList<>(50);
        try {
            String sql = "select * from events order by _id desc Limit " + limit;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    list.add(content);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }
        return list;
    }

}
