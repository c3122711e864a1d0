/*
 * Serializable open-screen schedule entry pairing a resource and action with an inclusive time
 * window and a display length.
 */
package com.ximalaya.ting.kid.openscreen

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Plan(
    val startTime: Long,
    val endTime: Long,
    val resource: Resource,
    val action: Action,
    val showTime: Int = 3
): Serializable {

    /**
     * start时间 <= 当前时间 <= end时间
     */
    fun isActive(): Boolean {
        // Compared against epoch milliseconds, so startTime and endTime must use the same unit.
        val now = System.currentTimeMillis()
        return startTime <= now && now <= endTime
    }

    /**
     * 开屏时间计算，大于等于3时逻辑处理时间为(time-1),如果为1或2则不需要处理
     */
    fun getShowTimeValid(): Int{
        // A showTime of 5 gives 4 and the default 3 gives 2, while 2 stays 2.
        return if(showTime >= 3){
            showTime - 1
        }else{
            showTime
        }
    }
}
