package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.data.web.internal.wrapper.HomeAlbumWrapper;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;

import java.util.List;

/**
 * One page of the home-page feed.
 */
public class RecommendFeedWrapper extends BaseWrapper<RecommendFeedWrapper.Data> {

    public static class Data implements Convertible<List<HomeAlbum>> {
        public List<HomeAlbumWrapper> albumList;
        public boolean isLast;
        public long totalSize;

        @Override
        public List<HomeAlbum> convert() {
            return bulkConvert(albumList);
        }
    }
}
