/*
 * Stores one downloaded album as a greenDAO entity and converts it to and from the domain
 * DownloadAlbum. The static from copies a domain album's fields and stamps the download time,
 * while convert builds a domain album back, including its tracks. Tracks are not held in this row:
 * getList loads them lazily from the track table by albumId through a query shared on the track
 * DAO, then caches them until resetList clears the cache. getList, delete, refresh and update all
 * need __setDaoSession to have attached a session first, otherwise they throw DaoException.
 */
package com.ximalaya.ting.kid.data.database.model;

import com.ximalaya.ting.kid.data.database.greendao.DownloadAlbumMDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadTrackMDao;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.track.DownloadAlbum;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;

import java.util.ArrayList;
import java.util.List;

import database.AppDaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadAlbumM implements Convertible<DownloadAlbum> {

    private long albumId;

    private String name;
    private String coverImageUrl;
    private int type;
    private long uid;
    private String briefIntro;
    private long downloadTime;
    private int labelType;
    /**
     * Stored as an int rather than a boolean: from writes 1 or 0, and convert treats only 1 as
     * true, so any other stored value reads back as false.
     */
    private int highLevelContentFlag;

    private boolean isSampleAlbumTimeLimited;
    private long sampleAlbumExpireTime;
    private boolean isAlbumTimeLimited;
    private long expireTime;

    /**
     * Cached tracks for this album; null means not loaded yet (or reset), and getList fills it on
     * the next call.
     */
    private List<DownloadTrackM> list;

    /**
     * Both are transient so they are not persisted; __setDaoSession sets them and they stay null
     * while the entity is detached.
     */
    private transient AppDaoSession daoSession;
    private transient DownloadAlbumMDao myDao;

    /**
     * Copies scalar fields only; the domain album's track list is not copied here, since tracks
     * are stored in their own table and found again by albumId.
     */
    public static DownloadAlbumM from(DownloadAlbum downloadAlbum) {
        DownloadAlbumM downloadAlbumM = new DownloadAlbumM();
        downloadAlbumM.setAlbumId(downloadAlbum.getAlbumId());
        downloadAlbumM.setName(downloadAlbum.getName());
        downloadAlbumM.setCoverImageUrl(downloadAlbum.getCoverImageUrl());
        downloadAlbumM.setType(downloadAlbum.getType());
        downloadAlbumM.setUid(downloadAlbum.getUid());
        downloadAlbumM.setBriefIntro(downloadAlbum.getBriefIntro());
        downloadAlbumM.setLabelType(downloadAlbum.getLabelType());
        // The download time comes from the clock at conversion, not from the domain object, so
        // converting the same album twice gives two different timestamps.
        downloadAlbumM.setDownloadTime(System.currentTimeMillis());
        downloadAlbumM.setHighLevelContentFlag(
                downloadAlbum.isHighLevelContentFlag() ? 1 : 0);
        downloadAlbumM.setExpireTime(downloadAlbum.getExpireTime());
        downloadAlbumM.setSampleAlbumExpireTime(downloadAlbum.getSampleAlbumExpireTime());
        downloadAlbumM.setAlbumTimeLimited(downloadAlbum.isAlbumTimeLimited());
        downloadAlbumM.setSampleAlbumTimeLimited(downloadAlbum.isSampleAlbumTimeLimited());
        return downloadAlbumM;
    }

    public DownloadAlbumM() {
    }

    /**
     * Arguments are assigned in field order; downloadTime is taken as given here, unlike from,
     * which stamps the current time.
     */
    public DownloadAlbumM(long albumId, String name, String coverImageUrl,
            int type, long uid, String briefIntro, long downloadTime,
            int labelType, int highLevelContentFlag, boolean isSampleAlbumTimeLimited,
            long sampleAlbumExpireTime, boolean isAlbumTimeLimited, long expireTime) {
        this.albumId = albumId;
        this.name = name;
        this.coverImageUrl = coverImageUrl;
        this.type = type;
        this.uid = uid;
        this.briefIntro = briefIntro;
        this.downloadTime = downloadTime;
        this.labelType = labelType;
        this.highLevelContentFlag = highLevelContentFlag;
        this.isSampleAlbumTimeLimited = isSampleAlbumTimeLimited;
        this.sampleAlbumExpireTime = sampleAlbumExpireTime;
        this.isAlbumTimeLimited = isAlbumTimeLimited;
        this.expireTime = expireTime;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DownloadTrackM> getList() {
        // Lazy load: the query runs only when no list is cached, so repeated calls return the same
        // list object.
        if (list == null) {
            final AppDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DownloadTrackMDao targetDao = daoSession.downloadTrackMDao;
            // The tracks-by-album query is built once per DAO and reused
            synchronized (targetDao) {
                if (targetDao.downloadAlbumMListQuery == null) {
                    QueryBuilder<DownloadTrackM> queryBuilder = targetDao.queryBuilder();
                    // eq(null) only reserves parameter slot 0; the real albumId is bound per call
                    // below.
                    queryBuilder.where(DownloadTrackMDao.Properties.AlbumId.eq(null));
                    targetDao.downloadAlbumMListQuery = queryBuilder.build();
                }
            }
            // forCurrentThread gives this thread its own query instance, so binding the parameter
            // does not disturb other threads sharing the built query.
            Query<DownloadTrackM> query = targetDao.downloadAlbumMListQuery.forCurrentThread();
            query.setParameter(0, Long.valueOf(albumId));
            List<DownloadTrackM> listNew = query.list();
            // Re-checked under the lock: if another thread stored a list meanwhile, its result is
            // kept and listNew is dropped, so all callers see one list.
            synchronized (this) {
                if(list == null) {
                    list = listNew;
                }
            }
        }
        return list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetList() {
        // Only clears the cache; the next getList call runs the query again and picks up tracks
        // added or removed since.
        list = null;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImageUrl() {
        return this.coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getBriefIntro() {
        return this.briefIntro;
    }

    public void setBriefIntro(String briefIntro) {
        this.briefIntro = briefIntro;
    }

    public long getDownloadTime() {
        return this.downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getLabelType() {
        return this.labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getHighLevelContentFlag() {
        return this.highLevelContentFlag;
    }

    /**
     * Unlike the other setters, returns this so calls can be chained.
     */
    public DownloadAlbumM setHighLevelContentFlag(int highLevelContentFlag) {
        this.highLevelContentFlag = highLevelContentFlag;
        return this;
    }

    /**
     * Reads the same field as isSampleAlbumTimeLimited; both getter and setter pairs act on one
     * value.
     */
    public boolean getIsSampleAlbumTimeLimited() {
        return this.isSampleAlbumTimeLimited;
    }

    public void setIsSampleAlbumTimeLimited(boolean isSampleAlbumTimeLimited) {
        this.isSampleAlbumTimeLimited = isSampleAlbumTimeLimited;
    }

    public long getSampleAlbumExpireTime() {
        return this.sampleAlbumExpireTime;
    }

    public void setSampleAlbumExpireTime(long sampleAlbumExpireTime) {
        this.sampleAlbumExpireTime = sampleAlbumExpireTime;
    }

    /**
     * Same field as isAlbumTimeLimited, which from sets through setAlbumTimeLimited.
     */
    public boolean getIsAlbumTimeLimited() {
        return this.isAlbumTimeLimited;
    }

    public void setIsAlbumTimeLimited(boolean isAlbumTimeLimited) {
        this.isAlbumTimeLimited = isAlbumTimeLimited;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails fast when no session is attached, since myDao is only set by __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Alternate accessor for the same field as getIsAlbumTimeLimited; changing either setter
     * changes what both getters return.
     */
    public boolean isAlbumTimeLimited() {
        return this.isAlbumTimeLimited;
    }

    public void setAlbumTimeLimited(boolean isAlbumTimeLimited) {
        this.isAlbumTimeLimited = isAlbumTimeLimited;
    }

    public boolean isSampleAlbumTimeLimited() {
        return this.isSampleAlbumTimeLimited;
    }

    public void setSampleAlbumTimeLimited(boolean isSampleAlbumTimeLimited) {
        this.isSampleAlbumTimeLimited = isSampleAlbumTimeLimited;
    }

    public void __setDaoSession(AppDaoSession daoSession) {
        this.daoSession = daoSession;
        // The entity DAO is derived from the session, so passing null detaches both at once and
        // later delete, refresh or update calls throw.
        myDao = daoSession != null ? daoSession.downloadAlbumMDao : null;
    }

    @Override
    public DownloadAlbum convert() {
        List<DownloadTrack> trackList = new ArrayList<>();
        // Loading through getList means a detached entity whose list was never filled throws
        // DaoException here instead of returning an album with no tracks.
        if (list == null){
            list = getList();
        }
        if (list != null) {
            // Each stored track is converted on its own; an empty query result gives an album with
            // an empty, not null, track list.
            for (DownloadTrackM downloadTrackM : list) {
                trackList.add(downloadTrackM.convert());
            }
        }
        // The builder receives the stored fields with the int flag mapped back to a boolean;
        // downloadTime is not passed to it.
        return new DownloadAlbum.Builder()
                .setAlbumId(albumId)
                .setCoverImageUrl(coverImageUrl)
                .setType(type)
                .setName(name)
                .setUid(uid)
                .setBriefIntro(briefIntro)
                .setList(trackList)
                .setLabelType(labelType)
                .setHighLevelContentFlag(highLevelContentFlag == 1)
                .setSampleAlbumExpireTime(sampleAlbumExpireTime)
                .setAlbumTimeLimited(isAlbumTimeLimited)
                .setSampleAlbumTimeLimited(isSampleAlbumTimeLimited)
                .setExpireTime(expireTime)
                .build();
    }

}
