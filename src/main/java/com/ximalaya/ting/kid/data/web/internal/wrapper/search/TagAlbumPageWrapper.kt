/*
 * Maps a paged tag-album response onto the domain PagingData type. The nested Data holds the page
 * counters and the raw album list. Its convert packs the counters into PagingInfo and turns each
 * TagAlbumWrapper into a TagAlbum through BaseWrapper.bulkConvert.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.search

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo
import com.ximalaya.ting.kid.domain.model.search.TagAlbum

class TagAlbumPageWrapper : BaseWrapper<TagAlbumPageWrapper.Data>() {

    class Data : Convertible<PagingData<TagAlbum>> {
        /**
         * Starts null; convert's elvis fallback means its album list is never null.
         */
        var contentList: List<TagAlbumWrapper>? = null
        var currentPage: Int = 0
        var isLast: Boolean = false
        var pageSize: Int = 0
        var totalCount: Int = 0

        override fun convert(): PagingData<TagAlbum> {
            // For example, page 2 of 45 items with a page size of 20 gives PagingInfo(2, 45, 20).
            return PagingData(
                PagingInfo(
                    currentPage,
                    totalCount,
                    pageSize
                ),
                // an absent content list becomes an empty page
                BaseWrapper.bulkConvert(contentList) ?: emptyList()
            )
        }
    }

    class TagAlbumWrapper : Convertible<TagAlbum> {
        var actionType: Int = 0
        var albumId: Long = 0
        var albumType: Int = 0
        var albumUid: Long = 0
        var isClass: Boolean = false
        var isFinished: Int = 0
        var isRead: Boolean = false
        var isSubscribe: Boolean = false
        var labelType: Int = 0
        var offset: Int = 0
        var playCount: Int = 0
        var signType: Int = 0
        var trackCount: Int = 0
        var vipType: Int = 0
        var coverPath: String = ""
        var shortIntro: String = ""
        var title: String = ""
        var action: String = ""

        /**
         * Arguments are passed by position. Swapping two Int fields, such as albumType and
         * signType, would still compile, so this order must track TagAlbum's constructor.
         */
        override fun convert(): TagAlbum {
            return TagAlbum(
                albumId,
                albumUid,
                coverPath,
                isFinished,
                isRead,
                offset,
                playCount,
                shortIntro,
                title,
                trackCount,
                vipType,
                isSubscribe,
                isClass,
                actionType,
                action,
                albumType,
                signType,
                labelType
            )
        }
    }
}
