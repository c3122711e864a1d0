/*
 * One page of the purchased-album list: the page number, page size, a last-page flag and the
 * albums on that page.
 */
package com.ximalaya.ting.kid.domain.model.paid;

import java.util.List;

/**
 * @description: 我购买的专辑的响应体
 */

public class PaidAlbums {

    int pageSize;
    int pageNo;
    boolean isLast;
    List<PaidAlbum> content;

    /**
     * The parameter order is pageNo before pageSize, unlike the field order. Swapping the two ints
     * compiles silently and mixes them up.
     */
    public PaidAlbums(int pageNo, int pageSize, boolean isLast, List<PaidAlbum> content) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.isLast = isLast;
        this.content = content;
    }

    public List<PaidAlbum> getContent() {
        return content;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isLast() {
        return isLast;
    }
}
