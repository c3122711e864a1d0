/*
 * Maps track records, in order, to track-type rows of the right-hand list.
 */
package com.ximalaya.ting.kid.container.videoalbum

import com.ximalaya.ting.kid.domain.model.VideoAlbumTrackRecordDto

fun List<VideoAlbumTrackRecordDto>.toRightListItems(): List<VideoAlbumRightListItemEntity> =
    map { VideoAlbumRightListItemEntity.createRecordItem(it) }
