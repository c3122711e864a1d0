/*
 * Fixed description of one track in a scene playlist, with album details, duration, order number,
 * status, try-out flag and VIP type. Instances come only from obtainBuilder: each Builder setter
 * stores one value and returns the Builder for chaining, and build copies every value into the
 * public final fields. Fields whose setter is never called keep Java defaults: 0, false or null.
 */
package com.ximalaya.ting.kid.domain.model.scene;

public class SceneTrack {

    public final long albumId;
    public final long albumUid;
    public final String albumCoverPath;
    public final String albumShortInfo;
    public final String albumTitle;
    public final int duration;
    public final boolean isTryOut;
    public final int no;
    public final int status;
    public final String title;
    public final long trackSourceId;
    public final String viewTitle;
    public final int vipType;
    /**
     * Stored as an int rather than a boolean; hasRichIntro() treats only the value 1 as true.
     */
    public final int hasRichIntro;

    /**
     * Private, so Builder.build is the only way to make an instance; values are copied one by one,
     * so setting a Builder again after build does not change instances already made.
     */
    private SceneTrack(Builder builder) {
        albumId = builder.albumId;
        albumUid = builder.albumUid;
        albumCoverPath = builder.albumCoverPath;
        albumShortInfo = builder.albumShortInfo;
        albumTitle = builder.albumTitle;
        duration = builder.duration;
        isTryOut = builder.isTryOut;
        no = builder.no;
        status = builder.status;
        title = builder.title;
        trackSourceId = builder.trackSourceId;
        viewTitle = builder.viewTitle;
        vipType = builder.vipType;
        hasRichIntro = builder.hasRichIntro;
    }

    public static Builder obtainBuilder() {
        return new Builder();
    }

    public boolean hasRichIntro() {
        // 1 means a rich intro is present; 0, the default, and any other value mean none.
        return hasRichIntro == 1;
    }

    public static final class Builder {
        private long albumId;
        private long albumUid;
        private String albumCoverPath;
        private String albumShortInfo;
        private String albumTitle;
        private int duration;
        private boolean isTryOut;
        private int no;
        private int status;
        private String title;
        private long trackSourceId;
        private String viewTitle;
        private int vipType;
        private int hasRichIntro;

        /**
         * Private so callers must go through SceneTrack.obtainBuilder.
         */
        private Builder() {
        }

        /**
         * Can be called more than once; each call returns a new SceneTrack from the Builder's
         * current values.
         */
        public SceneTrack build() {
            return new SceneTrack(this);
        }

        public Builder setAlbumCoverPath(String albumCoverPath) {
            this.albumCoverPath = albumCoverPath;
            return this;
        }

        public Builder setAlbumId(long albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setAlbumShortInfo(String albumShortInfo) {
            this.albumShortInfo = albumShortInfo;
            return this;
        }

        public Builder setAlbumTitle(String albumTitle) {
            this.albumTitle = albumTitle;
            return this;
        }

        public Builder setAlbumUid(long albumUid) {
            this.albumUid = albumUid;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Takes the raw int code; pass 1 to make hasRichIntro() return true.
         */
        public Builder setHasRichIntro(int hasRichIntro) {
            this.hasRichIntro = hasRichIntro;
            return this;
        }

        public Builder setIsTryOut(boolean isTryOut) {
            this.isTryOut = isTryOut;
            return this;
        }

        public Builder setNo(int no) {
            this.no = no;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTrackSourceId(long trackSourceId) {
            this.trackSourceId = trackSourceId;
            return this;
        }

        public Builder setViewTitle(String viewTitle) {
            this.viewTitle = viewTitle;
            return this;
        }

        public Builder setVipType(int vipType) {
            this.vipType = vipType;
            return this;
        }

    }

}
