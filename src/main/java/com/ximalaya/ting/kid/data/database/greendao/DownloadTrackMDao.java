package com.ximalaya.ting.kid.data.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ximalaya.ting.kid.data.database.model.DownloadTrackM;

import database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;

/**
 * DAO for DownloadTrackM, keyed by the track id. Each row points at its DownloadAlbumM through
 * albumId; the album's track list is read through downloadAlbumMListQuery.
 */
public class DownloadTrackMDao extends AbstractDao<DownloadTrackM, Long> {

    public static final String TABLENAME = "DOWNLOAD_TRACK_M";

    /**
     * Properties of entity DownloadTrackM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TrackId = new Property(0, long.class, "trackId", true, "_id");
        public final static Property AlbumId = new Property(1, long.class, "albumId", false, "ALBUM_ID");
        public final static Property DownloadState = new Property(2, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property DownloadPriority = new Property(3, int.class, "downloadPriority", false, "DOWNLOAD_PRIORITY");
        public final static Property ContentLength = new Property(4, long.class, "contentLength", false, "CONTENT_LENGTH");
        public final static Property DownloadedSize = new Property(5, long.class, "downloadedSize", false, "DOWNLOADED_SIZE");
        public final static Property DownloadUrl = new Property(6, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property SavedFileToSdcardPath = new Property(7, String.class, "savedFileToSdcardPath", false, "SAVED_FILE_TO_SDCARD_PATH");
        public final static Property Duration = new Property(8, long.class, "duration", false, "DURATION");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property EpisodeNo = new Property(10, int.class, "episodeNo", false, "EPISODE_NO");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property IsTryOut = new Property(13, boolean.class, "isTryOut", false, "IS_TRY_OUT");
        public final static Property DownloadTime = new Property(14, long.class, "downloadTime", false, "DOWNLOAD_TIME");
    }

    /** Tracks of one album, built once by DownloadAlbumM.getList(). */
    public Query<DownloadTrackM> downloadAlbumMListQuery;

    public DownloadTrackMDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TRACK_M\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: trackId
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 1: albumId
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 2: downloadState
                "\"DOWNLOAD_PRIORITY\" INTEGER NOT NULL ," + // 3: downloadPriority
                "\"CONTENT_LENGTH\" INTEGER NOT NULL ," + // 4: contentLength
                "\"DOWNLOADED_SIZE\" INTEGER NOT NULL ," + // 5: downloadedSize
                "\"DOWNLOAD_URL\" TEXT," + // 6: downloadUrl
                "\"SAVED_FILE_TO_SDCARD_PATH\" TEXT," + // 7: savedFileToSdcardPath
                "\"DURATION\" INTEGER NOT NULL ," + // 8: duration
                "\"TITLE\" TEXT," + // 9: title
                "\"EPISODE_NO\" INTEGER NOT NULL ," + // 10: episodeNo
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"NAME\" TEXT," + // 12: name
                "\"IS_TRY_OUT\" INTEGER NOT NULL ," + // 13: isTryOut
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL );"); // 14: downloadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TRACK_M\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DownloadTrackM entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTrackId());
        stmt.bindLong(2, entity.getAlbumId());
        stmt.bindLong(3, entity.getDownloadState());
        stmt.bindLong(4, entity.getDownloadPriority());
        stmt.bindLong(5, entity.getContentLength());
        stmt.bindLong(6, entity.getDownloadedSize());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(7, downloadUrl);
        }

        String savedFileToSdcardPath = entity.getSavedFileToSdcardPath();
        if (savedFileToSdcardPath != null) {
            stmt.bindString(8, savedFileToSdcardPath);
        }
        stmt.bindLong(9, entity.getDuration());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
        stmt.bindLong(11, entity.getEpisodeNo());
        stmt.bindLong(12, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        stmt.bindLong(14, entity.getIsTryOut() ? 1L: 0L);
        stmt.bindLong(15, entity.getDownloadTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DownloadTrackM entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTrackId());
        stmt.bindLong(2, entity.getAlbumId());
        stmt.bindLong(3, entity.getDownloadState());
        stmt.bindLong(4, entity.getDownloadPriority());
        stmt.bindLong(5, entity.getContentLength());
        stmt.bindLong(6, entity.getDownloadedSize());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(7, downloadUrl);
        }

        String savedFileToSdcardPath = entity.getSavedFileToSdcardPath();
        if (savedFileToSdcardPath != null) {
            stmt.bindString(8, savedFileToSdcardPath);
        }
        stmt.bindLong(9, entity.getDuration());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
        stmt.bindLong(11, entity.getEpisodeNo());
        stmt.bindLong(12, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        stmt.bindLong(14, entity.getIsTryOut() ? 1L: 0L);
        stmt.bindLong(15, entity.getDownloadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public DownloadTrackM readEntity(Cursor cursor, int offset) {
        DownloadTrackM entity = new DownloadTrackM( //
            cursor.getLong(offset + 0), // trackId
            cursor.getLong(offset + 1), // albumId
            cursor.getInt(offset + 2), // downloadState
            cursor.getInt(offset + 3), // downloadPriority
            cursor.getLong(offset + 4), // contentLength
            cursor.getLong(offset + 5), // downloadedSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downloadUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // savedFileToSdcardPath
            cursor.getLong(offset + 8), // duration
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.getInt(offset + 10), // episodeNo
            cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.getShort(offset + 13) != 0, // isTryOut
            cursor.getLong(offset + 14) // downloadTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTrackM entity, int offset) {
        entity.setTrackId(cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.getLong(offset + 1));
        entity.setDownloadState(cursor.getInt(offset + 2));
        entity.setDownloadPriority(cursor.getInt(offset + 3));
        entity.setContentLength(cursor.getLong(offset + 4));
        entity.setDownloadedSize(cursor.getLong(offset + 5));
        entity.setDownloadUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSavedFileToSdcardPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuration(cursor.getLong(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEpisodeNo(cursor.getInt(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsTryOut(cursor.getShort(offset + 13) != 0);
        entity.setDownloadTime(cursor.getLong(offset + 14));
    }

    @Override
    public final Long updateKeyAfterInsert(DownloadTrackM entity, long rowId) {
        entity.setTrackId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadTrackM entity) {
        if (entity != null) {
            return entity.getTrackId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadTrackM entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
