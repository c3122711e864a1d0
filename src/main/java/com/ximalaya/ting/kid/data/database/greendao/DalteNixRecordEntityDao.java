/*
 * Maps DalteNixRecordEntity objects to rows of the PICTURE_BOOK_RECORD_ENTITY table through
 * greenDAO. greenDAO calls bindValues to fill insert and update statements, and calls readKey or
 * readEntity to turn cursor rows back into objects. Column positions are fixed by the Properties
 * ordinals: ordinal n is statement parameter n+1 and cursor column offset+n. Because of that,
 * createTable, both bindValues overloads and both readEntity overloads must change together. The
 * database never generates the key; it is always the bookId set on the entity.
 */
package com.ximalaya.ting.kid.data.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ximalaya.ting.kid.data.database.model.DalteNixRecordEntity;

import database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DalteNixRecordEntity. The key is the primitive bookId, stored in "_id", so each book
 * has at most one row.
 */
public class DalteNixRecordEntityDao extends AbstractDao<DalteNixRecordEntity, Long> {

    public static final String TABLENAME = "PICTURE_BOOK_RECORD_ENTITY";

    /**
     * Properties of entity DalteNixRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property BookId = new Property(0, long.class, "bookId", true, "_id");
        public final static Property PageIndex = new Property(1, int.class, "pageIndex", false, "PAGE_INDEX");
        public final static Property IsComplete = new Property(2, boolean.class, "isComplete", false, "IS_COMPLETE");
        public final static Property OccurTime = new Property(3, long.class, "occurTime", false, "OCCUR_TIME");
    }


    public DalteNixRecordEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so calling this when
        // the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PICTURE_BOOK_RECORD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"PAGE_INDEX\" INTEGER NOT NULL ," + // 1: pageIndex
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 2: isComplete
                "\"OCCUR_TIME\" INTEGER NOT NULL );"); // 3: occurTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PICTURE_BOOK_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DalteNixRecordEntity entity) {
        // Clearing first keeps a previous entity's values out of a reused statement. All four
        // columns are NOT NULL, so every parameter is bound again below.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getBookId());
        stmt.bindLong(2, entity.getPageIndex());
        // Booleans are stored as integer 1 or 0, which readEntity turns back with its != 0 test.
        stmt.bindLong(3, entity.getIsComplete() ? 1L: 0L);
        stmt.bindLong(4, entity.getOccurTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DalteNixRecordEntity entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getBookId());
        stmt.bindLong(2, entity.getPageIndex());
        stmt.bindLong(3, entity.getIsComplete() ? 1L: 0L);
        stmt.bindLong(4, entity.getOccurTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check, because _id is declared NOT NULL and bookId is a primitive long.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public DalteNixRecordEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row; with offset 3,
        // pageIndex is read from column 4.
        DalteNixRecordEntity entity = new DalteNixRecordEntity(
            cursor.getLong(offset + 0), // bookId
            cursor.getInt(offset + 1), // pageIndex
            cursor.getShort(offset + 2) != 0, // isComplete
            cursor.getLong(offset + 3) // occurTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DalteNixRecordEntity entity, int offset) {
        entity.setBookId(cursor.getLong(offset + 0));
        entity.setPageIndex(cursor.getInt(offset + 1));
        entity.setIsComplete(cursor.getShort(offset + 2) != 0);
        entity.setOccurTime(cursor.getLong(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(DalteNixRecordEntity entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so rowId equals the
        // bookId that was bound; inserting book 42 returns 42.
        entity.setBookId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DalteNixRecordEntity entity) {
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DalteNixRecordEntity entity) {
        // Always throws: a primitive bookId has no unset value, so this DAO cannot tell a new
        // entity from a stored one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
