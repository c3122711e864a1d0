/*
 * Links an audio sticker URL to a recommended album and a recommended track by id.
 */
package com.ximalaya.ting.kid.domain.model.track

import androidx.annotation.Keep

@Keep
class PlayCompletePatchInfo(
    // 音频包裹url
    val audioStickerUrl: String? = "",
    //音频包裹推荐专辑id
    val recommendAlbumId: Long,
    //音频包裹推荐音频id
    val recommendTrackId: Long
)
