/*
 * Maps one page of the mixed home feed response onto RecommendBItem objects. Data holds paging
 * flags and a list of Mix entries. Each Mix carries a type string plus whichever sections apply.
 * convert copies every non-null section across, converting nested wrappers along the way, so
 * absent sections stay unset on the item. Unlike RecommendWrapper, a Mix here carries a single
 * homePartition and a homeBg.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.HomeBgWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.PartitionWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.ThemeWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.recommend.TingListWrapper;
import com.ximalaya.ting.kid.domain.model.column.RecommendBItem;

import java.util.List;

public class RecommendBWrapper extends BaseWrapper<RecommendBWrapper.Data> {
    public static class Data {
        /**
         * Defaults to true, so a page is treated as the last one unless the flag is set to false.
         */
        public boolean isLast = true;
        public long totalCount;
        public List<Mix> contentList;
    }

    public static class Mix implements Convertible<RecommendBItem> {
        String type;
        List<BannerWrapper> bigPicList;
        HomeBgWrapper homeBg;
        ThemeWrapper theme;
        PartitionWrapper homePartition;
        TingListWrapper tingList;
        List<FrequentlyPlayingWrapper> mostListens;

        @Override
        public RecommendBItem convert() {
            RecommendBItem item = new RecommendBItem();
            item.setType(type);
            if (bigPicList != null) {
                item.setBigPicList(bulkConvert(bigPicList));
            }
            if (homeBg != null) {
                item.setHomeBg(homeBg.convert());
            }
            if (theme != null) {
                item.setTheme(theme.convert());
            }
            if (homePartition != null) {
                item.setHomePartition(homePartition.convert());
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
