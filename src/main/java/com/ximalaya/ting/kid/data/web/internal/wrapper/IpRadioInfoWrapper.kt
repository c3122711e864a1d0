/*
 * Converts a radio entry, together with its nested media wrappers, into an IpRadioInfo domain
 * object.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

import com.ximalaya.ting.kid.domain.model.column.IpRadioInfo

data class IpRadioInfoWrapper(
    var radioId: Long,
    var backgroundImgUrl: String?,
    var jumpUrl: String?,
    var radioType: String?,
    var title: String?,
    var playCount: Long,
    var contentList: List<IpRadioMediaInfoWrapper?>?,
    var hasNew: Boolean,
) : Convertible<IpRadioInfo> {
    override fun convert(): IpRadioInfo {
        // A null contentList gives an empty list. Otherwise BaseWrapper.bulkConvert converts the
        // entries, with true passed as its second argument.
        val mediaInfo = contentList?.let { BaseWrapper.bulkConvert(it, true) } ?: emptyList()
        // The title and background image fall back to empty strings, but jumpUrl stays nullable.
        // The radio type becomes a Boolean that is true only for the exact string "1", so a null
        // type gives false.
        return IpRadioInfo(
            radioId,
            title ?: "",
            backgroundImgUrl ?: "",
            playCount,
            jumpUrl, mediaInfo, "1".equals(radioType),
            hasNew
        )

    }
}
