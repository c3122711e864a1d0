/*
 * Opens the offline web-resource SQLite database at schema version 6 and maps its rows to domain
 * objects. onCreate makes three tables: resource files keyed by url and path, bundles keyed by
 * bundleId, and components keyed by id. The static readers turn the cursor's current row into a
 * BundleFile, DownloadBundle or MobileBundle. readResource also resolves the owning bundle through
 * OfflineBundleManager. onUpgrade raises the schema one version at a time and, for databases older
 * than 4, moves stored files from the external cache dir to the files dir in the background.
 */
package com.ximalaya.android.resource.offline.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.download2.BundleFile;
import app.download2.DownloadBundle;
import app.download2.MobileBundle;
import app.env.ResourceEnv;
import app.log2.LogManager;
import app.offline3.OfflineBundleManager;

import util.CacheUtils;
import app.util.FileUtils2;
import app.util.TaskExecutor;

import java.io.File;
import java.io.IOException;

public final class OfflineDbHelper extends SQLiteOpenHelper {

    public OfflineDbHelper(Context context) {
        // Version 6 is the level that onUpgrade's last branch (old == 5) brings a database up to.
        super(context, ResourceEnv.getWebResourceDbPath(), null, 6);
    }

    /**
     * Reads the row the cursor already points at and never moves it, so the caller must position
     * it first, for example with moveToFirst. Returns null for a null cursor, an empty result, or
     * an owning bundle that cannot be found.
     */
    public static BundleFile readResource(Cursor cursor) {
        if (cursor == null) return null;
        int columnCount = cursor.getColumnCount();
        int count = cursor.getCount();
        if ((columnCount <= 0) || (count <= 0)) return null;
        String md5 = cursor.getString(cursor.getColumnIndex("md5"));
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        String bundleId = cursor.getString(cursor.getColumnIndex("bundleId"));
        long lastAccessTime = cursor.getLong(cursor.getColumnIndex("lastAccessTime"));
        int deleteFlag = cursor.getInt(cursor.getColumnIndex("deleteFlag"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        boolean fromComp = cursor.getInt(cursor.getColumnIndex("fromComp")) == 1;
        OfflineBundleManager offline = OfflineBundleManager.SingletonHolder.getInstance();
        // A fromComp value of 1 marks a component's resource, looked up with getOfflineBundle; any
        // other value uses getBundle. Rows from before the column existed read as 0 through its
        // default.
        DownloadBundle bundle = fromComp ? offline.getOfflineBundle(bundleId) : offline.getBundle(bundleId);
        if (bundle == null) return null;
        BundleFile bundleFile = new BundleFile(path, md5, mimeType, url, bundle);
        // Columns land in differently named fields: lastAccessTime goes to timestamp, deleteFlag
        // to retryCount and updateTime to downloadedBytes. Code writing this table has to use the
        // same pairing for values to round-trip.
        bundleFile.timestamp = lastAccessTime;
        bundleFile.retryCount = deleteFlag;
        bundleFile.downloadedBytes = updateTime;
        return bundleFile;
    }

    /**
     * Builds a DownloadBundle from the current h5_bundle_info row under the same null rules as
     * readResource; downStatus is stored in retryCount.
     */
    public static DownloadBundle readBundle(Cursor cursor) {
        if (cursor == null) return null;
        int columnCount = cursor.getColumnCount();
        int count = cursor.getCount();
        if ((columnCount <= 0) || (count <= 0)) return null;
        String md5 = cursor.getString(cursor.getColumnIndex("md5"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        String version = cursor.getString(cursor.getColumnIndex("version"));
        int statusCode = cursor.getInt(cursor.getColumnIndex("statusCode"));
        long id = cursor.getLong(cursor.getColumnIndex("id"));
        String bundleId = cursor.getString(cursor.getColumnIndex("bundleId"));
        String bundleName = cursor.getString(cursor.getColumnIndex("bundleName"));
        int downStatus = cursor.getInt(cursor.getColumnIndex("downStatus"));
        int weight = cursor.getInt(cursor.getColumnIndex("weight"));
        String relatePage = cursor.getString(cursor.getColumnIndex("relatePage"));
        DownloadBundle bundle = new DownloadBundle(id, bundleId, bundleName, version, url, md5, statusCode, weight);
        bundle.retryCount = downStatus;
        // relatePage is null for rows older than the column, which is added in the step from
        // version 4.
        bundle.relatePage = relatePage;
        // activityType reads 0 for rows older than the version-5 step, since that column was added
        // with DEFAULT 0.
        bundle.activityType = cursor.getInt(cursor.getColumnIndex("activityType"));
        return bundle;
    }

    /**
     * Builds a MobileBundle from the current h5_comp_info row. mobileTraffic is true only for the
     * value 1, and downStatus goes to retryCount.
     */
    public static MobileBundle readComp(Cursor cursor) {
        if (cursor == null) return null;
        int columnCount = cursor.getColumnCount();
        int count = cursor.getCount();
        if ((columnCount <= 0) || (count <= 0)) return null;
        String md5 = cursor.getString(cursor.getColumnIndex("md5"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        String version = cursor.getString(cursor.getColumnIndex("version"));
        int statusCode = cursor.getInt(cursor.getColumnIndex("statusCode"));
        long id = cursor.getLong(cursor.getColumnIndex("id"));
        String bundleId = cursor.getString(cursor.getColumnIndex("bundleId"));
        String bundleName = cursor.getString(cursor.getColumnIndex("bundleName"));
        int downStatus = cursor.getInt(cursor.getColumnIndex("downStatus"));
        int weight = cursor.getInt(cursor.getColumnIndex("weight"));
        boolean mobileTraffic = cursor.getInt(cursor.getColumnIndex("mobileTraffic")) == 1;
        long invalidTime = cursor.getLong(cursor.getColumnIndex("invalidTime"));
        long lastAccessTime = cursor.getLong(cursor.getColumnIndex("lastAccessTime"));
        // invalidTime and lastAccessTime fill the constructor positions where CompCache passes
        // expireDate and updateTime, so they drive expiry and recency ordering in CompCache.clear.
        MobileBundle bundle = new MobileBundle(id, bundleId, bundleName, version, url, md5, statusCode, weight, mobileTraffic, invalidTime, lastAccessTime);
        bundle.retryCount = downStatus;
        return bundle;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The composite key lets one url appear with several paths, and one path with several
        // urls.
        db.execSQL("CREATE TABLE IF NOT EXISTS h5_local_resource_new (url TEXT NOT NULL, md5 TEXT, path TEXT NOT NULL, bundleId TEXT, mimeType TEXT, lastAccessTime INTEGER,deleteFlag INTEGER,updateTime INTEGER,fromComp INTEGER DEFAULT 0,PRIMARY KEY (url,path))");
        db.execSQL("CREATE TABLE IF NOT EXISTS h5_bundle_info (bundleId TEXT NOT NULL PRIMARY KEY, url TEXT, statusCode INTEGER, version TEXT, id INTEGER, md5 TEXT, bundleName TEXT, relatePage TEXT, activityType INTEGER DEFAULT 0,downStatus INTEGER, weight INTEGER)");
        // Keyed by id rather than bundleId, so several rows may share one bundleId.
        db.execSQL("CREATE TABLE IF NOT EXISTS h5_comp_info (bundleId TEXT NOT NULL, url TEXT, statusCode INTEGER, version TEXT, id INTEGER PRIMARY KEY, md5 TEXT, bundleName TEXT, downStatus INTEGER, weight INTEGER, mobileTraffic INTEGER, lastAccessTime INTEGER, invalidTime INTEGER )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int old, int newDb) {
        // Databases below version 4 also get their files moved. This runs asynchronously, separate
        // from the schema steps, and is skipped when no TaskExecutor instance exists.
        if (old < 4) {
            TaskExecutor instance = TaskExecutor.getInstance();
            if (instance != null) {
                // Move offline resources from the external cache dir into the files dir
                instance.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Moves files from the external cache dir to the app files dir. The
                            // source is deleted only when copyDirectory reports success, so a
                            // failed copy leaves the originals in place.
                            File file = new File(ResourceEnv.getApplication().getExternalCacheDir(), ResourceEnv.getGarveFenPath());
                            File file1 = new File(ResourceEnv.getFilesDirectory(), ResourceEnv.getGarveFenPath());
                            if (file.exists()) {
                                File[] files = file.listFiles();
                                if (files != null && files.length > 0) {
                                    boolean flag;
                                    try {
                                        flag = FileUtils2.copyDirectory(file, file1);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        flag = false;
                                    }
                                    if (flag) {
                                        FileUtils2.deleteFile(file);
                                    }
                                }
                            }
                            // The same move is made for the offline component directory; an empty
                            // source directory is left alone.
                            file = new File(ResourceEnv.getApplication().getExternalCacheDir(), ResourceEnv.getOfflineComponentPath());
                            file1 = new File(ResourceEnv.getFilesDirectory(), ResourceEnv.getOfflineComponentPath());
                            if (file.exists()) {
                                String[] files = file.list();
                                if (files != null && files.length > 0) {
                                    boolean flag = false;
                                    try {
                                        flag = FileUtils2.copyDirectory(file, file1);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (flag) {
                                        FileUtils2.deleteFile(file);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any other failure is printed and dropped; the schema steps below do
                            // not wait for this task.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // Applies one step per version until old reaches newDb. Example: going from 2 to 6 runs
        // old == 2 (component table and fromComp), 3 (no schema change), 4 (relatePage) and 5
        // (activityType).
        while (newDb > old) {
            if (old == 1) {
                // Starting from version 1, the whole cache directory is cleared on its own thread
                // and both tables are dropped and recreated with the current columns, so their old
                // rows are discarded. h5_comp_info is created as well, which leaves the schema
                // current, so the later steps are skipped.
                new Thread(new ClearCacheTask()).start();
                db.execSQL("DROP TABLE IF EXISTS h5_local_resource_new");
                db.execSQL("CREATE TABLE IF NOT EXISTS h5_local_resource_new (url TEXT NOT NULL, md5 TEXT, path TEXT NOT NULL, bundleId TEXT, mimeType TEXT, lastAccessTime INTEGER,deleteFlag INTEGER,updateTime INTEGER,fromComp INTEGER DEFAULT 0,PRIMARY KEY (url,path))");
                db.execSQL("DROP TABLE IF EXISTS h5_bundle_info");
                db.execSQL("CREATE TABLE IF NOT EXISTS h5_bundle_info (bundleId TEXT NOT NULL PRIMARY KEY, url TEXT, statusCode INTEGER, version TEXT, id INTEGER, md5 TEXT, bundleName TEXT, relatePage TEXT, activityType INTEGER DEFAULT 0,downStatus INTEGER, weight INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS h5_comp_info (bundleId TEXT NOT NULL, url TEXT, statusCode INTEGER, version TEXT, id INTEGER PRIMARY KEY, md5 TEXT, bundleName TEXT, downStatus INTEGER, weight INTEGER, mobileTraffic INTEGER, lastAccessTime INTEGER, invalidTime INTEGER )");
                break;
            } else if (old == 2) {
                db.execSQL("CREATE TABLE IF NOT EXISTS h5_comp_info (bundleId TEXT NOT NULL, url TEXT, statusCode INTEGER, version TEXT, id INTEGER PRIMARY KEY, md5 TEXT, bundleName TEXT, downStatus INTEGER, weight INTEGER, mobileTraffic INTEGER, lastAccessTime INTEGER, invalidTime INTEGER )");
                // Existing resource rows get fromComp 0, which readResource treats as belonging to
                // a plain bundle.
                db.execSQL("ALTER TABLE h5_local_resource_new ADD fromComp INTEGER DEFAULT 0");
            } else if (old == 4) {
                LogManager.getInstance().log("数据库升级 oldVersion :" + old);
                db.execSQL("ALTER TABLE h5_bundle_info ADD relatePage TEXT");
            } else if (old == 5) {
                LogManager.getInstance().log("数据库升级 oldVersion :" + old);
                db.execSQL("ALTER TABLE h5_bundle_info ADD activityType INTEGER DEFAULT 0");
            }
            old = old + 1;
        }
    }

    /**
     * Runs on its own thread during the version-1 upgrade. It clears the directory returned by
     * CacheUtils.getCachePath and does nothing when that path is empty or is not an existing
     * directory.
     */
    public final class ClearCacheTask implements Runnable {

        @Override
        public final void run() {
            String cachePath = CacheUtils.getCachePath(ResourceEnv.getApplication().getApplicationContext());
            if (!TextUtils.isEmpty(cachePath)) {
                File file = new File(cachePath);
                if (file.exists() && file.isDirectory()) {
                    CacheUtils.clearDirectory(file);
                }
            }
        }
    }
}
