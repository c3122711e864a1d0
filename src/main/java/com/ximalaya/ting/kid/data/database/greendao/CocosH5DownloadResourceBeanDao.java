/*
 * GreenDAO mapping between CocosH5DownloadResourceBean objects and a two-column SQLite table keyed
 * by resource URL text, with MIME type as the only other column. createTable and dropTable manage
 * the schema. The bindValues overloads write an entity's fields into a prepared statement, and the
 * readKey and readEntity methods read them back from a cursor starting at a given column offset.
 * The URL is both the primary key and the entity key, so no database row id is ever written back
 * into the entity.
 */
package com.ximalaya.ting.kid.data.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ximalaya.ting.kid.data.database.model.CocosH5DownloadResourceBean;

import database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* Entity mapped to table "COCOS_H5_DOWNLOAD_RESOURCE_BEAN".
*/
public class CocosH5DownloadResourceBeanDao extends AbstractDao<CocosH5DownloadResourceBean, String> {

    public static final String TABLENAME = "COCOS_H5_DOWNLOAD_RESOURCE_BEAN";

    /**
     * Properties of entity CocosH5DownloadResourceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; ordinals match cursor offsets, and bind indexes are
         * ordinal + 1.
         */
        public final static Property ResourceUrl = new Property(0, String.class, "resourceUrl", true, "RESOURCE_URL");
        public final static Property MimeType = new Property(1, String.class, "mimeType", false, "MIME_TYPE");
    }


    public CocosH5DownloadResourceBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls do not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COCOS_H5_DOWNLOAD_RESOURCE_BEAN\" (" + //
                "\"RESOURCE_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: resourceUrl
                "\"MIME_TYPE\" TEXT);"); // 1: mimeType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COCOS_H5_DOWNLOAD_RESOURCE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CocosH5DownloadResourceBean entity) {
        // Clearing first means a null field leaves its parameter unbound, and so stored as SQL
        // NULL, rather than reusing a value from the statement's previous use.
        stmt.clearBindings();
 
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(1, resourceUrl);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(2, mimeType);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; both must change together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, CocosH5DownloadResourceBean entity) {
        stmt.clearBindings();
 
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(1, resourceUrl);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(2, mimeType);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public String readKey(Cursor cursor, int offset) {
        // Reads column offset + 0, the URL key; a NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CocosH5DownloadResourceBean readEntity(Cursor cursor, int offset) {
        CocosH5DownloadResourceBean entity = new CocosH5DownloadResourceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // resourceUrl
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // mimeType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CocosH5DownloadResourceBean entity, int offset) {
        entity.setResourceUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMimeType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(CocosH5DownloadResourceBean entity, long rowId) {
        // The key is the text URL, so the SQLite row id is ignored and the entity's URL is
        // returned unchanged.
        return entity.getResourceUrl();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CocosH5DownloadResourceBean entity) {
        if(entity != null) {
            return entity.getResourceUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CocosH5DownloadResourceBean entity) {
        // An entity counts as keyed only when its URL is non-null; the entity itself must be
        // non-null here, unlike in getKey, which accepts null.
        return entity.getResourceUrl() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
