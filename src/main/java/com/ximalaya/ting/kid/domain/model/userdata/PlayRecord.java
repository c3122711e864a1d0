/*
 * Holds one playback history entry for a track in an album: ids, start and end times, break
 * position, duration and display details such as names and cover. A record can only be made from a
 * nested Builder, either filled by a caller setter by setter or by from(), which lets a
 * PlayRecordSupportable.PlayRecordInjector write its ids, duration and position into a fresh
 * builder and then fills the rest. The record's own fields are public and final, so they never
 * change after build. It inherits a creation time and a mutable sync state from Synchrony. Two
 * records are equal when album id and track id match.
 */
package com.ximalaya.ting.kid.domain.model.userdata;

import java.io.Serializable;

public class PlayRecord extends Synchrony implements Serializable {

    /**
     * Values for playRecordType. from() never sets that field, so a record it builds keeps the
     * builder default 0, PLAY_RECORD_TYPE_MEDIA_IN_ALBUM, unless the injector set it.
     */
    public static final int PLAY_RECORD_TYPE_MEDIA_IN_ALBUM = 0;//普通专辑类型
    public static final int PLAY_RECORD_TYPE_MEDIA_IN_ALBUM_WITH_READING = 1;//普通专辑类型加点读
    public static final int PLAY_RECORD_TYPE_PICTURE_BOOK = 2;//绘本类型

    /**
     * 音轨
     */
    public static final int TYPE_TRACK = 1;

    /**
     * 点读
     */
    public static final int TYPE_READING = 1000;

    public final  long    albumId;
    public final  long    trackId;
    /**
     * In from(), startTime is taken as the caller passes it, while endTime is the wall clock in
     * epoch milliseconds at build time.
     */
    public final  long    startTime;
    public final  long    endTime;
    /**
     * from() always sets TYPE_TRACK; a builder whose type was never set gives 0, which matches
     * neither constant.
     */
    public final  int     type;   //1  轨道，  1000点读
    /**
     * In from(), breakSecond and duration reach the builder only through the injector's
     * injectPosition and injectDuration, not through the setters called there.
     */
    public final  int     breakSecond;
    public final  int     duration;
    /**
     * from() sets this to true only when the injector's vip type equals 2. For example, vip type 2
     * gives true, while 0 or 1 give false; vipType keeps the raw value.
     */
    public final  boolean isPaid;
    public final  String  trackName;
    public final  String  coverImageUrl;
    public final  String  albumName;
    public final  int     trackIndex;
    public final  long    recordId;
    /**
     * The builder defaults both isOnShelf and isZh to true, so an untouched builder yields an
     * on-shelf record with isZh true; from() overwrites isZh with the injector's value.
     */
    public final  boolean isOnShelf;
    public final  int     vipType;
    public final  int     playRecordType;
    public final  boolean isZh;
    public final  int     labelType;
    public final  boolean inAlbumBlackList;
    public final  boolean isKnowledgeAlbum;
    public final  String  level;
    public final  long    sourceId;

    /**
     * Copies each builder field, so later changes to the same builder do not reach a record
     * already built, and one builder can produce several records.
     */
    public PlayRecord(Builder builder) {
        albumId = builder.albumId;
        trackId = builder.trackId;
        startTime = builder.startTime;
        endTime = builder.endTime;
        type = builder.type;
        breakSecond = builder.breakSecond;
        duration = builder.duration;
        trackName = builder.trackName;
        albumName = builder.albumName;
        coverImageUrl = builder.coverImageUrl;
        trackIndex = builder.trackIndex;
        isPaid = builder.isPaid;
        isOnShelf = builder.isOnShelf;
        recordId = builder.recordId;
        vipType = builder.vipType;
        playRecordType = builder.playRecordType;
        isZh = builder.isZh;
        labelType = builder.labelType;
        inAlbumBlackList = builder.inAlbumBlackList;
        isKnowledgeAlbum = builder.isKnowledgeAlbum;
        level = builder.level;
        sourceId = builder.sourceId;
    }

