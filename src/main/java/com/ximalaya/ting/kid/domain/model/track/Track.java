/*
 * Holds a playable track, built only through the nested Builder. createBuilder returns an empty
 * Builder, chained setters fill it, and build copies every builder field into the Track, handing
 * id and name to the Name superclass. Most fields are final after build; hasUgcRecord and source
 * stay writable. Helper methods turn the integer codes type, recordType and hasRichIntro into
 * boolean checks, and equality rests on id alone.
 */
package com.ximalaya.ting.kid.domain.model.track;

import android.text.TextUtils;

import com.ximalaya.ting.kid.domain.model.common.Name;

public class Track extends Name {
    public final boolean isSoldOut;
    public final long albumId;
    public final String displayName;
    public final boolean isVideo;
    public final int type;
    public final long ownerId;
    public final boolean useVideo;
    public final int sampleDuration;
    public final long chapterId;
    public final String discountPrice;
    public final boolean isSample;
    public final String vipPrice;
    public final int hasRichIntro;
    public final String price;
    public final boolean isFreeForVip;
    public final String displayVipPrice;
    public final int duration;
    public final String displayPrice;
    public final long playTimes;
    public final int recordType;
    public final int totalLength;
    public final String createTime;
    public final int aacv164Size;
    public final boolean needCharge;
    public final int episodeNo;
    public final boolean isPublic;
    public final boolean isZh;
    public final String displayDiscountPrice;
    public final boolean isCopyrightReserved;
    public final int aacv224Size;
    public final long recordId;
    /**
     * Unlike the fields above, these two are not final, so they can change after build; source
     * also has a setter below.
     */
    public boolean hasUgcRecord;
    public int source;

    /**
     * Falls back to name when displayName is null or empty, because TextUtils.isEmpty treats both
     * alike; a string of one space is not empty and is returned as is.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(displayName) ? name : displayName;
    }

    public int getSource() {
        return source;
    }

    /**
     * Only the value 1 counts: 0, 2 or any other value gives false. The Builder leaves the value
     * at 0 unless setHasRichIntro is called.
     */
    public boolean hasRichIntro() {
        return hasRichIntro == 1;
    }

    /**
     * The type code drives the access checks below: 0 free, 1 VIP, 2 payable, 3 VIP and payable, 4
     * SVip, 6 SVip and payable. Each check compares with exactly one value, so at most one is
     * true, and a code such as 5 makes all of them false. isPayable is false for 3 and 6, even
     * though those names also say payable.
     */
    public boolean isFree() {
        return type == 0;
    }

    public boolean isPayable() {
        return type == 2;
    }

    /**
     * Only recordType 1 counts as readable; the Builder leaves recordType at 0 unless
     * setRecordType is called, so a track is unreadable by default.
     */
    public boolean isReadable() {
        return recordType == 1;
    }

    public boolean isSVip() {
        return type == 4;
    }

    public boolean isSVipAndPayable() {
        return type == 6;
    }

    public boolean isVip() {
        return type == 1;
    }

    public boolean isVipAndPayable() {
        return type == 3;
    }

    /**
     * Two tracks are equal whenever their ids match, even if every other field differs: a Track
     * with id 5 equals any other Track with id 5, whatever its name or price. Any object that is
     * not a Track, including null, is unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof Track)) {
            return false;
        }
        return id == ((Track) o).id;
    }

    /**
     * Changes a track after build. equals ignores source, so a track still matches others with the
     * same id after this call.
     */
    public void setSource(int source) {
        this.source = source;
    }


    /**
     * Copies each builder field once and keeps no reference to the builder, so changing the
     * builder later does not reach this Track. id and name go to the Name constructor rather than
     * to fields declared here.
     */
    private Track(Builder builder) {
        super(builder.id, builder.name);
        ownerId = builder.ownerId;
        sampleDuration = builder.sampleDuration;
        duration = builder.duration;
        price = builder.price;
        displayPrice = builder.displayPrice;
        vipPrice = builder.vipPrice;
        displayVipPrice = builder.displayVipPrice;
        discountPrice = builder.discountPrice;
        displayDiscountPrice = builder.displayDiscountPrice;
        isFreeForVip = builder.isFreeForVip;
        isVideo = builder.isVideo;
        useVideo = builder.useVideo;
        isPublic = builder.isPublic;
        needCharge = builder.needCharge;
        isCopyrightReserved = builder.isCopyrightReserved;
        createTime = builder.createTime;
        episodeNo = builder.episodeNo;
        playTimes = builder.playTimes;
        isSample = builder.isSample;
        type = builder.type;
        albumId = builder.albumId;
        chapterId = builder.chapterId;
        totalLength = builder.totalLength;
        recordId = builder.recordId;
        aacv164Size = builder.aacv164Size;
        aacv224Size = builder.aacv224Size;
        displayName = builder.displayName;
        isSoldOut = builder.isSoldOut;
        hasRichIntro = builder.hasRichIntro;
        isZh = builder.isZh;
        recordType = builder.recordType;
        hasUgcRecord = builder.hasUgcRecord;
        source = builder.source;
    }

