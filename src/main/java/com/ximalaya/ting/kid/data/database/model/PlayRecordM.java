/*
 * Holds a play record in the flat shape used for storage and JSON and converts it to and from the
 * domain PlayRecord. from() copies a PlayRecord field by field, and convert() rebuilds one through
 * PlayRecord's builder. Two fields are kept as integer codes rather than booleans: status (1 means
 * on shelf) and isZh (stored inverted). Gson maps the JSON key "recordId" to trackRecordId, while
 * the Long recordId goes under "unused". syncState is set only by the constructors and
 * setSyncState; neither conversion reads or writes it.
 */
package com.ximalaya.ting.kid.data.database.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;

public class PlayRecordM implements Convertible<PlayRecord> {

    /**
     * Builds the model through the no-arg constructor, so the result starts with syncState 1.
     * recordId and shortIntro are left unset, so they stay null. Several fields change names here:
     * coverImageUrl becomes coverPath, endTime becomes endedAt, duration becomes length, albumName
     * becomes title and playRecordType becomes albumType.
     */
    public static PlayRecordM from(PlayRecord r) {
        PlayRecordM m = new PlayRecordM();
        m.albumId = r.albumId;
        m.breakSecond = r.breakSecond;
        m.coverPath = r.coverImageUrl;
        m.endedAt = r.endTime;
        m.length = r.duration;
        m.occurTime = r.occurTime;
        m.startedAt = r.startTime;
        m.title = r.albumName;
        m.trackTitle = r.trackName;
        m.trackId = r.trackId;
        m.trackIndex = r.trackIndex;
        m.isPaid = r.isPaid;
        // Any value other than 1 in status is read back by convert() as off shelf.
        m.status = r.isOnShelf ? 1 : 0;
        m.trackRecordId = r.recordId;
        m.vipType = r.vipType;
        m.albumType = r.playRecordType;
        // The flag is stored inverted: r.isZh true gives 0 and false gives 1. convert() undoes
        // this with isZh == 0, so true maps to 0 and back to true.
        m.isZh = !r.isZh ? 1 : 0;
        m.labelType = r.labelType;
        m.inAlbumBlackList = r.inAlbumBlackList;
        m.isKnowledgeAlbum = r.isKnowledgeAlbum;
        m.level = r.level;
        m.sourceId = r.sourceId;
        return m;
    }

    /**
     * Always sets type 1. The length is cast to int, so values beyond the int range lose their
     * high bits. occurTime, shortIntro, recordId and syncState are not passed to the builder, so
     * they do not survive the conversion.
     */
    @Override
    public PlayRecord convert() {
        return PlayRecord.createBuilder()
                .setType(1)
                .setTrackId(trackId)
                .setStartTime(startedAt)
                .setTrackName(trackTitle)
                .setAlbumName(title)
                .setEndTime(endedAt)
                .setOnShelf(status == 1)
                .setDuration(((int) length))
                .setCoverImageUrl(coverPath)
                .setBreakSecond(breakSecond)
                .setAlbumId(albumId)
                .setTrackIndex(trackIndex)
                .setPaid(isPaid)
                .setVipType(vipType)
                .setRecordId(trackRecordId)
                .setPlayRecordType(albumType)
                .setZh(isZh == 0)
                .setLabelType(labelType)
                .setInAlbumBlackList(inAlbumBlackList)
                .setIsKnowledgeAlbum(isKnowledgeAlbum)
                .setLevel(level)
                .setSourceId(sourceId)
                .build();
    }

    /**
     * syncState starts at 1 for every model built this way, including each one from() returns.
     */
    public PlayRecordM() {
        syncState = 1;
    }

