/*
 * Holds one album entry parsed by Gson, with field names equal to JSON keys, and converts it into
 * a domain Album through the Album builder.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetailRankInfo;

import java.util.List;

public class AlbumWrapper implements Convertible<Album> {
    public long albumId;
    public long sourceId;
    public int sourceType;
    public boolean isRead;

    public long albumUid; //专辑主播

    public String title;
    public String coverPath;

    public String action;
    public int actionType;

    public String shortIntro;
    public String richIntro;
    public List<String> labels;
    public String level;
    public List<String> levelLabels;

    public List<TagWrapper> tagList;

    public boolean isDeleted;
    public String createAt;

    public long playCount;
    public int trackCount;               //专辑总共的声音数量
    public int isFinished;
    public boolean isAuthorized;
    public int vipType;
    public int albumType;
    public int labelType;
    public boolean isSampleAlbumTimeLimited;//该专辑中的试听声音是否限时
    public long sampleAlbumExpireTime;      //试听专辑过期时间
    public boolean isFree;
    public boolean subscribe;

    /**
     * Passed through unchanged as the recommendation source and track of the album.
     */
    public String recSrc;
    public String recTrack;
    /**
     * Becomes the album's position in the builder.
     */
    public int offset;

    public AlbumDetailRankInfo albumRankInfoVO;

    public boolean isPaid;

    /**
     * vipType goes to setType, while albumType goes to setAlbumType. Tags convert in non-safe
     * mode, so a null tagList gives null tags and one failing TagWrapper aborts the whole
     * conversion.
     */
    @Override
    public Album convert() {
        return Album.createBuilder()
                .setId(albumId)
                .setReadSupported(isRead)
                .setRecSrc(recSrc)
                .setRecTrack(recTrack)
                .setPosition(offset)
                .setCoverImageUrl(coverPath)
                .setCreateTime(createAt)
                .setType(vipType)
                .setBriefIntro(shortIntro)
                .setTrackCount(trackCount)
                .setPlayTimes(playCount)
                .setAlbumType(albumType)
                .setLabelType(labelType)
                .setTags(BaseWrapper.bulkConvert(tagList))
                .setUid(albumUid)
                .setName(title)
                .setSubscribe(subscribe)
                .setAction(action)
                .setActionType(actionType)
                .setIsSampleAlbumTimeLimited(isSampleAlbumTimeLimited)
                .setSourceId(sourceId)
                .setLevel(level)
                .setLevelLabels(levelLabels)
                .setLabels(labels)
                .setSampleAlbumExpireTime(sampleAlbumExpireTime)
                .setAlbumRankInfoVO(albumRankInfoVO)
                .build();
    }

}
