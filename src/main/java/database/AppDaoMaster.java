/*
 * Creates and drops the eight entity tables and registers each DAO class with the greenDAO master.
 * The master keeps a config per DAO class, and every AppDaoSession it creates copies those
 * configs. OpenHelper opens the database at SCHEMA_VERSION and creates all tables when the
 * database is first made. It is abstract, so a concrete subclass is needed to open anything. The
 * DAO list appears in table creation, table dropping, registration and the session, so adding an
 * entity means editing all four.
 */
package database;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.kid.data.database.greendao.CocosH5DownloadResourceBeanDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadAlbumMDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadBgmMDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadTrackMDao;
import com.ximalaya.ting.kid.data.database.greendao.FollowTrackMDao;
import com.ximalaya.ting.kid.data.database.greendao.DalteNixRecordEntityDao;
import com.ximalaya.ting.kid.data.database.greendao.PlayRecordMDao;
import com.ximalaya.ting.kid.data.database.greendao.ScoreInfoMDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 110): knows all DAOs.
*/
public class AppDaoMaster extends AbstractDaoMaster {
    /**
     * Both the open helper and the master take this value. Raising it makes an existing database
     * go through the helper's upgrade path the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 110;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each table is created only if it is absent. With false, creating
        // a table that already exists fails.
        CocosH5DownloadResourceBeanDao.createTable(db, ifNotExists);
        DownloadAlbumMDao.createTable(db, ifNotExists);
        DownloadBgmMDao.createTable(db, ifNotExists);
        DownloadTrackMDao.createTable(db, ifNotExists);
        FollowTrackMDao.createTable(db, ifNotExists);
        DalteNixRecordEntityDao.createTable(db, ifNotExists);
        PlayRecordMDao.createTable(db, ifNotExists);
        ScoreInfoMDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there passes without error.
        CocosH5DownloadResourceBeanDao.dropTable(db, ifExists);
        DownloadAlbumMDao.dropTable(db, ifExists);
        DownloadBgmMDao.dropTable(db, ifExists);
        DownloadTrackMDao.dropTable(db, ifExists);
        FollowTrackMDao.dropTable(db, ifExists);
        DalteNixRecordEntityDao.dropTable(db, ifExists);
        PlayRecordMDao.dropTable(db, ifExists);
        ScoreInfoMDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // This runs only when the database is first created, so false is passed because no
            // table can exist yet.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering a class builds its DaoConfig in daoConfigMap, which both newSession
        // overloads hand to the session; a class left out here has no entry for the session to
        // look up.
        registerDaoClass(CocosH5DownloadResourceBeanDao.class);
        registerDaoClass(DownloadAlbumMDao.class);
        registerDaoClass(DownloadBgmMDao.class);
        registerDaoClass(DownloadTrackMDao.class);
        registerDaoClass(FollowTrackMDao.class);
        registerDaoClass(DalteNixRecordEntityDao.class);
        registerDaoClass(PlayRecordMDao.class);
        registerDaoClass(ScoreInfoMDao.class);
    }
    
    @Override
    public AppDaoSession newSession() {
        // The session identity scope is the default, so within one session, loading the same key
        // twice yields the same object.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }
    
}
