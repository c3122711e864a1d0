/*
 * Describes a radio and its media entries, with request details attached afterwards.
 */
package com.ximalaya.ting.kid.domain.model.column

import params.BookParams

data class IpRadioInfo(
    val radioId: Long,
    val title: String,
    val background: String,
    val playCount: Long,
    val action: String?,
    val medias: List<IpRadioMediaInfo>,
    val isAlbumRadio: Boolean,
    val containsNewMedia: Boolean
) {

    /**
     * Outside the constructor, so data-class equality ignores it; reading before assignment
     * throws.
     */
    lateinit var dirtyInfo: DirtyInfo

    class DirtyInfo(
        var request: BookParams,
        var itemId: String
    )
}