    /**
     * 通过统一抽象的接口描述一个对象转换为请求的PlayRecord
     *
     * @param recordInjector 统一描述一个媒体播放对象
     */
    public static PlayRecord from(PlayRecordSupportable.PlayRecordInjector recordInjector,
                                  int breakSecond,
                                  long startTime) {
        // A null injector yields a null record rather than an exception, so callers of from() must
        // handle null.
        if (recordInjector == null) {
            return null;
        }

        Builder builder = createBuilder();
        // The injector writes its resource ids, then the duration from its own getDuration(), then
        // the break position into the builder; which builder fields these touch is decided by the
        // injector. Each inject call returns the object the next call is made on.
        recordInjector.injectResId(builder)
                .injectDuration(builder, recordInjector.getDuration())
                .injectPosition(builder, breakSecond);

        // Title becomes the album name and subtitle the track name. trackIndex, recordId,
        // playRecordType, level and sourceId are not set here and keep their builder defaults
        // unless the injector wrote them.
        return builder.setAlbumName(recordInjector.getTitle())
                .setTrackName(recordInjector.getSubtitle())
                .setStartTime(startTime)
                .setCoverImageUrl(recordInjector.getCoverImagePath())
                .setEndTime(System.currentTimeMillis())
                .setPaid(recordInjector.getVipType() == 2)
                .setZh(recordInjector.isZh())
                .setVipType(recordInjector.getVipType())
                .setLabelType(recordInjector.getLabelType())
                .setType(TYPE_TRACK)
                .setInAlbumBlackList(recordInjector.getInAlbumBlackList())
                .setIsKnowledgeAlbum(recordInjector.isKnowledgeAlbum())
                .build();
    }

    /**
     * Equality uses only albumId and trackId. For example, two plays of track 7 in album 5 with
     * different times or positions compare equal, so List.contains or indexOf treats them as one
     * entry.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;
        if (obj != null && obj instanceof PlayRecord) {
            PlayRecord record = (PlayRecord) obj;
            isEquals = albumId == record.albumId && trackId == record.trackId;
        }
        return isEquals;
    }

    /**
     * The Builder constructor is private, so this is the only way to obtain a builder outside the
     * class.
     */
    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Each setter returns this so calls can be chained. Fields that are never set keep Java
     * defaults, except isOnShelf and isZh, which start true.
     */
    public static final class Builder {

        private long albumId;
        private long trackId;
        private long startTime;
        private long endTime;
        private int type;
        private int breakSecond;
        private int duration;
        private String trackName;
        private String albumName;
        private String coverImageUrl;
        private int trackIndex;
        private boolean isPaid;
        private boolean isOnShelf = true;
        private long recordId;
        private int vipType;
        private int playRecordType;
        private boolean isZh = true;
        private int labelType;
        private boolean inAlbumBlackList;
        private boolean isKnowledgeAlbum;
        private String level;
        private long sourceId;

        private Builder() {
        }

        public PlayRecord build() {
            return new PlayRecord(this);
        }

        public boolean isZh() {
            return isZh;
        }

        public Builder setAlbumId(long albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setAlbumName(String albumName) {
            this.albumName = albumName;
            return this;
        }

        public Builder setBreakSecond(int breakSecond) {
            this.breakSecond = breakSecond;
            return this;
        }

        public Builder setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setIsKnowledgeAlbum(boolean knowledgeAlbum) {
            isKnowledgeAlbum = knowledgeAlbum;
            return this;
        }

        public Builder setLabelType(int labelType) {
            this.labelType = labelType;
            return this;
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder setOnShelf(boolean onShelf) {
            isOnShelf = onShelf;
            return this;
        }

        public Builder setPaid(boolean paid) {
            isPaid = paid;
            return this;
        }

        public Builder setPlayRecordType(int playRecordType) {
            this.playRecordType = playRecordType;
            return this;
        }

        public Builder setRecordId(long recordId) {
            this.recordId = recordId;
            return this;
        }

        public Builder setInAlbumBlackList(boolean inAlbumBlackList) {
            this.inAlbumBlackList = inAlbumBlackList;
            return this;
        }

        public Builder setSourceId(long sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setTrackId(long trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder setTrackIndex(int trackIndex) {
            this.trackIndex = trackIndex;
            return this;
        }

        public Builder setTrackName(String trackName) {
            this.trackName = trackName;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setVipType(int vipType) {
            this.vipType = vipType;
            return this;
        }

        public Builder setZh(boolean zh) {
            isZh = zh;
            return this;
        }
    }

    /**
     * Prints a subset of the fields. vipType, playRecordType, isZh, labelType, inAlbumBlackList,
     * level, sourceId and the Synchrony fields are left out.
     */
    @Override
    public String toString() {
        return "PlayRecord{" +
                "albumId=" + albumId +
                ", trackId=" + trackId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", type=" + type +
                ", breakSecond=" + breakSecond +
                ", duration=" + duration +
                ", trackName='" + trackName + '\'' +
                ", albumName='" + albumName + '\'' +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", trackIndex=" + trackIndex +
                ", isPaid=" + isPaid +
                ", isOutOfSales=" + isOnShelf +
                ", recordId=" + recordId +
                ", isKnowledgeAlbum=" + isKnowledgeAlbum +
                '}';
    }
}
