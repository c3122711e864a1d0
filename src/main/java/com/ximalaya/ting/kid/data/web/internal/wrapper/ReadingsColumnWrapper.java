/*
 * Converts a page of reading albums into ColumnItems, one item per AlbumWrapper, keeping the total
 * count.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.column.ColumnItems;

import java.util.ArrayList;
import java.util.List;

public class ReadingsColumnWrapper extends BaseWrapper<ReadingsColumnWrapper.Data> {

    public static class Data {

        public List<AlbumWrapper> contentList;

        public boolean isLast = true;

        public long totalCount;
    }

    public ColumnItems toColumnItems() {
        List<ColumnItem> columnItems = new ArrayList<>();
        for (AlbumWrapper albumWrapper : data.contentList) {
            columnItems.add(albumWrapper.convert());
        }
        // isLast is passed negated, so a page marked last yields false; contentList must be
        // non-null for the loop above.
        return new ColumnItems(columnItems, !data.isLast, data.totalCount);
    }
}
