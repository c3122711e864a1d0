/*
 * Wraps a versioned SQLite database holding one table of id and content rows. It can insert one
 * row, delete rows by a list of ids, and query every row. The table name comes from the tableName
 * field, while the constructor argument names the database file. The write handle is opened lazily
 * by getDatabase and then reused by the insert, delete and query methods.
 */
package log.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.List;

public class LogDatabase extends SQLiteOpenHelper {

    public String tableName = "logs";

    static final String COLUMN_ID = "_id";
    static final String COLUMN_CONTENT = "content";
    public SQLiteDatabase db;

    public LogDatabase(Context context, String dbName) {
        // Schema version 2, so a database still at version 1 goes through onUpgrade when opened.
        super(context, dbName, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists "
                + tableName
                + " ("
                + COLUMN_ID
                + " text primary key, "
                + COLUMN_CONTENT
                + " text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled. The old table is renamed, the new one is created,
        // and each non-empty row is copied with its id replaced by its content's hashCode. The
        // renamed table is then dropped.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("alter table logs rename to logs_1");
            onCreate(db);
            Cursor oldData = db.query("logs_1", new String[]{COLUMN_ID, COLUMN_CONTENT}, null, null, null, null, null);
            if (oldData != null) {
                while (oldData.moveToNext()) {
                    long identify = oldData.getLong(oldData.getColumnIndex(COLUMN_ID));
                    String json = oldData.getString(oldData.getColumnIndex(COLUMN_CONTENT));
                    if (TextUtils.isEmpty(json)) continue;
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_CONTENT, json);
                    values.put(COLUMN_ID, json.hashCode());
                    db.insert(tableName, null, values);
                }
                oldData.close();
            }
            db.execSQL("drop table if exists logs_1");
        }
    }

    public final SQLiteDatabase getDatabase() {
        if (db == null) {
            db = getWritableDatabase();
        }
        return db;
    }

    public void insert2(long identify, String json) {
        // Null or empty content returns early, so no row is written.
        if (TextUtils.isEmpty(json)) return;
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONTENT, json);
        values.put(COLUMN_ID, identify);
        getDatabase().insert(tableName, null, values);
    }

    /**
     * With ids 3 and 7 the statement becomes "delete from logs  where _id in (3,7)", because
     * deleteCharAt drops the comma after the last id. A null or empty list returns before any SQL
     * is built.
     */
    public void deleteByIds(List<Long> ids) {
        if (ids == null || ids.size() == 0) return;
        StringBuilder sql = new StringBuilder("delete from ").append(tableName).append(" ").append(" where ")
                .append(COLUMN_ID).append(" in (");
        for (Long notSentId : ids) {
            sql.append(notSentId).append(",");
        }
        sql.deleteCharAt(sql.length() - 1);
        sql.append(")");
        getDatabase().execSQL(sql.toString());
    }

    public Cursor queryAll() {
        // Selects both columns of all rows with no filter or order; the caller must close the
        // returned cursor.
        Cursor cursor = getDatabase().query(tableName, new String[]{COLUMN_ID, COLUMN_CONTENT}, null, null, null, null, null);
        return cursor;
    }
}
