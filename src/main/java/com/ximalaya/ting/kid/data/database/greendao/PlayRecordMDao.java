/*
 * Maps PlayRecordM objects to the PLAY_RECORD_M table through greenDAO. Each record is one row of
 * 25 columns, and _id is generated by the database when recordId is null. greenDAO fills insert
 * and update statements with bindValues, rebuilds objects from cursor rows with readEntity, and
 * writes the generated id back through updateKeyAfterInsert. Each Properties ordinal n is
 * parameter n+1 in the bind methods and column offset+n in the read methods. Adding or reordering
 * a column means changing Properties, createTable, both bindValues overloads and both readEntity
 * overloads in step.
 */
package com.ximalaya.ting.kid.data.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ximalaya.ting.kid.data.database.model.PlayRecordM;

import database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * recordId is a nullable Long, so a null id marks a record that has not been inserted yet, and
 * hasKey reports this.
 */
public class PlayRecordMDao extends AbstractDao<PlayRecordM, Long> {

    public static final String TABLENAME = "PLAY_RECORD_M";

    /**
     * Properties of entity PlayRecordM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only key property, and the only one declared as a boxed Long; the other
         * numeric properties are primitives and can never hold null.
         */
        public final static Property RecordId = new Property(0, Long.class, "recordId", true, "_id");
        public final static Property BreakSecond = new Property(1, int.class, "breakSecond", false, "BREAK_SECOND");
        public final static Property CoverPath = new Property(2, String.class, "coverPath", false, "COVER_PATH");
        public final static Property EndedAt = new Property(3, long.class, "endedAt", false, "ENDED_AT");
        public final static Property AlbumId = new Property(4, long.class, "albumId", false, "ALBUM_ID");
        public final static Property Length = new Property(5, long.class, "length", false, "LENGTH");
        public final static Property ShortIntro = new Property(6, String.class, "shortIntro", false, "SHORT_INTRO");
        public final static Property StartedAt = new Property(7, long.class, "startedAt", false, "STARTED_AT");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property TrackTitle = new Property(9, String.class, "trackTitle", false, "TRACK_TITLE");
        public final static Property TrackId = new Property(10, long.class, "trackId", false, "TRACK_ID");
        public final static Property OccurTime = new Property(11, long.class, "occurTime", false, "OCCUR_TIME");
        public final static Property TrackIndex = new Property(12, int.class, "trackIndex", false, "TRACK_INDEX");
        public final static Property IsPaid = new Property(13, boolean.class, "isPaid", false, "IS_PAID");
        public final static Property Status = new Property(14, int.class, "status", false, "STATUS");
        public final static Property TrackRecordId = new Property(15, long.class, "trackRecordId", false, "TRACK_RECORD_ID");
        public final static Property VipType = new Property(16, int.class, "vipType", false, "VIP_TYPE");
        public final static Property AlbumType = new Property(17, int.class, "albumType", false, "ALBUM_TYPE");
        public final static Property IsZh = new Property(18, int.class, "isZh", false, "IS_ZH");
        public final static Property SyncState = new Property(19, int.class, "syncState", false, "SYNC_STATE");
        public final static Property LabelType = new Property(20, int.class, "labelType", false, "LABEL_TYPE");
        public final static Property InAlbumBlackList = new Property(21, boolean.class, "inAlbumBlackList", false, "IN_ALBUM_BLACK_LIST");
        public final static Property IsKnowledgeAlbum = new Property(22, boolean.class, "isKnowledgeAlbum", false, "IS_KNOWLEDGE_ALBUM");
        /**
         * LEVEL is one of five TEXT columns (with COVER_PATH, SHORT_INTRO, TITLE and TRACK_TITLE)
         * that allow NULL; every other non-key column is NOT NULL.
         */
        public final static Property Level = new Property(23, String.class, "level", false, "LEVEL");
        public final static Property SourceId = new Property(24, long.class, "sourceId", false, "SOURCE_ID");
    }


    public PlayRecordMDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are larger than any used before, so the id
        // of a deleted record is not given to a new one. The column comments give each property's
        // ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_RECORD_M\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: recordId
                "\"BREAK_SECOND\" INTEGER NOT NULL ," + // 1: breakSecond
                "\"COVER_PATH\" TEXT," + // 2: coverPath
                "\"ENDED_AT\" INTEGER NOT NULL ," + // 3: endedAt
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 4: albumId
                "\"LENGTH\" INTEGER NOT NULL ," + // 5: length
                "\"SHORT_INTRO\" TEXT," + // 6: shortIntro
                "\"STARTED_AT\" INTEGER NOT NULL ," + // 7: startedAt
                "\"TITLE\" TEXT," + // 8: title
                "\"TRACK_TITLE\" TEXT," + // 9: trackTitle
                "\"TRACK_ID\" INTEGER NOT NULL ," + // 10: trackId
                "\"OCCUR_TIME\" INTEGER NOT NULL ," + // 11: occurTime
                "\"TRACK_INDEX\" INTEGER NOT NULL ," + // 12: trackIndex
                "\"IS_PAID\" INTEGER NOT NULL ," + // 13: isPaid
                "\"STATUS\" INTEGER NOT NULL ," + // 14: status
                "\"TRACK_RECORD_ID\" INTEGER NOT NULL ," + // 15: trackRecordId
                "\"VIP_TYPE\" INTEGER NOT NULL ," + // 16: vipType
                "\"ALBUM_TYPE\" INTEGER NOT NULL ," + // 17: albumType
                "\"IS_ZH\" INTEGER NOT NULL ," + // 18: isZh
                "\"SYNC_STATE\" INTEGER NOT NULL ," + // 19: syncState
                "\"LABEL_TYPE\" INTEGER NOT NULL ," + // 20: labelType
                "\"IN_ALBUM_BLACK_LIST\" INTEGER NOT NULL ," + // 21: inAlbumBlackList
                "\"IS_KNOWLEDGE_ALBUM\" INTEGER NOT NULL ," + // 22: isKnowledgeAlbum
                "\"LEVEL\" TEXT," + // 23: level
                "\"SOURCE_ID\" INTEGER NOT NULL );"); // 24: sourceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_RECORD_M\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PlayRecordM entity) {
        // Clearing first matters because the nullable columns below are skipped when their value
        // is null. A skipped parameter then stays NULL after the clear and does not keep the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null recordId leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT id on
        // insert.
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
        stmt.bindLong(2, entity.getBreakSecond());
 
        // A null coverPath is not bound and is stored as SQL NULL, which readEntity turns back
        // into null through its isNull check.
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }
        stmt.bindLong(4, entity.getEndedAt());
        stmt.bindLong(5, entity.getAlbumId());
        stmt.bindLong(6, entity.getLength());
 
        String shortIntro = entity.getShortIntro();
        if (shortIntro != null) {
            stmt.bindString(7, shortIntro);
        }
        stmt.bindLong(8, entity.getStartedAt());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String trackTitle = entity.getTrackTitle();
        if (trackTitle != null) {
            stmt.bindString(10, trackTitle);
        }
        stmt.bindLong(11, entity.getTrackId());
        stmt.bindLong(12, entity.getOccurTime());
        stmt.bindLong(13, entity.getTrackIndex());
        // isPaid is stored as 1 or 0. The same conversion is used for inAlbumBlackList and
        // isKnowledgeAlbum, and all three read back with != 0.
        stmt.bindLong(14, entity.getIsPaid() ? 1L: 0L);
        stmt.bindLong(15, entity.getStatus());
        stmt.bindLong(16, entity.getTrackRecordId());
        stmt.bindLong(17, entity.getVipType());
        stmt.bindLong(18, entity.getAlbumType());
        // isZh is an int property, not a boolean, so whatever number it holds is stored as it is.
        stmt.bindLong(19, entity.getIsZh());
        stmt.bindLong(20, entity.getSyncState());
        stmt.bindLong(21, entity.getLabelType());
        stmt.bindLong(22, entity.getInAlbumBlackList() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsKnowledgeAlbum() ? 1L: 0L);
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(24, level);
        }
        // sourceId is the last column, ordinal 24, so it is bound to parameter 25.
        stmt.bindLong(25, entity.getSourceId());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PlayRecordM entity) {
        // This overload must keep the same parameter order and null handling as the
        // DatabaseStatement version above; a change made to only one of them writes different rows
        // depending on which statement type greenDAO uses.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
        stmt.bindLong(2, entity.getBreakSecond());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }
        stmt.bindLong(4, entity.getEndedAt());
        stmt.bindLong(5, entity.getAlbumId());
        stmt.bindLong(6, entity.getLength());
 
        String shortIntro = entity.getShortIntro();
        if (shortIntro != null) {
            stmt.bindString(7, shortIntro);
        }
        stmt.bindLong(8, entity.getStartedAt());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String trackTitle = entity.getTrackTitle();
        if (trackTitle != null) {
            stmt.bindString(10, trackTitle);
        }
        stmt.bindLong(11, entity.getTrackId());
        stmt.bindLong(12, entity.getOccurTime());
        stmt.bindLong(13, entity.getTrackIndex());
        stmt.bindLong(14, entity.getIsPaid() ? 1L: 0L);
        stmt.bindLong(15, entity.getStatus());
        stmt.bindLong(16, entity.getTrackRecordId());
        stmt.bindLong(17, entity.getVipType());
        stmt.bindLong(18, entity.getAlbumType());
        stmt.bindLong(19, entity.getIsZh());
        stmt.bindLong(20, entity.getSyncState());
        stmt.bindLong(21, entity.getLabelType());
        stmt.bindLong(22, entity.getInAlbumBlackList() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsKnowledgeAlbum() ? 1L: 0L);
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(24, level);
        }
        stmt.bindLong(25, entity.getSourceId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column can be NULL in a cursor, so null is returned instead of a number; an
        // inserted row always has an id assigned by SQLite.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayRecordM readEntity(Cursor cursor, int offset) {
        // The constructor takes all 25 values in ordinal order. offset is the index of the first
        // column, so with offset 5, breakSecond comes from column 6 and sourceId from column 29.
        // Text columns are tested with isNull so that SQL NULL becomes a Java null, while the NOT
        // NULL integer columns are read directly.
        PlayRecordM entity = new PlayRecordM(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.getInt(offset + 1), // breakSecond
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coverPath
            cursor.getLong(offset + 3), // endedAt
            cursor.getLong(offset + 4), // albumId
            cursor.getLong(offset + 5), // length
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shortIntro
            cursor.getLong(offset + 7), // startedAt
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // trackTitle
            cursor.getLong(offset + 10), // trackId
            cursor.getLong(offset + 11), // occurTime
            cursor.getInt(offset + 12), // trackIndex
            cursor.getShort(offset + 13) != 0, // isPaid
            cursor.getInt(offset + 14), // status
            cursor.getLong(offset + 15), // trackRecordId
            cursor.getInt(offset + 16), // vipType
            cursor.getInt(offset + 17), // albumType
            cursor.getInt(offset + 18), // isZh
            cursor.getInt(offset + 19), // syncState
            cursor.getInt(offset + 20), // labelType
            cursor.getShort(offset + 21) != 0, // inAlbumBlackList
            cursor.getShort(offset + 22) != 0, // isKnowledgeAlbum
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // level
            cursor.getLong(offset + 24) // sourceId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayRecordM entity, int offset) {
        // Fills an existing object from the row, using the same offsets and null handling as the
        // constructor form above, so both must be kept aligned.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBreakSecond(cursor.getInt(offset + 1));
        entity.setCoverPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndedAt(cursor.getLong(offset + 3));
        entity.setAlbumId(cursor.getLong(offset + 4));
        entity.setLength(cursor.getLong(offset + 5));
        entity.setShortIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartedAt(cursor.getLong(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTrackTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTrackId(cursor.getLong(offset + 10));
        entity.setOccurTime(cursor.getLong(offset + 11));
        entity.setTrackIndex(cursor.getInt(offset + 12));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setIsPaid(cursor.getShort(offset + 13) != 0);
        entity.setStatus(cursor.getInt(offset + 14));
        entity.setTrackRecordId(cursor.getLong(offset + 15));
        entity.setVipType(cursor.getInt(offset + 16));
        entity.setAlbumType(cursor.getInt(offset + 17));
        entity.setIsZh(cursor.getInt(offset + 18));
        entity.setSyncState(cursor.getInt(offset + 19));
        entity.setLabelType(cursor.getInt(offset + 20));
        entity.setInAlbumBlackList(cursor.getShort(offset + 21) != 0);
        entity.setIsKnowledgeAlbum(cursor.getShort(offset + 22) != 0);
        entity.setLevel(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSourceId(cursor.getLong(offset + 24));
     }
    
    @Override
    public final Long updateKeyAfterInsert(PlayRecordM entity, long rowId) {
        // rowId is the id SQLite generated for the new row; writing it back means a later update
        // or delete of this object targets the right row. For example, an insert that got id 17
        // sets recordId to 17.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlayRecordM entity) {
        // Returns the boxed recordId, which is null for a record that has not been inserted.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayRecordM entity) {
        // Unlike the picture book DAO, this can answer because recordId is null until the row has
        // been inserted.
        return entity.getRecordId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing object from a cursor row through the
        // readEntity overload that fills it.
        return true;
    }
    
}
