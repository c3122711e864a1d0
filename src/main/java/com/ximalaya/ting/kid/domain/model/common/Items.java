package com.ximalaya.ting.kid.domain.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: its items, whether more follow, and the offset (or total) that the server
 * gave with it.
 */
public class Items<T> implements Serializable {

    public final List<T> items;
    public final boolean hasMore;
    public final long nextOffset;

    public Items(List<T> items, boolean hasMore, long nextOffset) {
        this.items = items;
        this.hasMore = hasMore;
        this.nextOffset = nextOffset;
    }
}
