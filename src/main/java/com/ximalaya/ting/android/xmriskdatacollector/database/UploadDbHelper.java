/*
 * Keeps pending uploads, each a data string with its target URL, in one SQLite table inside a
 * version-1 database file, with the table held to a fixed size. saveUpload filters the input,
 * counts the rows, then inserts inside a transaction on one lazily opened writable connection
 * reached through getDatabase.
 */
package com.ximalaya.ting.android.xmriskdatacollector.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class UploadDbHelper extends SQLiteOpenHelper {
    /**
     * Cached writable handle. Read it through getDatabase, which opens it on first use.
     */
    public SQLiteDatabase database;

    public UploadDbHelper(Context context) {
        super(context, "tracker.db", null, 1);
    }

    public final SQLiteDatabase getDatabase() {
        if (database == null) {
            synchronized (this) {
                // Double-checked locking: the outer check skips the lock once the handle is open,
                // and the inner one stops two threads that both saw null from opening it twice.
                if (database == null) {
                    database = getWritableDatabase();
                }
            }

        }
        return database;
    }

    public static class UploadRecord {
        public int code;
        public String text;

        public UploadRecord(int code, String text, String url) {
            this.code = code;
            this.text = text;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS lets the statement run without error when the table is already there;
            // an SQLException is only printed, which leaves the database without the table.
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + "upload_checker"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "upload_data VARCHAR(100000),"
                    + "upload_url VARCHAR(1000))"
            );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    public void saveUpload(String data, String url) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Data longer than 100000 characters, the column's declared size, is dropped without
        // notice rather than truncated.
        if (data.length() > 100000) {
            return;
        }
        // -1 marks a failed count. With 999 rows a call inserts the 1000th, and from then on every
        // call returns early.
        long count = -1;
        try {
            count = DatabaseUtils.queryNumEntries(getDatabase(), "upload_checker", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Skip when the count is unknown or the table already holds 1000 records
        if (count == -1 || count >= 1000) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("upload_data", data);
        values.put("upload_url", url);

        synchronized (this) {
            try {
                getDatabase().beginTransaction();
                getDatabase().insert("upload_checker", null, values);
                getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // endTransaction in finally closes the transaction whether the insert succeeds
                    // or throws; if setTransactionSuccessful did not run, the insert is rolled
                    // back.
                    getDatabase().endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
