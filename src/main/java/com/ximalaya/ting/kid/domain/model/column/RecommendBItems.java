/*
 * Pages RecommendBItem sections through Items, passing the list, the no-more flag and the total
 * count straight to the base constructor.
 */
package com.ximalaya.ting.kid.domain.model.column;

import com.ximalaya.ting.kid.domain.model.common.Items;

import java.util.List;

public class RecommendBItems extends Items<RecommendBItem>{
    public RecommendBItems(List<RecommendBItem> data, boolean nomore, long totalCount) {
        super(data, nomore, totalCount);
    }
}
