/*
 * Maps a shared recording's detail response into a UgcShareDetail. The nested album and read-track
 * wrappers convert themselves, while the like count, share URL and sample info pass through
 * unchanged.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.FollowTrackWrapper;
import com.ximalaya.ting.kid.domain.model.record.RecordUgcSampleInfo;
import com.ximalaya.ting.kid.domain.model.share.UgcShareDetail;

public class UgcShareDetailWrapper extends BaseWrapper<UgcShareDetailWrapper.Data>{

    public static class Data implements Convertible<UgcShareDetail> {

        public long likeCount;

        public String shareUrl;

        public AlbumWrapper albumInfo;

        public FollowTrackWrapper readInfo;

        public RecordUgcSampleInfo ugcInfo;

        @Override
        public UgcShareDetail convert() {
            // albumInfo and readInfo are used without a null check, so a payload missing either
            // object makes convert throw NullPointerException.
            return new UgcShareDetail(likeCount, albumInfo.convert(), readInfo.convert(), ugcInfo, shareUrl);
        }
    }

}
