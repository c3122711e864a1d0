/*
 * Wraps a header, a track record or nothing into one list row whose itemType picks its layout in
 * the right-hand list adapter. Each factory method sets only the payload that matches its type. A
 * header row carries only header, a track row only record, and an empty row neither.
 */
package com.ximalaya.ting.kid.container.videoalbum

import app.sidebar.ReasonHeaderData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ximalaya.ting.kid.domain.model.VideoAlbumTrackRecordDto

data class VideoAlbumRightListItemEntity(
    val header: ReasonHeaderData?,
    val record: VideoAlbumTrackRecordDto?,
    override val itemType: Int
) : MultiItemEntity {

    val isTrackItem: Boolean
        get() = itemType == TYPE_NORMAL_TRACK

    /**
     * True for both of the non-track row types.
     */
    val isHeaderOrEmpty: Boolean
        get() = itemType == TYPE_HEADER || itemType == TYPE_EMPTY

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_NORMAL_TRACK = 2
        const val TYPE_EMPTY = 3

        fun createHeaderItem(data: ReasonHeaderData) = VideoAlbumRightListItemEntity(
            header = data,
            record = null,
            itemType = TYPE_HEADER
        )

        fun createEmptyItem() = VideoAlbumRightListItemEntity(
            header = null,
            record = null,
            itemType = TYPE_EMPTY
        )

        fun createRecordItem(data: VideoAlbumTrackRecordDto) = VideoAlbumRightListItemEntity(
            header = null,
            record = data,
            itemType = TYPE_NORMAL_TRACK
        )
    }
}
