/*
 * Creates the SQLite file behind the hybrid key/value cache: one table holds the values per domain
 * and key, the other a running byte total per domain.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabaseHelper extends SQLiteOpenHelper {

    public static final String CACHE_TABLE = "cache_table";
    public static final String DOMAIN = "Domain";
    public static final String KEY = "Key";
    public static final String VALUE = "Value";

    public static final String DOMAIN_TABLE = "domain_table";
    public static final String DOMAIN_SIZE = "Size";

    private static final String DB_NAME = "hybrid_cache.db";
    private static final int DB_VERSION = 1;

    public CacheDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    private void createTable(SQLiteDatabase db) {
        // The composite primary key allows one row per domain and key, so inserting an existing
        // pair fails and callers must update it instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CACHE_TABLE + " ("
                + DOMAIN + " TEXT NOT NULL, "
                + KEY + " TEXT NOT NULL,"
                + VALUE + " BLOB, "
                + " PRIMARY KEY (" + DOMAIN + ", " + KEY + ")" + ")");

        // One row per domain, so a replace overwrites the stored total.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DOMAIN_TABLE + " (" + DOMAIN + " TEXT NOT NULL PRIMARY KEY,"
                + DOMAIN_SIZE + " INTEGER)");
    }

    /**
     * Any version change drops both tables and recreates them empty, so all cached items and
     * totals are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DOMAIN_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CACHE_TABLE);
        createTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }
}
