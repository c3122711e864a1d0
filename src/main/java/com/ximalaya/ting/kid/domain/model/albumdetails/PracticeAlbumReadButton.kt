/*
 * Holds a read button's label and link plus its record and paragraph ids; recordId and paragraphId
 * have no defaults.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PracticeAlbumReadButton(
        /** 按钮文字  */
        val buttonText: String? = null,
        /**
         * 按钮跳转链接
         */
        val jumpUrl: String? = null,
        val recordId: Long,
        /** 段落id  */
        val paragraphId: String?
) {

}