    /**
     * The only way to get a Builder, since its constructor is private, and so the only way to get
     * a Track, whose constructor is private as well.
     */
    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Mutable staging area for a Track. Every setter returns this so calls can be chained. Unset
     * fields keep Java defaults (0, false, null), except isZh, which starts true.
     */
    public static final class Builder {
        private long id;
        private String name;
        private long ownerId;
        private int sampleDuration;
        private int duration;
        private String price;
        private String displayPrice;
        private String vipPrice;
        private String displayVipPrice;
        private String discountPrice;
        private String displayDiscountPrice;
        private boolean isFreeForVip;
        private boolean isVideo;
        private boolean useVideo;
        private boolean isPublic;
        private boolean needCharge;
        private boolean isCopyrightReserved;
        private String createTime;
        /**
         * Starts true, so a built Track has isZh set unless setZh(false) is called.
         */
        private boolean isZh = true;
        private int episodeNo;
        private long playTimes;
        private boolean isSample;
        private int type;
        private long albumId;
        private long chapterId;
        private int totalLength;
        private long recordId;
        private int aacv164Size;
        private int aacv224Size;
        private String displayName;
        private boolean isSoldOut;
        private int hasRichIntro;
        private int recordType;
        private int source;
        private boolean hasUgcRecord;

        private Builder() {
        }

        /**
         * Can be called more than once. Each call makes a new Track from the builder's current
         * values, so one builder can be adjusted and built again without touching Tracks it built
         * earlier.
         */
        public Track build() {
            return new Track(this);
        }

        /**
         * These getters read back values already set on the builder before build.
         */
        public String getDisplayName() {
            return displayName;
        }

        public int getSource() {
            return source;
        }

        public boolean isSoldOut() {
            return isSoldOut;
        }

        public boolean isZh() {
            return isZh;
        }

        /**
         * Setters do no validation: any value, including negatives and null strings, is stored and
         * later copied by build.
         */
        public Builder setAacv164Size(int aacv164Size) {
            this.aacv164Size = aacv164Size;
            return this;
        }

        public Builder setAacv224Size(int aacv224Size) {
            this.aacv224Size = aacv224Size;
            return this;
        }

        public Builder setAlbumId(long albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setChapterId(long chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public Builder setCreateTime(String createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
            return this;
        }

        public Builder setDisplayDiscountPrice(String displayDiscountPrice) {
            this.displayDiscountPrice = displayDiscountPrice;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setDisplayPrice(String displayPrice) {
            this.displayPrice = displayPrice;
            return this;
        }

        public Builder setDisplayVipPrice(String displayVipPrice) {
            this.displayVipPrice = displayVipPrice;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setEpisodeNo(int episodeNo) {
            this.episodeNo = episodeNo;
            return this;
        }

        /**
         * Stored as an int; Track.hasRichIntro returns true only for 1.
         */
        public Builder setHasRichIntro(int hasRichIntro) {
            this.hasRichIntro = hasRichIntro;
            return this;
        }

        public Builder setHasUgcRecord(boolean hasUgcRecord) {
            this.hasUgcRecord = hasUgcRecord;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setIsCopyrightReserved(boolean isCopyrightReserved) {
            this.isCopyrightReserved = isCopyrightReserved;
            return this;
        }

        public Builder setIsFreeForVip(boolean isFreeForVip) {
            this.isFreeForVip = isFreeForVip;
            return this;
        }

        public Builder setIsPublic(boolean isPublic) {
            this.isPublic = isPublic;
            return this;
        }

        public Builder setIsVideo(boolean isVideo) {
            this.isVideo = isVideo;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setNeedCharge(boolean needCharge) {
            this.needCharge = needCharge;
            return this;
        }

        public Builder setOwnerId(long ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public Builder setPlayTimes(long playTimes) {
            this.playTimes = playTimes;
            return this;
        }

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setRecordId(long recordId) {
            this.recordId = recordId;
            return this;
        }

        public Builder setRecordType(int recordType) {
            this.recordType = recordType;
            return this;
        }

        public Builder setSample(boolean sample) {
            isSample = sample;
            return this;
        }

        public Builder setSampleDuration(int sampleDuration) {
            this.sampleDuration = sampleDuration;
            return this;
        }

        public Builder setSoldOut(boolean soldOut) {
            isSoldOut = soldOut;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setTotalLength(int totalLength) {
            this.totalLength = totalLength;
            return this;
        }

        /**
         * See Track's type checks: only 0, 1, 2, 3, 4 and 6 match one of them.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setUseVideo(boolean useVideo) {
            this.useVideo = useVideo;
            return this;
        }

        public Builder setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
            return this;
        }

        public Builder setZh(boolean zh) {
            isZh = zh;
            return this;
        }
    }
}