    /**
     * Sets every field, syncState and the nullable recordId included, with no conversion. status
     * and isZh must already be in their stored integer form.
     */
    public PlayRecordM(Long recordId, int breakSecond, String coverPath, long endedAt, long albumId, long length,
                       String shortIntro, long startedAt, String title, String trackTitle, long trackId,
                       long occurTime, int trackIndex, boolean isPaid, int status, long trackRecordId,
                       int vipType, int albumType, int isZh, int syncState, int labelType,
                       boolean inAlbumBlackList,
                       boolean isKnowledgeAlbum, String level, long sourceId) {
        this.recordId = recordId;
        this.breakSecond = breakSecond;
        this.coverPath = coverPath;
        this.endedAt = endedAt;
        this.albumId = albumId;
        this.length = length;
        this.shortIntro = shortIntro;
        this.startedAt = startedAt;
        this.title = title;
        this.trackTitle = trackTitle;
        this.trackId = trackId;
        this.occurTime = occurTime;
        this.trackIndex = trackIndex;
        this.isPaid = isPaid;
        this.status = status;
        this.trackRecordId = trackRecordId;
        this.vipType = vipType;
        this.albumType = albumType;
        this.isZh = isZh;
        this.syncState = syncState;
        this.labelType = labelType;
        this.inAlbumBlackList = inAlbumBlackList;
        this.isKnowledgeAlbum = isKnowledgeAlbum;
        this.level = level;
        this.sourceId = sourceId;
    }

    public Long getRecordId() {
        return recordId;
    }

    public int getBreakSecond() {
        return breakSecond;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getLength() {
        return length;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getSyncState() {
        return syncState;
    }

    public long getTrackRecordId() {
        return trackRecordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setBreakSecond(int breakSecond) {
        this.breakSecond = breakSecond;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public boolean isPaid() {
        return isPaid;
    }

    /**
     * Returns this so calls can be chained. setStatus, setAlbumType and setAlbumId do the same,
     * but the other setters return void.
     */
    public PlayRecordM setPaid(boolean paid) {
        isPaid = paid;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public PlayRecordM setStatus(int status) {
        this.status = status;
        return this;
    }

    public void setTrackRecordId(long trackRecordId) {
        this.trackRecordId = trackRecordId;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getAlbumType() {
        return albumType;
    }

    public PlayRecordM setAlbumType(int albumType) {
        this.albumType = albumType;
        return this;
    }

    public PlayRecordM setAlbumId(long albumId) {
        this.albumId = albumId;
        return this;
    }

    public int getIsZh() {
        return isZh;
    }

    public void setIsZh(int isZh) {
        this.isZh = isZh;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public boolean getInAlbumBlackList() {
        return inAlbumBlackList;
    }

    public void setInAlbumBlackList(boolean inAlbumBlackList) {
        this.inAlbumBlackList = inAlbumBlackList;
    }

    public boolean getIsKnowledgeAlbum() {
        return isKnowledgeAlbum;
    }

    public boolean isKnowledgeAlbum() {
        return isKnowledgeAlbum;
    }

    public void setIsKnowledgeAlbum(boolean isKnowledgeAlbum) {
        this.isKnowledgeAlbum = isKnowledgeAlbum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Reads the same field as isPaid(), and setIsPaid writes the same field as setPaid; only the
     * return type differs.
     */
    public boolean getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean paid) {
        isPaid = paid;
    }

    public void setKnowledgeAlbum(boolean knowledgeAlbum) {
        isKnowledgeAlbum = knowledgeAlbum;
    }

    /**
     * Gson reads and writes this field under the JSON key "unused", so a JSON "recordId" value
     * never lands here.
     */
    @SerializedName("unused")
    public Long recordId;
    public int breakSecond;
    public String coverPath;
    public long endedAt;
    public long albumId;
    public long length;
    public String shortIntro;
    public long startedAt;
    public String title;
    public String trackTitle;
    public long trackId;
    public long occurTime;
    public int trackIndex;
    public boolean isPaid;
    public int status;
    /**
     * The JSON key "recordId" maps to this field, which holds PlayRecord.recordId.
     */
    @SerializedName("recordId")
    public long trackRecordId;
    public int vipType;
    public int syncState;
    public int albumType;
    /**
     * Holds 0 when the domain flag is true and 1 when it is false.
     */
    public int isZh;
    public int labelType;
    public boolean inAlbumBlackList;
    public boolean isKnowledgeAlbum;
    public String level;
    public long sourceId;
}
