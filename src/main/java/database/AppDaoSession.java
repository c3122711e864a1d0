/*
 * Sets up one greenDAO session. For each of the eight entity types it clones the master's
 * DaoConfig, gives the clone an identity scope of the requested type, builds the DAO on that clone
 * and registers the DAO under its entity class. Cloning keeps each session's identity cache apart
 * from other sessions. The public fields and the getters expose the same DAO instances, built once
 * in the constructor.
 */
package database;

import com.ximalaya.ting.kid.data.database.greendao.CocosH5DownloadResourceBeanDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadAlbumMDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadBgmMDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadTrackMDao;
import com.ximalaya.ting.kid.data.database.greendao.FollowTrackMDao;
import com.ximalaya.ting.kid.data.database.greendao.DalteNixRecordEntityDao;
import com.ximalaya.ting.kid.data.database.greendao.PlayRecordMDao;
import com.ximalaya.ting.kid.data.database.greendao.ScoreInfoMDao;
import com.ximalaya.ting.kid.data.database.model.CocosH5DownloadResourceBean;
import com.ximalaya.ting.kid.data.database.model.DownloadAlbumM;
import com.ximalaya.ting.kid.data.database.model.DownloadBgmM;
import com.ximalaya.ting.kid.data.database.model.DownloadTrackM;
import com.ximalaya.ting.kid.data.database.model.FollowTrackM;
import com.ximalaya.ting.kid.data.database.model.DalteNixRecordEntity;
import com.ximalaya.ting.kid.data.database.model.PlayRecordM;
import com.ximalaya.ting.kid.data.database.model.ScoreInfoM;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class AppDaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs, each carrying this session's identity
     * scope.
     */
    public final DaoConfig cocosH5ResourceConfig;
    public final DaoConfig downloadAlbumConfig;
    public final DaoConfig downloadBgmConfig;
    public final DaoConfig downloadTrackConfig;
    public final DaoConfig followTrackConfig;
    public final DaoConfig dalteNixRecordConfig;
    public final DaoConfig playRecordConfig;
    public final DaoConfig scoreInfoConfig;

    /**
     * There is one DAO per entity, and each is bound to its cloned config and to this session.
     */
    public final CocosH5DownloadResourceBeanDao cocosH5ResourceDao;
    public final DownloadAlbumMDao downloadAlbumMDao;
    public final DownloadBgmMDao downloadBgmMDao;
    public final DownloadTrackMDao downloadTrackMDao;
    public final FollowTrackMDao followTrackMDao;
    public final DalteNixRecordEntityDao dalteNixRecordDao;
    public final PlayRecordMDao playRecordMDao;
    public final ScoreInfoMDao scoreInfoMDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below. AppDaoMaster's constructor
     * registers all eight; if an entry is missing, get returns null and clone() throws a
     * NullPointerException.
     */
    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // super(db) gives the session the database that every DAO below works on.
        super(db);

        // clone() comes first because initIdentityScope stores the scope on the config object
        // itself. Initialising the master's shared config would make every session share one
        // identity cache.
        cocosH5ResourceConfig = daoConfigMap.get(CocosH5DownloadResourceBeanDao.class).clone();
        cocosH5ResourceConfig.initIdentityScope(type);

        downloadAlbumConfig = daoConfigMap.get(DownloadAlbumMDao.class).clone();
        downloadAlbumConfig.initIdentityScope(type);

        downloadBgmConfig = daoConfigMap.get(DownloadBgmMDao.class).clone();
        downloadBgmConfig.initIdentityScope(type);

        downloadTrackConfig = daoConfigMap.get(DownloadTrackMDao.class).clone();
        downloadTrackConfig.initIdentityScope(type);

        followTrackConfig = daoConfigMap.get(FollowTrackMDao.class).clone();
        followTrackConfig.initIdentityScope(type);

        dalteNixRecordConfig = daoConfigMap.get(DalteNixRecordEntityDao.class).clone();
        dalteNixRecordConfig.initIdentityScope(type);

        playRecordConfig = daoConfigMap.get(PlayRecordMDao.class).clone();
        playRecordConfig.initIdentityScope(type);

        scoreInfoConfig = daoConfigMap.get(ScoreInfoMDao.class).clone();
        scoreInfoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs have their scope. Each DAO takes this session
        // as its owner.
        cocosH5ResourceDao = new CocosH5DownloadResourceBeanDao(cocosH5ResourceConfig, this);
        downloadAlbumMDao = new DownloadAlbumMDao(downloadAlbumConfig, this);
        downloadBgmMDao = new DownloadBgmMDao(downloadBgmConfig, this);
        downloadTrackMDao = new DownloadTrackMDao(downloadTrackConfig, this);
        followTrackMDao = new FollowTrackMDao(followTrackConfig, this);
        dalteNixRecordDao = new DalteNixRecordEntityDao(dalteNixRecordConfig, this);
        playRecordMDao = new PlayRecordMDao(playRecordConfig, this);
        scoreInfoMDao = new ScoreInfoMDao(scoreInfoConfig, this);

        // registerDao maps each entity class to its DAO, so session-level calls such as
        // insert(entity) or load(Class, key) find the DAO from the object's class.
        registerDao(CocosH5DownloadResourceBean.class, cocosH5ResourceDao);
        registerDao(DownloadAlbumM.class, downloadAlbumMDao);
        registerDao(DownloadBgmM.class, downloadBgmMDao);
        registerDao(DownloadTrackM.class, downloadTrackMDao);
        registerDao(FollowTrackM.class, followTrackMDao);
        registerDao(DalteNixRecordEntity.class, dalteNixRecordDao);
        registerDao(PlayRecordM.class, playRecordMDao);
        registerDao(ScoreInfoM.class, scoreInfoMDao);
    }

    /**
     * Each getter returns the same instance as its public field and never builds a new DAO.
     */
    public CocosH5DownloadResourceBeanDao getCocosH5ResourceDao() {
        return cocosH5ResourceDao;
    }

    public DownloadAlbumMDao getDownloadAlbumMDao() {
        return downloadAlbumMDao;
    }

    public DownloadBgmMDao getDownloadBgmMDao() {
        return downloadBgmMDao;
    }

    public DownloadTrackMDao getDownloadTrackMDao() {
        return downloadTrackMDao;
    }

    public FollowTrackMDao getFollowTrackMDao() {
        return followTrackMDao;
    }

    public DalteNixRecordEntityDao getDalteNixRecordDao() {
        return dalteNixRecordDao;
    }

    public PlayRecordMDao getPlayRecordMDao() {
        return playRecordMDao;
    }

    public ScoreInfoMDao getScoreInfoMDao() {
        return scoreInfoMDao;
    }

}
