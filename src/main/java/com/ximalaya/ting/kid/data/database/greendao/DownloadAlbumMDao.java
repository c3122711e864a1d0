/*
 * GreenDAO mapping between DownloadAlbumM objects and the thirteen-column DOWNLOAD_ALBUM_M table,
 * whose primary key column _id holds the album id. Each column keeps one fixed position: Property
 * ordinal n is statement bind index n + 1 and cursor column offset + n. Both bindValues overloads,
 * both readEntity methods and createTable follow that order. Booleans are stored as INTEGER 1 or
 * 0, and every numeric column is NOT NULL, while name, cover URL and brief intro are nullable
 * text. Entities passing through attachEntity receive this DAO's session, and inserts copy the row
 * id back into albumId.
 */
package com.ximalaya.ting.kid.data.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ximalaya.ting.kid.data.database.model.DownloadAlbumM;

import database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* Entity mapped to table "DOWNLOAD_ALBUM_M".
*/
public class DownloadAlbumMDao extends AbstractDao<DownloadAlbumM, Long> {

    public static final String TABLENAME = "DOWNLOAD_ALBUM_M";

    /**
     * Properties of entity DownloadAlbumM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * albumId maps to the _id column and is the table key; as a primitive long it always has
         * some value, 0 included.
         */
        public final static Property AlbumId = new Property(0, long.class, "albumId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property CoverImageUrl = new Property(2, String.class, "coverImageUrl", false, "COVER_IMAGE_URL");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Uid = new Property(4, long.class, "uid", false, "UID");
        public final static Property BriefIntro = new Property(5, String.class, "briefIntro", false, "BRIEF_INTRO");
        public final static Property DownloadTime = new Property(6, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property LabelType = new Property(7, int.class, "labelType", false, "LABEL_TYPE");
        public final static Property HighLevelContentFlag = new Property(8, int.class, "highLevelContentFlag", false, "HIGH_LEVEL_CONTENT_FLAG");
        /**
         * Boolean properties occupy INTEGER columns; bindValues and readEntity do the 1/0
         * conversion.
         */
        public final static Property IsSampleAlbumTimeLimited = new Property(9, boolean.class, "isSampleAlbumTimeLimited", false, "IS_SAMPLE_ALBUM_TIME_LIMITED");
        public final static Property SampleAlbumExpireTime = new Property(10, long.class, "sampleAlbumExpireTime", false, "SAMPLE_ALBUM_EXPIRE_TIME");
        public final static Property IsAlbumTimeLimited = new Property(11, boolean.class, "isAlbumTimeLimited", false, "IS_ALBUM_TIME_LIMITED");
        public final static Property ExpireTime = new Property(12, long.class, "expireTime", false, "EXPIRE_TIME");
    }

    /**
     * Kept so that attachEntity can hand the session to each entity it attaches.
     */
    public AppDaoSession daoSession;


    public DownloadAlbumMDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as an alias for the row id, so
        // the value inserted for albumId becomes the row id itself.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_ALBUM_M\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: albumId
                "\"NAME\" TEXT," + // 1: name
                "\"COVER_IMAGE_URL\" TEXT," + // 2: coverImageUrl
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"UID\" INTEGER NOT NULL ," + // 4: uid
                "\"BRIEF_INTRO\" TEXT," + // 5: briefIntro
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 6: downloadTime
                "\"LABEL_TYPE\" INTEGER NOT NULL ," + // 7: labelType
                "\"HIGH_LEVEL_CONTENT_FLAG\" INTEGER NOT NULL ," + // 8: highLevelContentFlag
                "\"IS_SAMPLE_ALBUM_TIME_LIMITED\" INTEGER NOT NULL ," + // 9: isSampleAlbumTimeLimited
                "\"SAMPLE_ALBUM_EXPIRE_TIME\" INTEGER NOT NULL ," + // 10: sampleAlbumExpireTime
                "\"IS_ALBUM_TIME_LIMITED\" INTEGER NOT NULL ," + // 11: isAlbumTimeLimited
                "\"EXPIRE_TIME\" INTEGER NOT NULL );"); // 12: expireTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_ALBUM_M\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DownloadAlbumM entity) {
        // Clearing first keeps a null text field unbound, so its column is stored as NULL instead
        // of holding a value left from the statement's previous use.
        stmt.clearBindings();
 
