/*
 * Optional track and album ids, both null by default; @Keep exempts the class from shrinking.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import androidx.annotation.Keep

@Keep
data class StateChangeParams(
    val trackId: Long? = null,
    val albumId: Long? = null
)
