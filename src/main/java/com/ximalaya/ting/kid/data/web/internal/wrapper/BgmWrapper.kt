/*
 * Maps a background-music entry from the server onto a new DownloadBgm. The source track ID
 * becomes trackId, and the play path becomes the download URL.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

import com.ximalaya.ting.kid.domain.model.track.DownloadBgm

data class BgmWrapper(
    val sourceTrackId: Long,
    val title: String,
    val playPath: String,
    val duration: Long
) : Convertible<DownloadBgm> {
    override fun convert(): DownloadBgm {
        val bgm = DownloadBgm()
        bgm.trackId = sourceTrackId
        bgm.title = title
        bgm.downloadUrl = playPath
        bgm.duration = duration
        return bgm
    }
}
