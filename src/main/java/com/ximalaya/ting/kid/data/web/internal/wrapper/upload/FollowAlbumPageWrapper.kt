/*
 * Turns a parsed page of albums into domain paging data. Data holds the page numbers and a list of
 * FollowAlbumWrapper items. Its convert builds a PagingInfo from pageNo, totalSize and pageSize,
 * and pairs it with the items passed through bulkConvert. Each item maps its own fields onto a
 * FollowAlbum.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.upload

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo
import com.ximalaya.ting.kid.domain.model.upload.FollowAlbum

class FollowAlbumPageWrapper : BaseWrapper<FollowAlbumPageWrapper.Data>() {

    class Data : Convertible<PagingData<FollowAlbum>> {
        var pageNo: Int = 0
        var pageSize: Int = 0
        var totalSize: Int = 0
        var isLast: Boolean = false
        var content: List<FollowAlbumWrapper>? = null

        override fun convert(): PagingData<FollowAlbum> {
            // If content is null, or bulkConvert returns null, the page gets an empty list, so
            // callers never receive a null item list.
            return PagingData(
                PagingInfo(
                    pageNo,
                    totalSize,
                    pageSize
                ), bulkConvert(content) ?: emptyList()
            )
        }

    }

    class FollowAlbumWrapper : Convertible<FollowAlbum> {

        var albumId: Long = 0
        var coverPath: String = ""
        var createTime: String = ""
        var createTimeLong: Long = 0
        var updateTimeLong: Long = 0
        var shortIntro: String = ""
        var title: String = ""
        var trackCount: Int = 0
        var uid: Long = 0
        var auditStatus: Int = 0

        override fun convert(): FollowAlbum {
            // shortIntro feeds the shortInfo parameter; every other field passes through under the
            // same name.
            return FollowAlbum(
                albumId = albumId,
                coverPath = coverPath,
                createTime = createTime,
                createTimeLong = createTimeLong,
                updateTimeLong = updateTimeLong,
                shortInfo = shortIntro,
                title = title,
                trackCount = trackCount,
                uid = uid,
                auditStatus = auditStatus
            )
        }

    }
}
