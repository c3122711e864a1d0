/*
 * Parameters for playing a track of an album, optionally opening the player page.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class WebPlayParamsBean(val albumId: Long, val trackId: Long, val openPlayerPage: Boolean, val playId: String?)
