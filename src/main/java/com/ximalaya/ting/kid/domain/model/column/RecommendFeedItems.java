/*
 * Page of HomeAlbum feed entries. List, hasMore and nextOffset go straight to Items, and the class
 * keeps no state of its own.
 */
package com.ximalaya.ting.kid.domain.model.column;

import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.common.Items;

import java.util.List;

public class RecommendFeedItems extends Items<HomeAlbum> {
    public RecommendFeedItems(List<HomeAlbum> list, boolean hasMore, long nextOffset) {
        super(list, hasMore, nextOffset);
    }
}
