/*
 * Maps a FollowTrack between the domain type and a greenDAO entity, and lazily loads its linked
 * ScoreInfoM through the session attached by __setDaoSession. from copies nine fields in and
 * leaves id, uploadId and the score link unset. convert copies ten fields out and adds the
 * converted score only when one resolves. The entity's own id is also the key used to load the
 * score, and setScoreInfo overwrites that id, so the two records share one key. delete, refresh
 * and update need an attached session and throw DaoException without it; getScoreInfo throws only
 * when it has to load.
 */
package com.ximalaya.ting.kid.data.database.model;

import com.ximalaya.ting.kid.data.database.greendao.FollowTrackMDao;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;

import database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class FollowTrackM implements Convertible<FollowTrack> {

    /**
     * Primary key, and also the key getScoreInfo passes to the ScoreInfoM DAO; setScoreInfo
     * replaces it with the score's id.
     */
    private Long id;

    private String readTitle;

    private long setId;

    /**
     * Mapped to and from the domain object's set record id in both directions.
     */
    private long recordId;

    private long createTime;

    private long duration;

    private int setType;

    private String path;

    private int readType;

    private String coverPath;

    /**
     * convert copies this out, but from never sets it, so an entity built by from keeps the long
     * default 0 until setUploadId is called.
     */
    private long uploadId;
    /**
     * Cached score. It is valid only while scoreInfo__resolvedKey equals id.
     */
    private ScoreInfoM scoreInfo;

    /** Used to resolve relations */
    private transient AppDaoSession daoSession;

    /** Used for active entity operations. */
    private transient FollowTrackMDao myDao;

    /**
     * The key that the cached scoreInfo was loaded or set for. While it is null, the next
     * getScoreInfo call goes to the DAO.
     */
    private transient Long scoreInfo__resolvedKey;

    public FollowTrackM(Long id, String readTitle, long setId, long recordId,
            long createTime, long duration, int setType, String path, int readType,
            String coverPath, long uploadId) {
        this.id = id;
        this.readTitle = readTitle;
        this.setId = setId;
        this.recordId = recordId;
        this.createTime = createTime;
        this.duration = duration;
        this.setType = setType;
        this.path = path;
        this.readType = readType;
        this.coverPath = coverPath;
        this.uploadId = uploadId;
    }

    public FollowTrackM() {
    }

    /**
     * The result has no session attached, so calling convert or getScoreInfo on it throws unless
     * setScoreInfo is called first or the entity is attached.
     */
    public static FollowTrackM from(FollowTrack followTrack) {
        FollowTrackM followTrackM = new FollowTrackM();
        followTrackM.setCreateTime(followTrack.getCreateTime());
        followTrackM.setReadTitle(followTrack.getReadTitle());
        followTrackM.setRecordId(followTrack.getSetRecordId());
        followTrackM.setSetId(followTrack.getSetId());
        followTrackM.setSetType(followTrack.getSetType());
        followTrackM.setDuration(followTrack.getDuration());
        followTrackM.setPath(followTrack.getPath());
        followTrackM.setReadType(followTrack.getReadType());
        followTrackM.setCoverPath(followTrack.getCoverPath());
        return followTrackM;
    }

    /**
     * Calls getScoreInfo, which can throw DaoException on an entity with no session and no score
     * set. The second call inside the if reuses the cache, because the key already matches after
     * the first call.
     */
    @Override
    public FollowTrack convert() {
        FollowTrack followTrack = new FollowTrack();
        followTrack.setSetId(setId);
        followTrack.setSetRecordId(recordId);
        followTrack.setReadTitle(readTitle);
        followTrack.setDuration(duration);
        followTrack.setSetType(setType);
        followTrack.setCreateTime(createTime);
        followTrack.setPath(path);
        followTrack.setReadType(readType);
        followTrack.setCoverPath(coverPath);
        followTrack.setUploadId(uploadId);
        if (getScoreInfo() != null) {
            followTrack.setScoreInfo(getScoreInfo().convert());
        }
        return followTrack;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getReadTitle() {
        return readTitle;
    }

    public int getReadType() {
        return readType;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getSetId() {
        return setId;
    }

    public int getSetType() {
        return setType;
    }

    public long getUploadId() {
        return uploadId;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReadTitle(String readTitle) {
        this.readTitle = readTitle;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setSetId(long setId) {
        this.setId = setId;
    }

    public void setSetType(int setType) {
        this.setType = setType;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ScoreInfoM getScoreInfo() {
        Long __key = this.id;
        // Example: after a load with id 5, the cache holds key 5. setId(7) then makes the keys
        // differ, so the next call loads again using 7.
        if (scoreInfo__resolvedKey == null || !scoreInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScoreInfoM scoreInfoNew = daoSession.getScoreInfoMDao().load(__key);
            // The DAO load runs outside the lock. Only the two assignments are locked, so the
            // cached object and its key change together.
            synchronized (this) {
                scoreInfo = scoreInfoNew;
                scoreInfo__resolvedKey = __key;
            }
        }
        return scoreInfo;
    }

    public void setScoreInfo(ScoreInfoM scoreInfo) {
        synchronized (this) {
            this.scoreInfo = scoreInfo;
            // Setting a score whose id is 9 makes this entity's id 9 and marks the cache as
            // resolved, so no load follows. Passing null clears id as well.
            id = scoreInfo == null ? null : scoreInfo.getId();
            scoreInfo__resolvedKey = id;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
     * attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
     * attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached
     * to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * myDao is derived from the session given here. Passing null detaches both, after which
     * delete, refresh and update throw.
     */
    public void __setDaoSession(AppDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFollowTrackMDao() : null;
    }

    /**
     * Equal only to a domain FollowTrack whose set record id and set id match recordId and setId.
     * All other fields, including id, are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return  false;
        }
        if (!(obj instanceof FollowTrack)){
            return false;
        }
        FollowTrack track = (FollowTrack) obj;
        return track.getSetRecordId() == recordId && track.getSetId() == setId;
    }
}
