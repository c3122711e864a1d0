/*
 * Copies a page of paid albums and its paging fields pageNo, pageSize and last into a PaidAlbums.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.paid.PaidAlbum;
import com.ximalaya.ting.kid.domain.model.paid.PaidAlbums;

import java.util.List;

public class PaidAlbumsWrapper extends BaseWrapper<PaidAlbumsWrapper.Data> implements Convertible<PaidAlbums> {

    public static class Data {

        int pageNo;

        int pageSize;

        boolean last;

        /**
         * Already holds domain PaidAlbum objects, so the list is handed on without any conversion.
         */
        List<PaidAlbum> content;
    }

    @Override
    public PaidAlbums convert() {
        return new PaidAlbums(data.pageNo, data.pageSize, data.last, data.content);
    }
}
