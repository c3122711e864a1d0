/*
 * Maps one page of the mixed recommendation feed onto RecommendItem objects. Each Mix holds a type
 * string and the sections present for it. convert carries each non-null section across through its
 * wrapper and leaves missing ones unset. Partitions arrive as a list rather than as one entry.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.HomePartitionWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.ThemeWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.TingListWrapper;
import com.ximalaya.ting.kid.domain.model.column.RecommendItem;

import java.util.List;

public class RecommendWrapper extends BaseWrapper<RecommendWrapper.Data> {
    public static class Data {
        /**
         * Starts true, so a page counts as the last unless the field is set to false.
         */
        public boolean isLast = true;
        public long totalCount;
        public List<Mix> contentList;
    }

    public static class Mix implements Convertible<RecommendItem> {
        String type;
        List<BannerWrapper> bigPicList;
        ThemeWrapper theme;
        List<HomePartitionWrapper> homePartitionList;
        TingListWrapper tingList;
        List<FrequentlyPlayingWrapper> mostListens;

        @Override
        public RecommendItem convert() {
            RecommendItem item = new RecommendItem();
            item.setType(type);
            if (bigPicList != null) {
                item.setBigPicList(bulkConvert(bigPicList));
            }
            if (theme != null) {
                item.setTheme(theme.convert());
            }
            // The list of partition wrappers goes through bulkConvert to become the item's
            // partition list.
            if (homePartitionList != null) {
                item.setHomePartitionList(bulkConvert(homePartitionList));
            }
            if (tingList != null) {
                item.setTingList(tingList.convert());
            }
            if (mostListens != null) {
                item.setMostListens(bulkConvert(mostListens));
            }
            return item;
        }
    }
}
