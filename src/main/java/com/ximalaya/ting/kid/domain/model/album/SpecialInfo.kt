/*
 * Holds an optional list of video card components, which is null when none is given.
 */
package com.ximalaya.ting.kid.domain.model.album

data class SpecialInfo(
    val videoCardList : List<AlbumVideoComponent>? = null,
)
