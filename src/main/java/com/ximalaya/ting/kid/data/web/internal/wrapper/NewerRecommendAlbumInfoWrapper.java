/*
 * Builds a NewerRecommendAlbumInfo from a guide text, an album detail and one track, each taken
 * from the nested Data.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.data.web.internal.wrapper.content.TracksWrapperV2;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.album.NewerRecommendAlbumInfo;
import com.ximalaya.ting.kid.domain.model.track.Track;

public class NewerRecommendAlbumInfoWrapper extends BaseWrapper<NewerRecommendAlbumInfoWrapper.Data> implements Convertible<NewerRecommendAlbumInfo> {

    @Override
    public NewerRecommendAlbumInfo convert() {
        String guideIntroduction = this.data.guideIntroduction;
        AlbumDetail albumDetail = this.data.albumDetail.convert();
        // Only the first track of the converted list is kept, so albumDetail and
        // trackRecordResponse must be non-null and the track list must hold at least one track.
        Track track = this.data.trackRecordResponse.convert().getData().get(0);
        return new NewerRecommendAlbumInfo(guideIntroduction, albumDetail, track);
    }

    public static class Data {

        /**
         * Starts as an empty string rather than null.
         */
        public String guideIntroduction = "";

        public AlbumDetailWrapper albumDetail;

        public TracksWrapperV2.Data trackRecordResponse;
    }
}
