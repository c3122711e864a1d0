/*
 * Holds nullable playing-duration limit, played duration and unlock uids; @Keep stops shrinkers
 * removing it.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager

import androidx.annotation.Keep

@Keep
data class AntiAddictionData(val playingDurationLimit: Int?
                             ,val playingDuration: Int?
                             ,val unlockUids: String?)
