/*
 * Groups audio patch entries with a day gap count and a date that can change.
 */
package com.ximalaya.ting.kid.domain.model

data class AudioPatchResultBean(
    val patchesBetweenDays: Int?,
    val audioPatchList: List<AudioPatchBean>? = emptyList(),
    var date: String?
)
