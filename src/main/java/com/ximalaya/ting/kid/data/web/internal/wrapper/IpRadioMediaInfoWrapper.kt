/*
 * Maps one media item into IpRadioMediaInfo, renaming audioTitle and audioCover to title and
 * cover, turning nulls into empty strings and passing both ids through unchanged.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

import com.ximalaya.ting.kid.domain.model.column.IpRadioMediaInfo

data class IpRadioMediaInfoWrapper(
    var audioCover: String?,
    var audioTitle: String?,
    var albumId: Long,
    var recordId: Long
) : Convertible<IpRadioMediaInfo> {
    override fun convert(): IpRadioMediaInfo {
        return IpRadioMediaInfo(
            title = audioTitle.orEmpty(),
            cover = audioCover.orEmpty(),
            albumId = albumId,
            recordId = recordId
        )
    }
}
