package com.ximalaya.ting.kid.domain.model.search;

import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetailRankInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索专辑
 */
public class SearchAlbum implements Serializable {

    private long albumId;
    private long albumUid;
    private String title;
    private String coverPath;
    private int playCount;
    private int albumPlayCount;
    private int trackCount;
    private int vipType;
    private String shortIntro;
    private int labelType;
    private int totalRecordCount;
    private boolean read;
    private String albumTitle;
    private int albumType;
    private boolean sampleAlbumTimeLimited;
    private boolean albumTimeLimited;
    private String subTitle;
    private long sampleAlbumExpireTime;
    private long expireTime;
    private int level;
    private List<String> levelLabels;
    private List<String> labels;
    private long sourceId;
    private AlbumDetailRankInfo albumRankInfoVO;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getAlbumUid() {
        return albumUid;
    }

    public void setAlbumUid(long albumUid) {
        this.albumUid = albumUid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getAlbumPlayCount() {
        return albumPlayCount;
    }

    public void setAlbumPlayCount(int albumPlayCount) {
        this.albumPlayCount = albumPlayCount;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    public void setTotalRecordCount(int totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public boolean isSampleAlbumTimeLimited() {
        return sampleAlbumTimeLimited;
    }

    public void setSampleAlbumTimeLimited(boolean sampleAlbumTimeLimited) {
        this.sampleAlbumTimeLimited = sampleAlbumTimeLimited;
    }

    public boolean isAlbumTimeLimited() {
        return albumTimeLimited;
    }

    public void setAlbumTimeLimited(boolean albumTimeLimited) {
        this.albumTimeLimited = albumTimeLimited;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getSampleAlbumExpireTime() {
        return sampleAlbumExpireTime;
    }

    public void setSampleAlbumExpireTime(long sampleAlbumExpireTime) {
        this.sampleAlbumExpireTime = sampleAlbumExpireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<String> getLevelLabels() {
        return levelLabels;
    }

    public void setLevelLabels(List<String> levelLabels) {
        this.levelLabels = levelLabels;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public AlbumDetailRankInfo getAlbumRankInfoVO() {
        return albumRankInfoVO;
    }

    public void setAlbumRankInfoVO(AlbumDetailRankInfo albumRankInfoVO) {
        this.albumRankInfoVO = albumRankInfoVO;
    }

    public boolean isPicBook() {
        return albumType == Album.ALBUM_TYPE_PIC_BOOK;
    }
}
