/*
 * Envelope for a page of mixed column content whose items convert to a ColumnItem according to
 * their type tag.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.column.Banners;
import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;

import java.util.List;

public class ColumnItemsWrapper extends BaseWrapper<ColumnItemsWrapper.Data> {

    public static class Data {
        /**
         * Defaults to true when the response omits isLast.
         */
        public boolean isLast = true;
        public long totalCount;
        public List<Mix> contentList;
    }

    public static class Mix implements Convertible<ColumnItem> {

        public String type; //album | bigPic | theme
        public AlbumPackageWrapper theme;
        public List<BannerWrapper> bigPicList;
        public AlbumWrapper album;

        @Override
        public ColumnItem convert() {
            if(type.equals("theme")) {
                return theme.convert();
            }
            else if(type.equals("bigPic")) {
                return new Banners(1, new HomeBg(), bulkConvert(bigPicList));
            }
            else if(type.equals("album")) {
                return album.convert();
            }
            return null;
        }
    }

}
