/*
 * Page of mixed ColumnItem entries that passes list, hasMore and nextOffset straight to Items.
 */
package com.ximalaya.ting.kid.domain.model.column;

import com.ximalaya.ting.kid.domain.model.common.Items;

import java.util.List;

public class ColumnItems extends Items<ColumnItem> {

    public ColumnItems(List<ColumnItem> list, boolean hasMore, long nextOffset) {
        super(list, hasMore, nextOffset);
    }
}
