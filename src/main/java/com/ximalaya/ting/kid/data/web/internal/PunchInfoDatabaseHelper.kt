/*
 * Defines the SQLite schema for per-user punch records. onCreate builds a single table from the
 * companion's column constants, and onUpgrade adds the album type column to a database created at
 * version 1. The provider in the same package opens the writable database through this helper and
 * builds all of its SQL from these same constants, so a renamed constant changes both the schema
 * and every query.
 */
package com.ximalaya.ting.kid.data.web.internal

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class PunchInfoDatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // Every column except the cover path is an integer. entry_id is the integer primary key,
        // so a replace with an existing entry_id overwrites that row instead of adding a second
        // one.
        val sql = "create table $TABLE_NAME ($_ID integer primary key, " +
                "$COLUMN_USER_ID integer, " +
                "$COLUMN_ACTIVITY_STATUS integer, " +
                "$COLUMN_HAS_JOIN integer, " +
                "$COLUMN_HAS_PUNCHED integer, " +
                "$COLUMN_HAS_CONDITION_REACHED integer, " +
                "$COLUMN_DURATION integer, " +
                "$COLUMN_USER_PROCESS_STATUS integer, " +
                "$COLUMN_CASH_OUT_STATE integer, " +
                "$COLUMN_THRESHOLD integer, " +
                "$COLUMN_TS integer, " +
                "$COLUMN_TS_START integer, " +
                "$COLUMN_TS_END integer, " +
                "$COLUMN_COVER_PATH text, " +
                "$COLUMN_ALBUM_TYPE integer" +
                ")"
        db.execSQL(sql)
    }

    /**
     * New installs get album_type from onCreate. A version 1 database gets it here, and existing
     * rows read it as 0.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (newVersion == 2) {
            db.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COLUMN_ALBUM_TYPE INTEGER DEFAULT 0")
        }
    }

    companion object {
        private const val DATABASE_NAME = "kids_punch.db"
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers, and
         * onUpgrade keys on newVersion being 2.
         */
        internal const val DATABASE_VERSION = 2
        internal const val TABLE_NAME = "punch_info"
        /**
         * The provider fills this column with the album id taken from URI query parameters.
         */
        internal const val _ID = "entry_id"
        internal const val COLUMN_USER_ID = "user_id"
        internal const val COLUMN_ACTIVITY_STATUS = "activityStatus"
        internal const val COLUMN_HAS_JOIN = "hasJoin"
        internal const val COLUMN_HAS_PUNCHED = "hasPunched"
        internal const val COLUMN_HAS_CONDITION_REACHED = "hasConditionReached"
        internal const val COLUMN_DURATION = "duration_"
        internal const val COLUMN_THRESHOLD = "threshold"
        internal const val COLUMN_CASH_OUT_STATE = "cashOutState"
        internal const val COLUMN_USER_PROCESS_STATUS = "userProcessStatus"
        internal const val COLUMN_TS = "ts_"
        internal const val COLUMN_TS_START = "ts_start"
        internal const val COLUMN_TS_END = "ts_end"
        internal const val COLUMN_COVER_PATH = "cover_path"
        internal const val COLUMN_ALBUM_TYPE = "album_type"
    }
}
