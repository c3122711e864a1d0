/*
 * Holds one audio patch entry; showDate is the only var field, so it alone can change after
 * creation.
 */
package com.ximalaya.ting.kid.domain.model

data class AudioPatchBean(
    val dataTag: String?,
    val jumpUrl: String?,
    val patchAudioUrl: String?,
    val patchPopupUrl: String?,
    val thatDayListenTime: Long?,
    val triggerAlbumType: List<Int>? = emptyList(),
    var showDate: String?
)
