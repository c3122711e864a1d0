/*
 * Carries the data for one subscribed album: ids, name, short and rich intro, cover, finish and
 * shelf state, the last update and several type and count values. An instance is made only by
 * filling the nested Builder from createBuilder() and calling build(), which copies every builder
 * field across. Identity and text fields are final. albumType, vipType, labelType, updateCount and
 * sourceId stay public and writable after construction.
 */
package com.ximalaya.ting.kid.domain.model.userdata;

public class Subscription {

    /**
     * These fields are assigned once, in the private constructor, and never reassigned.
     */
    public final  long    albumId;
    public final  long    albumUid;

    public final  String  albumName;
    public final  String  shortIntro;
    public final  String  lastUpdateTrackName;
    public final  String  richIntro;
    public final  String  coverImageUrl;

    public final  boolean isFinished;
    public final  long    lastUpdateTime;
    public final  boolean isOnShelf;
    public final  boolean isPaid;
    /**
     * Not final: unlike the fields above, code holding an instance can overwrite these five after
     * build.
     */
    public int     albumType;
    public int     vipType;
    public int     labelType;
    public int     updateCount;
    public long    sourceId;

    /**
     * Private, so build() is the only way in. Each field is copied, so later builder changes do
     * not reach an instance already built.
     */
    private Subscription(Builder builder) {
        albumType = builder.albumType;
        albumId = builder.albumId;
        albumUid = builder.albumUid;
        albumName = builder.albumName;
        coverImageUrl = builder.coverImageUrl;
        isFinished = builder.isFinished;
        lastUpdateTime = builder.lastUpdateTime;
        lastUpdateTrackName = builder.lastUpdateTrackName;
        shortIntro = builder.shortIntro;
        richIntro = builder.richIntro;
        isOnShelf = builder.isOnShelf;
        isPaid = builder.isPaid;
        vipType = builder.vipType;
        labelType = builder.labelType;
        updateCount = builder.updateCount;
        sourceId = builder.sourceId;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Setters return this for chaining. Any field not set keeps the Java default of 0, false or
     * null.
     */
    public static final class Builder {
        private long    albumId;
        private long    albumUid;
        private String  albumName;
        private String  coverImageUrl;
        private boolean isFinished;
        private long    lastUpdateTime;
        private String  lastUpdateTrackName;
        private String  shortIntro;
        private String  richIntro;
        /**
         * Defaults to false, so a subscription counts as off shelf unless setIsOnShelf(true) is
         * called; PlayRecord's builder defaults the same flag to true.
         */
        private boolean isOnShelf;
        private boolean isPaid;
        /**
         * vipType, albumType and sourceId are public, so they can be assigned directly as well as
         * through their setters before build().
         */
        public  int     vipType;
        private int     labelType;
        private int     updateCount;
        public  int     albumType;
        public  long    sourceId;

        private Builder() {
        }

        public Subscription build() {
            return new Subscription(this);
        }

        public Builder setAlbumId(long albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setAlbumName(String albumName) {
            this.albumName = albumName;
            return this;
        }

        public Builder setAlbumType(int albumType) {
            this.albumType = albumType;
            return this;
        }

        public Builder setAlbumUid(long albumUid) {
            this.albumUid = albumUid;
            return this;
        }

        public Builder setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
            return this;
        }

        public Builder setIsFinished(boolean finished) {
            this.isFinished = finished;
            return this;
        }

        public Builder setIsOnShelf(boolean onShelf) {
            isOnShelf = onShelf;
            return this;
        }

        public Builder setLabelType(int labelType) {
            this.labelType = labelType;
            return this;
        }

        public Builder setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        public Builder setLastUpdateTrackName(String lastUpdateTrackName) {
            this.lastUpdateTrackName = lastUpdateTrackName;
            return this;
        }

        public Builder setPaid(boolean paid) {
            isPaid = paid;
            return this;
        }

        public Builder setRichIntro(String richIntro) {
            this.richIntro = richIntro;
            return this;
        }

        public Builder setShortIntro(String shortIntro) {
            this.shortIntro = shortIntro;
            return this;
        }

        public Builder setSourceId(long sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setUpdateCount(int updateCount) {
            this.updateCount = updateCount;
            return this;
        }

        public Builder setVipType(int vipType) {
            this.vipType = vipType;
            return this;
        }
    }

}
