/*
 * Reads and writes the offline cache's SQLite tables through the OfflineDbHelper created in the
 * constructor. h5_local_resource_new holds per-file rows built from BundleFile, h5_bundle_info
 * holds DownloadBundle rows, and h5_comp_info holds MobileBundle rows. Query methods open a
 * readable database, walk the cursor and turn each row into an object with the helper's static
 * readers. They return whatever was gathered, even when an exception stops them partway. Write
 * methods map an object to ContentValues and use replace, so a clash on a unique key overwrites
 * the stored row. Each write closes the database in finally, and failures are printed and reported
 * as false rather than thrown.
 */
package com.ximalaya.android.resource.offline.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.download2.BundleFile;
import app.download2.DownloadBundle;
import app.download2.MobileBundle;

import java.util.ArrayList;
import java.util.List;

public final class GarveFenDao {
    /**
     * Several methods check this for null first and return an empty list or false. It is public
     * and not final, so it can be swapped or cleared after construction.
     */
    public OfflineDbHelper dbHelper;

    public GarveFenDao(Context context) {
        this.dbHelper = new OfflineDbHelper(context);
    }

    /**
     * Returns every row of h5_local_resource_new as a BundleFile, skipping rows for which
     * readResource yields null.
     */
    public final List<BundleFile> queryAllResources() {
        List<BundleFile> bundleFiles = new ArrayList<>();
        if (dbHelper == null) {
            return bundleFiles;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("SELECT * FROM h5_local_resource_new", null);
            // The do-while converts the row at the current position before calling moveToNext, so
            // the row reached here is read first; moveToNext returning false after the last row
            // ends the loop.
            cursor.moveToFirst();
            do {
                BundleFile file = OfflineDbHelper.readResource(cursor);
                if (null != file) {
                    bundleFiles.add(file);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // Any exception, whether from opening the database, the query or a row conversion,
            // ends the walk and returns the files collected so far.
            e.printStackTrace();
            return bundleFiles;
        } finally {
            // finally runs on both the normal and the exception return, so the cursor is closed
            // either way; a failing close is only printed.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bundleFiles;
    }

    /**
     * Same walk as queryAllResources, over h5_bundle_info, with readBundle converting each row.
     */
    public final List<DownloadBundle> queryAllBundles() {
        List<DownloadBundle> downloadBundles = new ArrayList<>();
        if (dbHelper == null) {
            return downloadBundles;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("SELECT * FROM h5_bundle_info", null);
            cursor.moveToFirst();
            do {
                DownloadBundle bundle = OfflineDbHelper.readBundle(cursor);
                if (null != bundle) {
                    downloadBundles.add(bundle);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            return downloadBundles;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return downloadBundles;
    }

    /**
     * Returns component rows except those whose statusCode is 6. saveComponentInfo stores the
     * bundle's statusCode as given, so a component saved with 6 stays in the table but never comes
     * back from this query.
     */
    public final List<MobileBundle> queryAllComponents() {
        List<MobileBundle> mobileBundles = new ArrayList<>();
        if (dbHelper == null) {
            return mobileBundles;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("SELECT * FROM h5_comp_info WHERE statusCode != ?", new String[]{"6"});
            cursor.moveToFirst();
            do {
                MobileBundle mobileBundle = OfflineDbHelper.readComp(cursor);
                if (null != mobileBundle) {
                    mobileBundles.add(mobileBundle);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            return mobileBundles;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mobileBundles;
    }

    /**
     * Returns rows with fromComp 0, least recently accessed first. toValues writes fromComp 0 for
     * files whose mobileOnly is false, and lastAccessTime from timestamp. For example, stored
     * timestamps 300, 100 and 200 come back in the order 100, 200, 300.
     */
    public final List<BundleFile> queryNonComponentResources() {
        List<BundleFile> bundleFiles = new ArrayList<>();
        if (dbHelper == null) {
            return bundleFiles;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("SELECT * FROM h5_local_resource_new WHERE fromComp=? ORDER BY lastAccessTime ASC",
                    new String[]{"0"});
            cursor.moveToFirst();
            do {
                BundleFile bundleFile = OfflineDbHelper.readResource(cursor);
                if (null != bundleFile) {
                    bundleFiles.add(bundleFile);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            return bundleFiles;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bundleFiles;
    }

    /**
     * toValues fills deleteFlag from retryCount, so a file saved with retryCount 1 is returned
     * here. Such a file is also the only kind deleteResources will remove.
     */
    public final List<BundleFile> queryDeletedResources() {
        List<BundleFile> bundleFiles = new ArrayList<>();
        if (dbHelper == null) {
            return bundleFiles;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("SELECT * FROM h5_local_resource_new WHERE deleteFlag=?",
                    new String[]{"1"});
            cursor.moveToFirst();
            do {
                BundleFile bundleFile = OfflineDbHelper.readResource(cursor);
                if (null != bundleFile) {
                    bundleFiles.add(bundleFile);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            return bundleFiles;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bundleFiles;
    }

    /**
     * A null bundleId is rejected by Android's argument binding with IllegalArgumentException. The
     * catch below turns that into an empty list.
     */
    public final List<BundleFile> queryResourcesByBundle(String bundleId) {
        List<BundleFile> bundleFiles = new ArrayList<>();
        if (dbHelper == null) {
            return bundleFiles;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("SELECT * FROM h5_local_resource_new WHERE bundleId=?", new String[]{bundleId});
            cursor.moveToFirst();
            do {
                BundleFile bundleFile = OfflineDbHelper.readResource(cursor);
                if (null != bundleFile) {
                    bundleFiles.add(bundleFile);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            return bundleFiles;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bundleFiles;
    }

    /**
     * Writes one component row into h5_comp_info and returns true when replace reports a row ID.
     */
    public final boolean saveComponentInfo(MobileBundle mobileBundle) {
        if (dbHelper == null) {
            return false;
        }
        if (null == mobileBundle) {
            return false;
        }
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Null or empty strings are left out of the row rather than stored as empty text.
            if (!TextUtils.isEmpty(mobileBundle.getMd5())) {
                values.put("md5", mobileBundle.getMd5());
            }
            if (!TextUtils.isEmpty(mobileBundle.getUrl())) {
                values.put("url", mobileBundle.getUrl());
            }
            if (!TextUtils.isEmpty(mobileBundle.getVersion())) {
                values.put("version", mobileBundle.getVersion());
            }
            // Numeric and boolean fields are always written. downStatus takes retryCount,
            // lastAccessTime takes updateTime, invalidTime takes expireDate, and mobileTraffic is
            // stored as 1 or 0.
            values.put("statusCode", mobileBundle.statusCode);
            values.put("id", mobileBundle.getId());
            if (!TextUtils.isEmpty(mobileBundle.getBundleIdString())) {
                values.put("bundleId", mobileBundle.getBundleIdString());
            }
            if (!TextUtils.isEmpty(mobileBundle.getBundleName())) {
                values.put("bundleName", mobileBundle.getBundleName());
            }
            values.put("downStatus", mobileBundle.retryCount);
            values.put("mobileTraffic", mobileBundle.mobileTraffic ? 1 : 0);
            values.put("lastAccessTime", mobileBundle.updateTime);
            values.put("invalidTime", mobileBundle.expireDate);
            // replace returns -1 on failure and the row ID otherwise, so result >= 0 means the row
            // was written. When a row clashes on a unique key, SQLite deletes the old row first,
            // so a column omitted above takes its default instead of keeping the old value.
            long result = database.replace("h5_comp_info", null, values);
            return result >= 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The database is closed after each write, so the next call reopens it through the
            // helper.
            if (null != database) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same pattern as saveComponentInfo for h5_bundle_info. activityType is always written, while
     * relatePage is written only when non-empty.
     */
    public final boolean saveBundleInfo(DownloadBundle bundle) {
        if (dbHelper == null) {
            return false;
        }
        if (null == bundle) {
            return false;
        }
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(bundle.getMd5())) {
                values.put("md5", bundle.getMd5());
            }
            if (!TextUtils.isEmpty(bundle.getUrl())) {
                values.put("url", bundle.getUrl());
            }
            if (!TextUtils.isEmpty(bundle.getVersion())) {
                values.put("version", bundle.getVersion());
            }
            values.put("statusCode", bundle.statusCode);
            values.put("id", bundle.getId());
            values.put("activityType", bundle.activityType);
            if (!TextUtils.isEmpty(bundle.getBundleIdString())) {
                values.put("bundleId", bundle.getBundleIdString());
            }
            if (!TextUtils.isEmpty(bundle.getBundleName())) {
                values.put("bundleName", bundle.getBundleName());
            }
            if (!TextUtils.isEmpty(bundle.relatePage)) {
                values.put("relatePage", bundle.relatePage);
            }
            // As in the component table, downStatus is filled from retryCount.
            values.put("downStatus", bundle.retryCount);
            long result = database.replace("h5_bundle_info", null, values);
            return result >= 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != database) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores one file row inside a transaction, using the column mapping from toValues.
     */
    public final boolean saveResource(BundleFile bundleFile) {
        if (dbHelper == null) {
            return false;
        }
        if (null == bundleFile) {
            return false;
        }
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            long result = database.replace("h5_local_resource_new", null, toValues(bundleFile));
            // Returning here skips setTransactionSuccessful, so endTransaction in finally rolls
            // the replace back; finally still runs and closes the database.
            if (result < 0) {
                return false;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != database) {
                try {
                    // endTransaction has to run before close. It commits only when
                    // setTransactionSuccessful was reached and rolls back otherwise.
                    database.endTransaction();
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * A null or empty list counts as success and is checked before dbHelper, so it returns true
     * even when dbHelper is null.
     */
    public final boolean saveResources(List<BundleFile> bundleFiles) {
        if (null == bundleFiles || bundleFiles.isEmpty()) {
            return true;
        }
        if (dbHelper == null) {
            return false;
        }
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // Each replace result is ignored, and only an exception skips
            // setTransactionSuccessful. For example, if the second of three files has a null
            // bundle, toValues throws, none of the three rows is kept, and the method returns
            // false.
            for (BundleFile bundleFile : bundleFiles) {
                database.replace("h5_local_resource_new", null, toValues(bundleFile));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != database) {
                try {
                    database.endTransaction();
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Deletes by the component's id. delete returns the number of rows removed, so a call that
     * matches no row still returns true.
     */
    public final boolean deleteComponentInfo(MobileBundle mobileBundle) {
        if (dbHelper == null) {
            return false;
        }
        if (null == mobileBundle) {
            return false;
        }
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            long result = database.delete("h5_comp_info", "id=?", new String[]{String.valueOf(mobileBundle.getId())});
            return result >= 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != database) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes only rows of this bundle with fromComp 1, that is, files saved with mobileOnly true.
     * Rows of the same bundle with fromComp 0 are kept.
     */
    public final boolean deleteComponentResources(String bundleId) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            long result = database.delete("h5_local_resource_new", "bundleId=? AND fromComp=?", new String[]{bundleId, "1"});
            if (result < 0) {
                return false;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != database) {
                try {
                    database.endTransaction();
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Deletes the bundle row inside a transaction; delete's row count is never negative, so every
     * call that does not throw commits and returns true.
     */
    public final boolean deleteBundle(String bundleId) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            long result = database.delete("h5_bundle_info", "bundleId=?", new String[]{bundleId});
            if (result < 0) {
                return false;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != database) {
                try {
                    database.endTransaction();
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Deletes the same h5_bundle_info rows as deleteBundle, keyed by the bundle's
     * getBundleIdString, without a transaction. It returns true whenever delete does not throw,
     * including when no row matched.
     */
    public final boolean removeBundle(DownloadBundle bundle) {
        if (dbHelper == null) {
            return false;
        }
        if (null == bundle) {
            return false;
        }
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            long result = database.delete("h5_bundle_info", "bundleId=?", new String[]{bundle.getBundleIdString()});
            return result >= 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != database) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A row is removed only when its url matches and its deleteFlag is 1. A listed file whose
     * stored row has deleteFlag 0 is left in place, and the method still returns true.
     */
    public final boolean deleteResources(List<BundleFile> bundleFiles) {
        if (null == bundleFiles || bundleFiles.isEmpty()) {
            return true;
        }
        if (dbHelper == null) {
            return false;
        }
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            for (BundleFile bundleFile : bundleFiles) {
                database.delete("h5_local_resource_new", "url=? AND deleteFlag=?",
                        new String[]{bundleFile.url, "1"});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != database) {
                try {
                    database.endTransaction();
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Maps a BundleFile to a h5_local_resource_new row and needs file.bundle to be non-null. path
     * comes from filePath, lastAccessTime from timestamp, deleteFlag from retryCount, updateTime
     * from downloadedBytes, and fromComp is 1 when mobileOnly is true and 0 otherwise.
     */
    public static ContentValues toValues(BundleFile file) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(file.md5)) {
            values.put("md5", file.md5);
        }
        if (!TextUtils.isEmpty(file.filePath)) {
            values.put("path", file.filePath);
        }
        if (!TextUtils.isEmpty(file.mimeType)) {
            values.put("mimeType", file.mimeType);
        }
        if (!TextUtils.isEmpty(file.bundle.getBundleIdString())) {
            values.put("bundleId", file.bundle.getBundleIdString());
        }
        if (!TextUtils.isEmpty(file.url)) {
            values.put("url", file.url);
        }
        values.put("lastAccessTime", file.timestamp);
        values.put("deleteFlag", file.retryCount);
        values.put("updateTime", file.downloadedBytes);
        values.put("fromComp", file.mobileOnly ? 1 : 0);
        return values;
    }
}