        // Numeric fields are bound unconditionally, matching their NOT NULL columns; only the
        // three text fields are skipped when null.
        stmt.bindLong(1, entity.getAlbumId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String coverImageUrl = entity.getCoverImageUrl();
        if (coverImageUrl != null) {
            stmt.bindString(3, coverImageUrl);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getUid());
 
        String briefIntro = entity.getBriefIntro();
        if (briefIntro != null) {
            stmt.bindString(6, briefIntro);
        }
        stmt.bindLong(7, entity.getDownloadTime());
        stmt.bindLong(8, entity.getLabelType());
        stmt.bindLong(9, entity.getHighLevelContentFlag());
        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(10, entity.getIsSampleAlbumTimeLimited() ? 1L: 0L);
        stmt.bindLong(11, entity.getSampleAlbumExpireTime());
        stmt.bindLong(12, entity.getIsAlbumTimeLimited() ? 1L: 0L);
        stmt.bindLong(13, entity.getExpireTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DownloadAlbumM entity) {
        // Mirrors the DatabaseStatement overload column for column, so a change to one needs the
        // same change in the other.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getAlbumId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String coverImageUrl = entity.getCoverImageUrl();
        if (coverImageUrl != null) {
            stmt.bindString(3, coverImageUrl);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getUid());
 
        String briefIntro = entity.getBriefIntro();
        if (briefIntro != null) {
            stmt.bindString(6, briefIntro);
        }
        stmt.bindLong(7, entity.getDownloadTime());
        stmt.bindLong(8, entity.getLabelType());
        stmt.bindLong(9, entity.getHighLevelContentFlag());
        stmt.bindLong(10, entity.getIsSampleAlbumTimeLimited() ? 1L: 0L);
        stmt.bindLong(11, entity.getSampleAlbumExpireTime());
        stmt.bindLong(12, entity.getIsAlbumTimeLimited() ? 1L: 0L);
        stmt.bindLong(13, entity.getExpireTime());
    }

    @Override
    public final void attachEntity(DownloadAlbumM entity) {
        // The base attach runs first, then the entity is given this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The _id column is NOT NULL, so the key is read as a plain long with no null check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadAlbumM readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset. Text columns map NULL to null, and a stored 1
        // at offset + 9 comes back as isSampleAlbumTimeLimited true.
        DownloadAlbumM entity = new DownloadAlbumM( //
            cursor.getLong(offset + 0), // albumId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coverImageUrl
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4), // uid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // briefIntro
            cursor.getLong(offset + 6), // downloadTime
            cursor.getInt(offset + 7), // labelType
            cursor.getInt(offset + 8), // highLevelContentFlag
            cursor.getShort(offset + 9) != 0, // isSampleAlbumTimeLimited
            cursor.getLong(offset + 10), // sampleAlbumExpireTime
            cursor.getShort(offset + 11) != 0, // isAlbumTimeLimited
            cursor.getLong(offset + 12) // expireTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadAlbumM entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, in the same order,
        // as the constructing readEntity.
        entity.setAlbumId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setUid(cursor.getLong(offset + 4));
        entity.setBriefIntro(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadTime(cursor.getLong(offset + 6));
        entity.setLabelType(cursor.getInt(offset + 7));
        entity.setHighLevelContentFlag(cursor.getInt(offset + 8));
        entity.setIsSampleAlbumTimeLimited(cursor.getShort(offset + 9) != 0);
        entity.setSampleAlbumExpireTime(cursor.getLong(offset + 10));
        entity.setIsAlbumTimeLimited(cursor.getShort(offset + 11) != 0);
        entity.setExpireTime(cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DownloadAlbumM entity, long rowId) {
        // Because _id aliases the row id, rowId equals the inserted album id; inserting albumId 42
        // yields rowId 42, which is written back unchanged.
        entity.setAlbumId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadAlbumM entity) {
        // A null entity gives a null key; otherwise albumId is boxed to Long.
        if(entity != null) {
            return entity.getAlbumId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownloadAlbumM entity) {
        // hasKey always throws UnsupportedOperationException, so callers must not query key
        // presence for this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
