/*
 * Holds an album's video section data. isMute is declared outside the constructor, so equals,
 * hashCode and copy ignore it.
 */
package com.ximalaya.ting.kid.domain.model.album

data class AlbumVideoComponent(
    val albumId: Long = 0,
    val coverUrl: String? = null,
    val albumCoverUrl: String? = null,
    val albumTitle: String? = null,
    val dataTag: String? = null,
    val trackVideoInfo: List<AlbumVideoTrackBean>? = null

) {
    var isMute: Boolean = true
}
