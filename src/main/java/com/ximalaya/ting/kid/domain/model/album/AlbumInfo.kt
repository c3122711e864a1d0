/*
 * One page of albums with its page number, size and a more-pages flag.
 */
package com.ximalaya.ting.kid.domain.model.album

import androidx.annotation.Keep

@Keep
data class AlbumInfo(
        val list: List<AlbumBean>?,
        val pageNo: Int?,
        val pageSize: Int?,
        val hasNextPage: Boolean?
)
