/*
 * Keeps pending play-event JSON strings in a SQLite table and returns them to the caller in
 * insertion order. fetch deletes the rows it returns, so any caller whose send then fails has to
 * add them back.
 */
package com.ximalaya.ting.kid.analytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ximalaya.ting.kid.TingApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util4.LogUtil;

public class DbHelper {
    private SQLiteDatabase mDatabase;

    public DbHelper() {
        mDatabase = new PlayEventSQLiteOpenHelper(TingApplication.getAppContext()).getWritableDatabase();
    }

    /**
     * Null or empty strings are skipped. Each call inserts a new row, so duplicate strings become
     * separate rows.
     */
    public void add(String playEvent) {
        if (TextUtils.isEmpty(playEvent)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(PlayEventSQLiteOpenHelper.COLUMN_NAME, playEvent);
        mDatabase.insert(PlayEventSQLiteOpenHelper.TABLE_NAME, null, values);
    }

    // Reads up to 20 stored events and removes them from the table.
    public List<String> fetch() {

        List<String> ids = new ArrayList<>();

        List<String> lists = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Ordering by the autoincrement id returns the oldest rows first. Columns 0 and 1 are
            // id and event, following the create statement.
            cursor = mDatabase.rawQuery("select * from " + PlayEventSQLiteOpenHelper.TABLE_NAME + " order by id " +
                    " Limit 20 offset 0", null);
            while (cursor.moveToNext()) {
                long itemId = cursor.getLong(0);
                ids.add(String.valueOf(itemId));
                String eventJson = cursor.getString(1);
                lists.add(eventJson);
            }

            // One placeholder is built per id, so three ids give "id in (?,?,?)" with the ids
            // bound as arguments.
            if (ids.size() != 0) {
                String selection = String.format("id in (%s)", TextUtils.join(",", Collections.nCopies(ids.size(),
                        "?")));
                mDatabase.delete(PlayEventSQLiteOpenHelper.TABLE_NAME, selection, ids.toArray(new String[]{}));
            }
        } catch (Exception e) {
            LogUtil.INSTANCE.error("Analytics", e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtil.INSTANCE.error("Analytics", e);
            }
        }


        return lists;
    }


}
