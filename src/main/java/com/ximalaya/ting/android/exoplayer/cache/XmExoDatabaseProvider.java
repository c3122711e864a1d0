/*
 * Supplies the SQLite database that ExoPlayer's cache components use, stored as
 * exoplayer_internal.db at schema version 1. onCreate and onUpgrade do nothing here. A downgrade
 * drops every schema object so that the newer layout is not read. If opening for reading fails,
 * the failure is logged to the play statistics log and the writable database is returned instead.
 */
package com.ximalaya.ting.android.exoplayer.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.util.Log;
import com.ximalaya.ting.android.statistic.BaseStatisticsModel;
import com.ximalaya.ting.android.statistic.StatisticErrorCode;
import com.ximalaya.ting.android.xmlog.XmLogger;

public class XmExoDatabaseProvider extends SQLiteOpenHelper implements DatabaseProvider {

    // Falls back to the writable database when opening for reading fails
    @Override
    public SQLiteDatabase getReadableDatabase() {
        // SQLiteException and other failures are logged under different error codes. If opening
        // the writable database also fails, that exception reaches the caller.
        try {
            return super.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SQLiteException) {
                XmLogger.log("xm_play", "play_statistics", BaseStatisticsModel.create(StatisticErrorCode.SQLiteException, e.getMessage()));
            } else {
                XmLogger.log("xm_play", "play_statistics", BaseStatisticsModel.create(StatisticErrorCode.GET_READABLE_DATABASE_ERROR, e.getMessage()));
            }
            return super.getWritableDatabase();
        }
    }

    public XmExoDatabaseProvider(Context context) {
        // Takes the application context, so the helper does not hold on to a shorter-lived
        // component passed in.
        super(context.getApplicationContext(), "exoplayer_internal.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
    }

    // Drops every schema object except sqlite_sequence
    public static void dropAllTables(SQLiteDatabase db) {
        // sqlite_master lists tables, indexes, views and triggers, and each row's type fills the
        // DROP statement. For example, type "index" and name "idx" give "DROP index IF EXISTS
        // idx". sqlite_sequence is skipped because SQLite manages it internally and does not allow
        // it to be dropped.
        Cursor query = db.query("sqlite_master", new String[]{"type", "name"}, null, null, null, null, null);
        try {
            while (query.moveToNext()) {
                String type = query.getString(0);
                String name = query.getString(1);
                if (!"sqlite_sequence".equals(name)) {
                    String sql = "DROP " + type + " IF EXISTS " + name;
                    try {
                        db.execSQL(sql);
                    } catch (SQLException e) {
                        Log.e("XmExoDatabaseProvider", "Error executing " + sql, e);
                    }
                }
            }
        } catch (Throwable e) {
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
            }
            throw e;
        }
        query.close();
    }
}
