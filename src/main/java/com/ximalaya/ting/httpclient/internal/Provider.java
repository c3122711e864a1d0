/*
 * Exposes three SQLite tables (request, param and header) through a ContentProvider. initUris
 * derives an authority from the app's package name, builds a content URI for each table and
 * registers each path in a static UriMatcher. Every CRUD method maps its URI to a table name with
 * getTableName and forwards the call unchanged to one writable database. That database is opened
 * in onCreate.
 */
package com.ximalaya.ting.httpclient.internal;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import cache.CacheEntry;

public class Provider extends ContentProvider {
    /**
     * Static and shared by every provider instance; it stays empty until initUris runs, so until
     * then every URI fails to match.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public static Uri requestUri;
    public static Uri paramUri;
    public static Uri headerUri;

    /**
     * Needs to run before any URI field is used or any URI is matched. The authority is the
     * package name plus a fixed suffix, so each app that embeds this code gets its own authority.
     */
    public static void initUris(Context context) {
        String authority = context.getApplicationContext().getPackageName() + ".com.ximalaya.ting.httpclient";
        requestUri = Uri.parse("content://" + authority + "/request");
        paramUri = Uri.parse("content://" + authority + "/param");
        headerUri = Uri.parse("content://" + authority + "/header");
        // Codes 0, 1 and 2 here are the values that getTableName switches on.
        uriMatcher.addURI(authority, "request", 0);
        uriMatcher.addURI(authority, "param", 1);
        uriMatcher.addURI(authority, "header", 2);

    }

    public SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        InnerSQLiteOpenHelper openHelper = new InnerSQLiteOpenHelper(getContext());
        // The database is opened once here and kept open for every later call.
        database = openHelper.getWritableDatabase();
        return true;
    }

    /**
     * Returns null for any URI that does not match, including every URI when initUris has not run.
     */
    public final String getTableName(Uri uri) {
        String tableName = null;
        switch (uriMatcher.match(uri)) {
            case 0:
                tableName = "request";
                break;
            case 1:
                tableName = "param";
                break;
            case 2:
                tableName = "header";
                break;
        }
        return tableName;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        return database.delete(tableName, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = getTableName(uri);
        // SQLiteDatabase.insert returns -1 on failure, so in that case the returned URI ends in
        // -1.
        long id = database.insert(tableName, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri);
        // No grouping or having clause is passed, so callers can only filter, project and sort.
        return database.query(tableName, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        return database.update(tableName, values, selection, selectionArgs);
    }

    public static class InnerSQLiteOpenHelper extends SQLiteOpenHelper {
        private static final String CREATE_PARAM_TABLE
                = "CREATE TABLE param (" +
                "id INTEGER PRIMARY KEY, " +
                "request_id INTEGER, name TEXT, value TEXT)";
        private static final String CREATE_HEADER_TABLE
                = "CREATE TABLE header (" +
                "id INTEGER PRIMARY KEY, " +
                "request_id INTEGER, name TEXT, value TEXT)";

        public InnerSQLiteOpenHelper(Context context) {
            // The database name is http_client_cache, at schema version 1.
            super(context, "http_client_cache", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The request table's schema comes from CacheEntry. Param and header rows link to it
            // through request_id.
            db.execSQL(CacheEntry.CREATE_TABLE_SQL);
            db.execSQL(CREATE_PARAM_TABLE);
            db.execSQL(CREATE_HEADER_TABLE);
        }

        /**
         * Empty, so raising the version runs no schema change and existing tables stay as they
         * are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
