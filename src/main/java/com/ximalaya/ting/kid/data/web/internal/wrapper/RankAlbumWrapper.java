/*
 * Converts a ranking page into RankAlbums, copying the album list and paging numbers and reading
 * the title and update time out of extMap.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.rank.RankAlbum;
import com.ximalaya.ting.kid.domain.model.rank.RankAlbums;

import java.util.List;
import java.util.Map;

public class RankAlbumWrapper extends BaseWrapper<RankAlbumWrapper.Data> {

    public static class Data implements Convertible<RankAlbums> {

        public List<RankAlbum> dataList;

        public Map<String,Object> extMap;

        public int currentPage;

        public int pageSize;

        public int totalSize;

        @Override
        public RankAlbums convert() {
            RankAlbums rankAlbums = new RankAlbums();
            rankAlbums.dataList = this.dataList;
            rankAlbums.currentPage = this.currentPage;
            rankAlbums.pageSize = this.pageSize;
            rankAlbums.totalSize = this.totalSize;
            // extMap must be non-null and hold non-null values under both rankListName and
            // rankListUpdateTime, since toString is called on each; the update time is stored as a
            // string whatever its type.
            rankAlbums.title = extMap.get("rankListName").toString();
            rankAlbums.updateTime = extMap.get("rankListUpdateTime").toString();
            return rankAlbums;
        }
    }
}
