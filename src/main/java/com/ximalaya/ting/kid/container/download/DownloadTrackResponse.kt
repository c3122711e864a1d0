/*
 * Immutable record of one track's album id, record id and download state.
 */
package com.ximalaya.ting.kid.container.download

import androidx.annotation.Keep

@Keep
data class DownloadTrackResponse (
    val albumId: Long,
    val recordId: Long,
    val downloadState: Int,
)
