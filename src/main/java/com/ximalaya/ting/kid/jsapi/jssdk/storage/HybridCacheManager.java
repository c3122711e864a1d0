/*
 * Stores byte values in SQLite under a domain and key, and keeps a per-domain byte total beside
 * them so that a value over 1M or a domain over 50M is refused. Each public method opens the
 * database itself. clearItem, removeItem and saveItem wrap their reads and writes in one
 * transaction and call setTransactionSuccessful only on the path that succeeds, so endTransaction
 * in finally rolls back every early return and failure. Totals count value bytes only, not keys.
 * One shared instance is reached through getInstance.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.storage;

import static com.ximalaya.ting.kid.jsapi.jssdk.storage.CacheDatabaseHelper.CACHE_TABLE;
import static com.ximalaya.ting.kid.jsapi.jssdk.storage.CacheDatabaseHelper.DOMAIN;
import static com.ximalaya.ting.kid.jsapi.jssdk.storage.CacheDatabaseHelper.DOMAIN_SIZE;
import static com.ximalaya.ting.kid.jsapi.jssdk.storage.CacheDatabaseHelper.DOMAIN_TABLE;
import static com.ximalaya.ting.kid.jsapi.jssdk.storage.CacheDatabaseHelper.KEY;
import static com.ximalaya.ting.kid.jsapi.jssdk.storage.CacheDatabaseHelper.VALUE;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.kid.TingApplication;

public class HybridCacheManager {

    /**
     * Result codes returned by saveItem; callers compare against these to choose an error message.
     */
    public static final int SAVE_RESULT_SUCCESS = 0;
    public static final int SAVE_RESULT_FAIL = -1;//失败
    public static final int SAVE_RESULT_FAIL_SINGLE_LIMIT = -2;//单个value大小限制
    public static final int SAVE_RESULT_FAIL_TOTAL_LIMIT = -3;//总缓存大小限制

    private CacheDatabaseHelper mCacheDatabaseHelper;

    /**
     * Limits are in bytes: 52,428,800 per domain and 1,048,576 per value.
     */
    private static final int MAX_DOMAIN_SIZE = 50 * 1024 * 1024;//50M
    private static final int SINGLE_CACHE_SIZE = 1 * 1024 * 1024;//1M

    private HybridCacheManager() {
        mCacheDatabaseHelper = new CacheDatabaseHelper(TingApplication.getAppContext());
    }

    /**
     * Reads the stored total for a domain; no row, or any exception, yields 0, which is also the
     * starting total for a new domain.
     */
    private int getDomainCacheSize(SQLiteDatabase db, String domain) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + DOMAIN_TABLE + " WHERE domain= ? ", new String[]{domain});
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(DOMAIN_SIZE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the stored bytes, or null when there is no row or the query fails, so callers cannot
     * tell those two cases apart.
     */
    private byte[] getItemInternal(SQLiteDatabase db, String domain, String key) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT " + VALUE + " FROM " + CACHE_TABLE
                    + " WHERE " + DOMAIN + "= ? AND " + KEY + "=? ", new String[]{domain, key});
            if (cursor.moveToFirst()) {
                return cursor.getBlob(cursor.getColumnIndex(VALUE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Plain insert, used only when no row exists for the pair; an existing pair would break the
     * primary key and give false.
     */
    private boolean setItemInternal(SQLiteDatabase db, String domain, String key, byte[] value) {
        ContentValues cv = new ContentValues();
        cv.put(DOMAIN, domain);
        cv.put(KEY, key);
        cv.put(VALUE, value);
        try {
            return db.insertOrThrow(CACHE_TABLE, null, cv) != -1;
        } catch (SQLException s) {
            s.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the total with a replace, which creates the domain row on first use and overwrites it
     * afterwards.
     */
    private boolean updateDomainSize(SQLiteDatabase db, String domain, int size) {
        ContentValues cv = new ContentValues();
        cv.put(DOMAIN, domain);
        cv.put(DOMAIN_SIZE, size);
        try {
            return mCacheDatabaseHelper.getWritableDatabase().replaceOrThrow(DOMAIN_TABLE, null, cv) != -1;
        } catch (SQLException s) {
            s.printStackTrace();
        }
        return false;
    }

    private boolean updateItem(SQLiteDatabase db, String domain, String key, byte[] value) {
        ContentValues cv = new ContentValues();
        cv.put(DOMAIN, domain);
        cv.put(KEY, key);
        cv.put(VALUE, value);
        try {
            return db.update(CACHE_TABLE, cv, DOMAIN + "=? AND " + KEY + "= ? ",
                    new String[]{domain, key}) != -1;
        } catch (SQLException s) {
            s.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every row of the domain and sets its total to 0; an unknown domain still gets a
     * zero-total row.
     */
    public void clearItem(String domain) {
        SQLiteDatabase db = null;
        try {
            db = mCacheDatabaseHelper.getWritableDatabase();
            db.beginTransaction();
            db.delete(CACHE_TABLE,
                    DOMAIN + "= ? ", new String[]{domain});
            updateDomainSize(db, domain, 0);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Uses the readable database without a transaction; returns null when the item is absent or on
     * error.
     */
    public byte[] getItem(String domain, String key) {
        byte[] value = null;
        try {
            value = getItemInternal(mCacheDatabaseHelper.getReadableDatabase(), domain, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the removed bytes, or null if the item did not exist or the delete failed. The total
     * drops by the removed length, so 120 minus a 20-byte value leaves 100.
     */
    public byte[] removeItem(String domain, String key) {
        SQLiteDatabase db = null;
        try {
            db = mCacheDatabaseHelper.getWritableDatabase();
            db.beginTransaction();
            byte[] value = getItemInternal(db, domain, key);
            if (value != null) {
                db.delete(CACHE_TABLE,
                        DOMAIN + "= ? AND " + KEY + "= ? ", new String[]{domain, key});
                updateDomainSize(db, domain, getDomainCacheSize(db, domain) - value.length);
                db.setTransactionSuccessful();
                return value;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return null;
    }

    /**
     * value must not be null. A value of exactly 1,048,576 bytes passes the single-size check, and
     * one byte more is refused before the database is opened.
     */
    public int saveItem(String domain, String key, byte[] value) {
        if (value.length > SINGLE_CACHE_SIZE) {
            return SAVE_RESULT_FAIL_SINGLE_LIMIT;
        }
        SQLiteDatabase db = null;
        try {
            db = mCacheDatabaseHelper.getWritableDatabase();
            db.beginTransaction();
            // The current total and the old value are read inside the same transaction as the
            // write that follows.
            int domainSize = getDomainCacheSize(db, domain);
            byte[] oldValue = getItemInternal(db, domain, key);
            if (oldValue != null) {
                // A replacement counts only the difference: a 10,000-byte domain whose 400-byte
                // old value becomes a 600-byte value ends at 10,200.
                int newDomainSize = domainSize + value.length - oldValue.length;
                if (newDomainSize > MAX_DOMAIN_SIZE) {
                    // Returning here skips setTransactionSuccessful, so nothing is committed.
                    return SAVE_RESULT_FAIL_TOTAL_LIMIT;
                }
                if (updateItem(db, domain, key, value)) {
                    updateDomainSize(db, domain, newDomainSize);
                    db.setTransactionSuccessful();
                    return SAVE_RESULT_SUCCESS;
                }
            } else {
                // A new key adds its full length, so 10,000 plus 600 gives 10,600; a total exactly
                // equal to 50M is still accepted.
                int newDomainSize = domainSize + value.length;
                if (newDomainSize > MAX_DOMAIN_SIZE) {
                    return SAVE_RESULT_FAIL_TOTAL_LIMIT;
                }
                if (setItemInternal(db, domain, key, value)) {
                    updateDomainSize(db, domain, newDomainSize);
                    db.setTransactionSuccessful();
                    return SAVE_RESULT_SUCCESS;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // Reached when the write or an SQL call failed; the transaction was not marked successful,
        // so it is rolled back.
        return SAVE_RESULT_FAIL;
    }

    /**
     * The JVM initializes this holder, and so builds the single instance, on the first getInstance
     * call, and does so only once even across threads.
     */
    public static class InnerHolder {
        private static HybridCacheManager sInstance = new HybridCacheManager();

        private InnerHolder() {
        }
    }

    public static HybridCacheManager getInstance() {
        return InnerHolder.sInstance;
    }

}
