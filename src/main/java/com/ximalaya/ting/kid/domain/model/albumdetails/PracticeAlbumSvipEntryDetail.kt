/*
 * Plain data for an entry prompt. Only jumpLink can be reassigned, and timeLimitedDays has no
 * default, so it must always be passed.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PracticeAlbumSvipEntryDetail(
    val masterCopywriter: String? = null,
    val title: String? = null,
    val buttonCopywriter: String? = null,
    var jumpLink: String? = null,
    val timeLimitedDays: Int,
    val labelPicUrl: String? = null,
)
