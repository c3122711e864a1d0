/*
 * Maps ScoreInfoM objects, each holding four integer scores, to the SCORE_INFO_M table through
 * greenDAO. bindValues writes an object's id and scores into a statement, and readEntity reads
 * them back from a cursor row. After an insert, updateKeyAfterInsert stores the id SQLite chose on
 * the object. Each Properties ordinal n is statement parameter n+1 and cursor column offset+n, so
 * the table definition and the bind and read methods must change together.
 */
package com.ximalaya.ting.kid.data.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ximalaya.ting.kid.data.database.model.ScoreInfoM;

import database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ScoreInfoMDao extends AbstractDao<ScoreInfoM, Long> {

    public static final String TABLENAME = "SCORE_INFO_M";

    /**
     * Properties of entity ScoreInfoM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is a nullable Long: null means the score has not been stored yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FluencyScore = new Property(1, int.class, "fluencyScore", false, "FLUENCY_SCORE");
        public final static Property AccuracyScore = new Property(2, int.class, "accuracyScore", false, "ACCURACY_SCORE");
        public final static Property IntegrityScore = new Property(3, int.class, "integrityScore", false, "INTEGRITY_SCORE");
        public final static Property Overall = new Property(4, int.class, "overall", false, "OVERALL");
    }


    public ScoreInfoMDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so when id is null SQLite picks a new
        // rowid, usually one more than the largest in use, and may reuse the id of the highest
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"SCORE_INFO_M\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FLUENCY_SCORE\" INTEGER NOT NULL ," + // 1: fluencyScore
                "\"ACCURACY_SCORE\" INTEGER NOT NULL ," + // 2: accuracyScore
                "\"INTEGRITY_SCORE\" INTEGER NOT NULL ," + // 3: integrityScore
                "\"OVERALL\" INTEGER NOT NULL );"); // 4: overall
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCORE_INFO_M\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ScoreInfoM entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL after clearBindings, which lets SQLite choose the key;
        // a non-null id writes that exact key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFluencyScore());
        stmt.bindLong(3, entity.getAccuracyScore());
        stmt.bindLong(4, entity.getIntegrityScore());
        stmt.bindLong(5, entity.getOverall());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ScoreInfoM entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFluencyScore());
        stmt.bindLong(3, entity.getAccuracyScore());
        stmt.bindLong(4, entity.getIntegrityScore());
        stmt.bindLong(5, entity.getOverall());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL in the cursor, so the result can be compared
        // with getKey.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScoreInfoM readEntity(Cursor cursor, int offset) {
        // The four score columns are NOT NULL and read directly; with offset 2, fluencyScore comes
        // from column 3 and overall from column 6.
        ScoreInfoM entity = new ScoreInfoM(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // fluencyScore
            cursor.getInt(offset + 2), // accuracyScore
            cursor.getInt(offset + 3), // integrityScore
            cursor.getInt(offset + 4) // overall
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScoreInfoM entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFluencyScore(cursor.getInt(offset + 1));
        entity.setAccuracyScore(cursor.getInt(offset + 2));
        entity.setIntegrityScore(cursor.getInt(offset + 3));
        entity.setOverall(cursor.getInt(offset + 4));
     }
    
    @Override
    public final Long updateKeyAfterInsert(ScoreInfoM entity, long rowId) {
        // Stores the rowid SQLite assigned, so the object now matches its row; an insert that got
        // rowid 8 leaves id set to 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScoreInfoM entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScoreInfoM entity) {
        // True only once id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
