/*
 * Maps a search response holding a keyword plus one list of albums and one list of tracks into an
 * AutoWord. The outer convert copies the keyword and the per-list paging values, then hands each
 * list to bulkConvert, which calls convert on every nested SearchAlbumWrapper or
 * SearchTrackWrapper. The nested wrappers compute nothing; each copies its fields one to one onto
 * a new SearchAlbum or SearchTrack.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.search;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetailRankInfo;
import com.ximalaya.ting.kid.domain.model.search.AutoWord;
import com.ximalaya.ting.kid.domain.model.search.SearchAlbum;
import com.ximalaya.ting.kid.domain.model.search.SearchTrack;

import java.util.List;

public class AutoWordWrapper extends BaseWrapper<AutoWordWrapper.Data> implements Convertible<AutoWord> {
    /**
     * Fields are package-private with no setters, so they are filled by the deserializer or by
     * code in this package; the album half and the record half each carry a total count and a
     * last-page flag.
     */
    public static class Data {
        String keyValue;

        int albumTotalCount;
        boolean albumIsLast;
        List<SearchAlbumWrapper> albumList;

        int recordTotalCount;
        boolean recordIsLast;
        List<SearchTrackWrapper> recordList;
    }

    @Override
    public AutoWord convert() {
        // Reads the inherited data field once into a local so the rest of the method works on one
        // reference.
        Data data = this.data;

        AutoWord info = new AutoWord();
        info.setKeyValue(data.keyValue);

        // Counts and last-page flags are taken from the response as-is, not derived from the sizes
        // of the lists below.
        info.setAlbumTotalCount(data.albumTotalCount);
        info.setAlbumIsLast(data.albumIsLast);
        info.setRecordTotalCount(data.recordTotalCount);
        info.setRecordIsLast(data.recordIsLast);

        // Each element is converted by its own wrapper, so album wrappers become SearchAlbum
        // objects and record wrappers become SearchTrack objects.
        info.setAlbumList(bulkConvert(data.albumList));
        info.setRecordList(bulkConvert(data.recordList));
        return info;
    }


    /**
     * One album hit from the search response; convert copies every field onto a new SearchAlbum,
     * with no computation.
     */
    public static class SearchAlbumWrapper implements Convertible<SearchAlbum> {
        long albumId;

        long albumUid;

        String title;

        String coverPath;

        int playCount;

        /**
         * Kept apart from playCount; each of the two goes to its own setter.
         */
        int albumPlayCount;

        int trackCount;

        int vipType;

        String shortIntro;

        int labelType;

        int totalRecordCount;

        /**
         * The is-prefixed booleans map to setters without the prefix, so isRead goes to setRead.
         */
        boolean isRead;

        String albumTitle;

        int albumType;

        boolean isSampleAlbumTimeLimited;

        boolean isAlbumTimeLimited;

        String subTitle;

        /**
         * The two expiry values pair with the two time-limited flags and are copied as raw longs,
         * with no unit conversion here.
         */
        long sampleAlbumExpireTime;

        long expireTime;

        public int level;

        public List<String> levelLabels;

        public List<String> labels;

        public long sourceId;

        /**
         * Already the domain AlbumDetailRankInfo type, so it is passed on directly instead of
         * through a wrapper.
         */
        public AlbumDetailRankInfo albumRankInfoVO;

        @Override
        public SearchAlbum convert() {
            SearchAlbum album = new SearchAlbum();
            album.setAlbumId(albumId);
            album.setAlbumUid(albumUid);
            album.setCoverPath(coverPath);
            album.setPlayCount(playCount);
            album.setShortIntro(shortIntro);
            album.setTitle(title);
            album.setTrackCount(trackCount);
            album.setVipType(vipType);
            album.setLabelType(labelType);

            album.setAlbumPlayCount(albumPlayCount);
            album.setTotalRecordCount(totalRecordCount);
            album.setRead(isRead);
            album.setAlbumTitle(albumTitle);
            album.setAlbumType(albumType);

            album.setSampleAlbumTimeLimited(isSampleAlbumTimeLimited);
            album.setSampleAlbumExpireTime(sampleAlbumExpireTime);
            album.setAlbumTimeLimited(isAlbumTimeLimited);
            album.setExpireTime(expireTime);
            album.setSubTitle(subTitle);
            album.setLevel(level);
            album.setLevelLabels(levelLabels);
            album.setLabels(labels);
            album.setSourceId(sourceId);
            album.setAlbumRankInfoVO(albumRankInfoVO);
            return album;
        }
    }

    /**
     * One track hit from the search response; convert copies every field onto a new SearchTrack.
     */
    public class SearchTrackWrapper implements Convertible<SearchTrack> {
        String recordTitle;

        long recordId;

        long recordDuration;

        String albumTitle;

        /**
         * trackId, recordId and sourceId are three separate identifiers, each copied to its own
         * setter.
         */
        long trackId;

        long sourceId;

        int hasRichIntro;

        /**
         * Copied through setClass, following the same prefix-dropping pattern as the other
         * booleans.
         */
        boolean isClass;

        /**
         * 所属专辑ID
         */
        long albumId;

        /**
         * 课程ID
         */
        long courseId;

        /**
         * 专辑封面
         */
        String albumCoverPath;

        long playCount;

        int albumPayType;

        int albumType;

        String trackTitle;

        boolean isTryOut;

        int albumLabelType;

        @Override
        public SearchTrack convert() {
            // Straight field-to-setter copy; isTryOut goes to setTryOut.
            SearchTrack track = new SearchTrack();
            track.setRecordId(recordId);
            track.setRecordTitle(recordTitle);
            track.setRecordDuration(recordDuration);
            track.setAlbumId(albumId);
            track.setAlbumTitle(albumTitle);
            track.setTrackId(trackId);
            track.setHasRichIntro(hasRichIntro);
            track.setClass(isClass);
            track.setCourseId(courseId);
            track.setAlbumCoverPath(albumCoverPath);
            track.setPlayCount(playCount);
            track.setAlbumPayType(albumPayType);
            track.setAlbumType(albumType);
            track.setSourceId(sourceId);
            track.setTrackTitle(trackTitle);
            track.setTryOut(isTryOut);
            track.setAlbumLabelType(albumLabelType);
            return track;
        }
    }
}
