/*
 * Names a tab by numeric id and label; the companion holds two fixed tab ids.
 */
package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

@Keep
data class PlayTabBean(
    val tabId: Long,
    val tabName: String
) {
    companion object {
        const val TAB_PLAY_LIST = 0x01L
        const val TAB_MORE_RECOMMEND = 0x02L
    }
}
