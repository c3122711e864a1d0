/*
 * Presents an album, a track or an ad as one home-page recommendation item. contentType picks the
 * source: the display getters return ad values for CONTENT_AD, the track name as the title for
 * CONTENT_TRACK, and the inherited album fields otherwise. Ad items force the icon, label and vip
 * types to 0 and isRead to false. A missing track or ad object gives an empty string instead of an
 * exception.
 */
package com.ximalaya.ting.kid.domain.model.album;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.domain.model.column.HomeAlbumAd;
import com.ximalaya.ting.kid.domain.model.column.IRecommendViewItem;
import com.ximalaya.ting.kid.domain.model.track.Track;

public class HomeAlbum extends Album implements IRecommendViewItem {

    public static final int CONTENT_ALBUM = 0;
    public static final int CONTENT_TRACK = 1;
    public static final int CONTENT_AD = 2;

    /**
     * One of the three CONTENT_ constants; the builder leaves it at 0 (CONTENT_ALBUM) unless
     * setContentType is called. Any other value takes the album branch in every getter.
     */
    public int contentType;
    @Nullable
    public Track track;
    @Nullable
    public HomeAlbumAd albumAd;
    public boolean willAnimate;

    public HomeAlbum(Builder builder) {
        super(builder);
        track = builder.track;
        albumAd = builder.albumAd;
        contentType = builder.contentType;
    }

    @Override
    public String getCoverAdText() {
        // Stays null for album and track items; an ad item with no albumAd gets an empty string
        // instead.
        String coverAdText = null;
        if (contentType == CONTENT_AD) {
            coverAdText = (albumAd == null) ? "" : albumAd.getLabel();
        }
        return coverAdText;
    }

    @Override
    public String getCoverPath() {
        String coverPath;
        if (contentType == CONTENT_AD) {
            coverPath = albumAd == null ? "" : albumAd.getCover();
        } else {
            // Track items also show the album's cover, because only the title switches to the
            // track.
            coverPath = coverImageUrl;
        }
        return coverPath;
    }

    @Override
    public int getIconType() {
        if (contentType == CONTENT_AD) {
            return 0;
        }
        return albumType;
    }

    @Override
    public int getLabelType() {
        return contentType == CONTENT_AD ? 0 : labelType;
    }

    @Override
    public long getSampleAlbumExpireTime() {
        return sampleAlbumExpireTime;
    }

    @Override
    public String getTitle() {
        String title;
        if (contentType == CONTENT_TRACK) {
            title = track != null ? track.name : "";
        } else if (contentType == CONTENT_AD) {
            title = albumAd != null ? albumAd.getName() : "";
        } else {
            title = name;
        }
        return title;
    }


    @Override
    public int getVipType() {
        if (contentType == CONTENT_AD) {
            return 0;
        }
        return type;
    }

    @Override
    public boolean isRead() {
        if (contentType == CONTENT_AD) {
            return false;
        }
        return isReadSupported;
    }

    @Override
    public boolean isSampleAlbumTimeLimited() {
        return isSampleAlbumTimeLimited;
    }

    @Override
    public boolean showIcon() {
        // Always true, ad items included.
        return true;
    }

    public static class Builder extends Album.Builder {

        private Track track;
        private HomeAlbumAd albumAd;
        private int contentType;

        @Override
        public HomeAlbum build() {
            return new HomeAlbum(this);
        }

        public Builder setContentType(int type) {
            this.contentType = type;
            return this;
        }

        public Builder setHomeAlbumAd(@Nullable HomeAlbumAd albumAd) {
            this.albumAd = albumAd;
            return this;
        }

        public Builder setTrack(@Nullable Track track) {
            this.track = track;
            return this;
        }
    }
}
