/*
 * Holds one video track of an album: its id, play path, title and duration.
 */
package com.ximalaya.ting.kid.domain.model.album

data class AlbumVideoTrackBean(
    val trackId: Long = 0,
    var playPath: String? = null,
    var title: String? = null,
    var duration: Int = 0
)
