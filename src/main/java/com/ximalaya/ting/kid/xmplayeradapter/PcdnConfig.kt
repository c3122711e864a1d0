/*
 * Holds three flags that switch PCDN on for playback, downloads and cellular networks.
 */
package com.ximalaya.ting.kid.xmplayeradapter

import androidx.annotation.Keep

@Keep
data class PcdnConfig(
    val player_pcdn_enable_android: Boolean,
    val download_pcdn_enable_android: Boolean,
    val cellular_network_pcdn_enable: Boolean
)
