/*
 * Holds one home-page album as received and turns it into a HomeAlbum in convert. The nested ad
 * wrapper and track stub are converted first, each only when present. Most fields are then copied
 * one-to-one into a HomeAlbum.Builder chain, and the two tag lists pass through
 * BaseWrapper.bulkConvert on the way. Several fields are renamed along the way, so the builder
 * setter for a field does not always match its name here.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.album.AlbumDetailRankInfo;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.column.HomeAlbumAd;
import com.ximalaya.ting.kid.domain.model.track.Track;

import java.util.List;

public class HomeAlbumWrapper implements Convertible<HomeAlbum> {

    /**
     * Copied to setReadSupported in convert.
     */
    public boolean isRead;

    public String recSrc;

    public String recTrack;

    public int isFinished;

    /**
     * Passed to setPosition, not to a setter named after offset.
     */
    public int offset;

    public String coverPath;

    public String createAt;

    /**
     * Goes to setType, while albumType goes separately to setAlbumType.
     */
    public int vipType;

    public String shortIntro;

    public int trackCount;

    public long playCount;

    public int albumType;

    public long sourceId;

    public int sourceType;

    /**
     * Both tag lists are converted element by element through BaseWrapper.bulkConvert before
     * reaching the builder.
     */
    public List<TagWrapper> tagList;

    public List<TagWrapper> newTagList;

    public long albumUid;

    public String title;

    public boolean subscribe;

    public String action;

    public int actionType;

    public int labelType;

    public boolean isSampleAlbumTimeLimited;

    public long sampleAlbumExpireTime;

    public String level;

    public List<String> levelLabels;

    public List<String> labels;

    public AlbumDetailRankInfo albumRankInfoVO;

    public boolean realTimeData;

    public Long commentBusinessId;

    public String commentContent;

    public boolean isPaid;

    public boolean isAuthorized;

    public boolean isFree;

    public boolean isDeleted;

    /**
     * Becomes the HomeAlbum id; albumUid is passed separately through setUid.
     */
    public long albumId;

    public String richIntro;

    int contentType;

    /**
     * Converted only when not null; otherwise the HomeAlbum gets a null ad.
     */
    HomeAlbumAdWrapper advertising;

    public static class HomeAlbumAdWrapper implements Convertible<HomeAlbumAd> {

        public String cover;

        public String name;

        public String label;

        public String linkUrl;

        private HomeAlbumAdWrapper() {}

        /**
         * Each of the four strings is swapped for an empty string when null, so HomeAlbumAd is
         * always built from non-null strings.
         */
        @Override
        public HomeAlbumAd convert() {
            String cover = this.cover;
            if (cover == null) {
                cover = "";
            }
            String name = this.name;
            if (name == null) {
                name = "";
            }
            String label = this.label;
            if (label == null) {
                label = "";
            }
            String linkUrl = this.linkUrl;
            if (linkUrl == null) {
                linkUrl = "";
            }
            return new HomeAlbumAd(cover, name, label, linkUrl);
        }
    }


    /**
     * When null, convert passes a null Track; otherwise only its trackId and trackTitle are copied
     * into a new Track.
     */
    SimpleTrack track;

    public static class SimpleTrack {

        long trackId;

        String trackTitle;

        private SimpleTrack() {}

    }

    @Override
    public HomeAlbum convert() {
        Track track = this.track != null ? Track.createBuilder()
                .setId(this.track.trackId)
                .setName(this.track.trackTitle)
                .build() : null;

        HomeAlbumAd homeAlbumAd = advertising != null ? advertising.convert() : null;

        // The chain up to setCommentContent is cast back to HomeAlbum.Builder so that
        // setContentType, setTrack and setHomeAlbumAd can follow, attaching the track and ad built
        // above.
        return ((HomeAlbum.Builder) new HomeAlbum.Builder().setId(albumId)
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
                .setSourceId(sourceId)
                .setTags(BaseWrapper.bulkConvert(tagList))
                .setNewTags(BaseWrapper.bulkConvert(newTagList))
                .setUid(albumUid)
                .setName(title)
                .setSubscribe(subscribe)
                .setAction(action)
                .setActionType(actionType)
                .setLabelType(labelType)
                .setIsSampleAlbumTimeLimited(isSampleAlbumTimeLimited)
                .setSampleAlbumExpireTime(sampleAlbumExpireTime)
                .setLevel(level)
                .setLevelLabels(levelLabels)
                .setLabels(labels)
                .setAlbumRankInfoVO(albumRankInfoVO)
                .setRealTimeData(realTimeData)
                .setCommentBusinessId(commentBusinessId)
                .setCommentContent(commentContent))
                .setContentType(contentType)
                .setTrack(track)
                .setHomeAlbumAd(homeAlbumAd)
                .build();
    }
}
