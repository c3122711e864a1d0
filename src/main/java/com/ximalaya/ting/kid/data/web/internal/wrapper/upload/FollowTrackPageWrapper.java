/*
 * Deserializes one page of follow-read tracks and turns it into PagingData of FollowTrack. The
 * Data payload holds the paging counters and the track wrappers; its convert builds a PagingInfo
 * from the counters and converts the wrappers through bulkConvert, using an empty list when that
 * gives null.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Effect : 跟读声音
 */
public final class FollowTrackPageWrapper extends BaseWrapper<FollowTrackPageWrapper.Data> {

    /**
     * The outer wrapper does not implement Convertible; conversion lives on this payload.
     */
    public static final class Data implements Convertible<PagingData<FollowTrack>> {

        private boolean isLast;

        private List<? extends FollowTrackWrapper> content;

        private int pageNo;

        private int pageSize;

        private int totalSize;

        /**
         * Casts the wildcard list to a concrete element type; the cast is unchecked and returns
         * the same list reference.
         */
        public final List<FollowTrackWrapper> getContent() {
            return (List<FollowTrackWrapper>) content;
        }

        public final int getPageNo() {
            return pageNo;
        }

        public final int getPageSize() {
            return pageSize;
        }

        public final int getTotalSize() {
            return totalSize;
        }

        public final boolean isLast() {
            return isLast;
        }

        public final void setContent(List<? extends FollowTrackWrapper> content) {
            this.content = content;
        }

        public final void setLast(boolean isLast) {
            this.isLast = isLast;
        }

        public final void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public final void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public final void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        @Override
        public PagingData<FollowTrack> convert() {
            // A raw List, so the converted FollowTrack elements fit PagingData without a generic
            // cast.
            List list = bulkConvert(content);
            // PagingInfo takes page number, total size and page size in that order, and isLast is
            // not passed on; a null converted list becomes Kotlin's immutable empty list, so
            // PagingData never gets null here.
            return new PagingData<FollowTrack>(
                    new PagingInfo(pageNo, totalSize, pageSize),
                    list == null ? CollectionsKt.emptyList() : list
            );
        }
    }
}
