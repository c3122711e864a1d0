/*
 * A mutable, serializable bean for one track in a subscription listing. It pairs album-level
 * values with record-prefixed values for the track itself, all reached through plain getters and
 * setters. A few methods derive answers from int codes: hasRichIntro() and isVip() test for 1, and
 * isOutOfShelf() tests recordStatus against TRACK_OUT_OF_STOCK. A new instance has recordStatus 0,
 * so it counts as out of shelf until setRecordStatus stores a value other than 0.
 */
package com.ximalaya.ting.kid.domain.model.track;

import com.ximalaya.ting.kid.domain.model.common.Tag;

import java.io.Serializable;
import java.util.List;

public class SubscribeTrack implements Serializable {

    // 声音下线
    public static final int TRACK_OUT_OF_STOCK = 0;

    /**
     * A fixed value keeps the serialized form's version identifier from changing whenever the
     * class is recompiled.
     */
    private static final long serialVersionUID = 1;

    private long trackId;
    private String title;
    private long albumId;
    private long albumUid;
    private boolean isPaid;
    private int playCount;
    private String coverPath;
    private int hasRichIntro;
    /**
     * Public as well as wrapped by getAlbumType and setAlbumType, so it can be written either way.
     */
    public int albumType;
    private boolean highLevelContentFlag;
    private int vipType;

    private String recordTitle;
    private String shortIntro;
    private int recordVipType;
    private long recordId;
    private boolean recordIsDelete;
    private String playPath;
    private int recordAacv164Size;
    private int recordAacv224Size;
    private int recordNo;
    private int recordIsPaid;
    private boolean recordIsTryOut;
    /**
     * 状态
     * 0:下线不能播放
     */
    private int recordStatus;
    private long recordDuration;
    private long sourceId;
    private List<Tag> tags;


    public long getAlbumId() {
        return albumId;
    }

    public int getAlbumType() {
        return albumType;
    }

    public long getAlbumUid() {
        return albumUid;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getHasRichIntro() {
        return hasRichIntro;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getPlayPath() {
        return playPath;
    }

    public int getRecordAacv164Size() {
        return recordAacv164Size;
    }

    public int getRecordAacv224Size() {
        return recordAacv224Size;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public long getRecordId() {
        return recordId;
    }

    public int getRecordIsPaid() {
        return recordIsPaid;
    }

    /**
     * Returns the same field as isRecordIsTryOut(), so both names always agree.
     */
    public boolean getRecordIsTryOut() {
        return recordIsTryOut;
    }

    public int getRecordNo() {
        return recordNo;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public int getRecordVipType() {
        return recordVipType;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public long getSourceId() {
        return sourceId;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public long getTrackId() {
        return trackId;
    }

    public int getVipType() {
        return vipType;
    }

    /**
     * Only 1 counts as true. For example, 0 or 2 both return false.
     */
    public boolean hasRichIntro() {
        return hasRichIntro == 1;
    }

    public boolean isHighLevelContentFlag() {
        return highLevelContentFlag;
    }

    /**
     * Compares against TRACK_OUT_OF_STOCK, which is 0, so any nonzero recordStatus, such as 1 or
     * -1, counts as on shelf.
     */
    public boolean isOutOfShelf() {
        return recordStatus == TRACK_OUT_OF_STOCK;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isRecordIsDelete() {
        return recordIsDelete;
    }

    public boolean isRecordIsTryOut() {
        return recordIsTryOut;
    }

    /**
     * Reads recordVipType, not vipType, so setVipType has no effect on this result.
     */
    public boolean isVip() {
        return recordVipType == 1;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setAlbumUid(long albumUid) {
        this.albumUid = albumUid;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setHasRichIntro(int hasRichIntro) {
        this.hasRichIntro = hasRichIntro;
    }

    /**
     * Unlike the other setters, this returns the instance, so calls can be chained after it.
     */
    public SubscribeTrack setHighLevelContentFlag(boolean highLevelContentFlag) {
        this.highLevelContentFlag = highLevelContentFlag;
        return this;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public void setRecordAacv164Size(int recordAacv164Size) {
        this.recordAacv164Size = recordAacv164Size;
    }

    public void setRecordAacv224Size(int recordAacv224Size) {
        this.recordAacv224Size = recordAacv224Size;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRecordIsDelete(boolean recordIsDelete) {
        this.recordIsDelete = recordIsDelete;
    }

    public void setRecordIsPaid(int recordIsPaid) {
        this.recordIsPaid = recordIsPaid;
    }

    public void setRecordIsTryOut(boolean recordIsTryOut) {
        this.recordIsTryOut = recordIsTryOut;
    }

    public void setRecordNo(int recordNo) {
        this.recordNo = recordNo;
    }

    /**
     * The value 0 here makes isOutOfShelf() return true.
     */
    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setRecordVipType(int recordVipType) {
        this.recordVipType = recordVipType;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

}
