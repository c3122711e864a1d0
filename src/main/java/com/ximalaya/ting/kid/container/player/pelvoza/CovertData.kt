/*
 * Holds a result flag, two optional messages and a failure code.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import androidx.annotation.Keep

@Keep
data class CovertData(
    val res:Boolean,
    val devMsg:String?="",
    val msg:String?="",
    val convertFailCode:Int
)
