/*
 * Names one page of Album results, carrying the items, a next-page flag and the total count.
 */
package com.ximalaya.ting.kid.domain.model.album;

import com.ximalaya.ting.kid.domain.model.common.Items;

import java.util.List;

public class Albums extends Items<Album> {

    public Albums(List<Album> items, boolean hasNextPage, long total) {
        super(items, hasNextPage, total);
    }
}
