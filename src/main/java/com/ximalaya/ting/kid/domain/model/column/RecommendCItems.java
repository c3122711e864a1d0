/*
 * Page of RecommendCItem entries that passes paging data to Items. It can also carry the grade,
 * term and view-to-group map, which stays null until set after construction.
 */
package com.ximalaya.ting.kid.domain.model.column;

import com.ximalaya.ting.kid.domain.model.common.Items;

import java.util.List;

public class RecommendCItems extends Items<RecommendCItem> {
    public TextBookGradeTermAndBook textBookGradeTermAndBook;

    public RecommendCItems(List<RecommendCItem> list, boolean hasMore, long nextOffset) {
        super(list, hasMore, nextOffset);
    }
}
