/*
 * Describes one album for a widget, with its cover and one record; all fields are mutable, and
 * only the two ids are non-null.
 */
package com.ximalaya.ting.kid.domain.model.widget

import androidx.annotation.Keep

@Keep
data class WidgetAlbum(
    var albumId: Long,
    /**
     * 专辑的封面图url
     * */
    var coverUrl: String?,
    /**
     * 专辑标题
     * */
    var albumTitle: String?,
    /**
     * 记录的id
     * */
    var recordId: Long,
    /**
     * 记录的标题
     * */
    var recordTitle: String?,
    /**
     * 封面图进行base64编码后的字符串
     */
    var coverBase64: String?,
)
