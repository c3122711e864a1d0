/*
 * Wraps the entry beans, where a null list means no entries were given.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PracticeAlbumSvipEntryRet(
    val commercialEntryDetails: List<PracticeAlbumSvipEntryBean>? = null,
)
