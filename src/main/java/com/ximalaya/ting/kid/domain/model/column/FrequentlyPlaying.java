/*
 * Immutable entry for a played album track: the album, its cover, the track position and break
 * point, and the paid, VIP, album and label type codes. Instances are made only through the nested
 * Builder, whose setters each return the builder for chaining. build copies every builder field
 * into the final fields, so later changes to the builder do not affect objects already built.
 * Fields never set on the builder keep Java defaults: 0, false or null.
 */
package com.ximalaya.ting.kid.domain.model.column;

import java.io.Serializable;

public class FrequentlyPlaying implements ColumnItem, Serializable {

    public final long albumId;
    public final String albumName;
    public final String coverImageUrl;
    public final long trackId;
    public final int breakSecond;
    public final int duration;
    public final int trackIndex;
    public final boolean isPaid;
    public final int vipType;
    public final int albumType;
    public final int labelType;

    /**
     * Private, so the Builder is the only way in; it reads the builder's private fields directly,
     * which the nested class allows.
     */
    private FrequentlyPlaying(Builder builder) {
        this.albumId = builder.albumId;
        this.albumName = builder.albumName;
        this.coverImageUrl = builder.coverImageUrl;
        this.trackId = builder.trackId;
        this.breakSecond = builder.breakSecond;
        this.duration = builder.duration;
        this.trackIndex = builder.trackIndex;
        this.isPaid = builder.isPaid;
        this.vipType = builder.vipType;
        this.albumType = builder.albumType;
        this.labelType = builder.labelType;
    }

    /**
     * Each call returns a new builder. One builder can still be reused for several builds, and
     * each build takes the values set at that moment.
     */
    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * True only when albumType is 3; every other album type returns false.
     */
    public boolean isExampleClass() {
        return albumType == 3;
    }

    /**
     * True only for vipType 1, so an unset builder value of 0 gives false.
     */
    public boolean isVip() {
        return vipType == 1;
    }

    /**
     * Mutable builder with no checks on any value; it holds the values until build copies them.
     */
    public static final class Builder {
        private long albumId;
        private String albumName;
        private String coverImageUrl;
        private long trackId;
        private int breakSecond;
        private int duration;
        private int trackIndex;
        private boolean isPaid;
        private int albumType;
        private int labelType;
        /**
         * User Vip Type
         */
        public int vipType;

        /**
         * Private, so builders come only from createBuilder.
         */
        private Builder() {
        }

        public Builder setAlbumId(long albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setAlbumName(String albumName) {
            this.albumName = albumName;
            return this;
        }

        public Builder setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
            return this;
        }

        public Builder setTrackId(long trackId) {
            this.trackId = trackId;
            return this;
        }

        /**
         * Stored as given; nothing compares breakSecond with duration.
         */
        public Builder setBreakSecond(int breakSecond) {
            this.breakSecond = breakSecond;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setTrackIndex(int trackIndex) {
            this.trackIndex = trackIndex;
            return this;
        }

        public Builder setPaid(boolean paid) {
            isPaid = paid;
            return this;
        }

        public Builder setAlbumType(int albumType) {
            this.albumType = albumType;
            return this;
        }

        public Builder setVipType(int vipType) {
            this.vipType = vipType;
            return this;
        }

        public Builder setLabelType(int labelType) {
            this.labelType = labelType;
            return this;
        }

        /**
         * No validation. An empty builder yields albumId 0 and trackId 0 with null name and cover.
         */
        public FrequentlyPlaying build() {
            return new FrequentlyPlaying(this);
        }
    }
}
