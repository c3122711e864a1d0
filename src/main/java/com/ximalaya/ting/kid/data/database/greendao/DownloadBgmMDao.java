package com.ximalaya.ting.kid.data.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ximalaya.ting.kid.data.database.model.DownloadBgmM;

import database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DownloadBgmM, keyed by the id of the track the background music belongs to.
 */
public class DownloadBgmMDao extends AbstractDao<DownloadBgmM, Long> {

    public static final String TABLENAME = "DOWNLOAD_BGM_M";

    /**
     * Properties of entity DownloadBgmM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TrackId = new Property(0, long.class, "trackId", true, "_id");
        public final static Property DownloadUrl = new Property(1, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property SavedFileToSdcardPath = new Property(2, String.class, "savedFileToSdcardPath", false, "SAVED_FILE_TO_SDCARD_PATH");
        public final static Property DownloadState = new Property(3, int.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    public DownloadBgmMDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_BGM_M\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: trackId
                "\"DOWNLOAD_URL\" TEXT," + // 1: downloadUrl
                "\"SAVED_FILE_TO_SDCARD_PATH\" TEXT," + // 2: savedFileToSdcardPath
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL );"); // 3: downloadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_BGM_M\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DownloadBgmM entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTrackId());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }

        String savedFileToSdcardPath = entity.getSavedFileToSdcardPath();
        if (savedFileToSdcardPath != null) {
            stmt.bindString(3, savedFileToSdcardPath);
        }
        stmt.bindLong(4, entity.getDownloadState());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DownloadBgmM entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTrackId());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }

        String savedFileToSdcardPath = entity.getSavedFileToSdcardPath();
        if (savedFileToSdcardPath != null) {
            stmt.bindString(3, savedFileToSdcardPath);
        }
        stmt.bindLong(4, entity.getDownloadState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public DownloadBgmM readEntity(Cursor cursor, int offset) {
        DownloadBgmM entity = new DownloadBgmM( //
            cursor.getLong(offset + 0), // trackId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downloadUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // savedFileToSdcardPath
            cursor.getInt(offset + 3) // downloadState
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadBgmM entity, int offset) {
        entity.setTrackId(cursor.getLong(offset + 0));
        entity.setDownloadUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSavedFileToSdcardPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadState(cursor.getInt(offset + 3));
    }

    @Override
    public final Long updateKeyAfterInsert(DownloadBgmM entity, long rowId) {
        entity.setTrackId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadBgmM entity) {
        if (entity != null) {
            return entity.getTrackId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadBgmM entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
