/*
 * Opens the SQLite database used by DbHelper. The player process uses its own database file,
 * separate from other processes. Version 1 creates one table with an autoincrement id and a TEXT
 * event column, and onUpgrade does nothing.
 */
package com.ximalaya.ting.kid.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util2.ProcessUtils;

class PlayEventSQLiteOpenHelper extends SQLiteOpenHelper {

    public static String TABLE_NAME = "event";
    public static String COLUMN_NAME = "event";

    public PlayEventSQLiteOpenHelper(Context context) {
        super(context, getDateBaseName(context), null, 1);
    }

    private static String getDateBaseName(Context context) {
        return ProcessUtils.isPlayerProcess(context)
                ? "play_event_player_process"
                : "play_event";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DbHelper.fetch reads columns by index, so id must stay first and event second.
        db.execSQL("create table " + TABLE_NAME + "(id integer primary key autoincrement," + COLUMN_NAME +
                " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
