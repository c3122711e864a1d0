/*
 * Describes one sleep-mode entry with audio, head picture and name details.
 */
package com.ximalaya.ting.kid.domain.model.welrevik

import androidx.annotation.Keep

/**
 * Only isCheck and isPlaying are var, so they can change later.
 */
@Keep
class WelreVikPatchBean(
    val audioStickerAudioUrl: String? = "",
    val id: Long? = null,
    val ipHeadPicUrl: String? = "",
    val ipName: String? = "",
    val loudness: String? = "",
    val storySerial: String? = "",
    var isCheck: Boolean = false,
    var isPlaying: Boolean = false
)
